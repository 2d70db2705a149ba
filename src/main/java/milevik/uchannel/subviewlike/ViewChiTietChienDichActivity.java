/*
 * Shows one view campaign and its latest log entries. onCreate reads the campaign id from the
 * intent and wires the toolbar back button to ViewDetailCloseClickListener. It fills a vertical
 * RecyclerView from ViewCampaignAdapter. It then starts two one-time reads keyed by that id: the
 * campaign goes to CampaignValueListener and the log goes to LogValueListener, each given this
 * activity.
 */
package milevik.uchannel.subviewlike;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import milevik.uchannel.R;
import milevik.uchannel.util.FirebasePaths;
import milevik.uchannel.util.IntentExtras;

public class ViewChiTietChienDichActivity extends AppCompatActivity {
    private String campaignId;
    private ImageView backButton;
    private RecyclerView recyclerView;
    ViewCampaignAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The id is the child key for both reads at the end of onCreate, so the launching intent
        // has to carry it.
        campaignId = intent.getStringExtra(IntentExtras.CAMPAIGN_ID);
        setContentView(R.layout.activity_view_campaign_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.toolbar_back);
        setSupportActionBar(toolbar);
        backButton.setOnClickListener(new ViewDetailCloseClickListener(this));

        recyclerView = findViewById(R.id.campaign_detail_recycler_view);
        adapter = new ViewCampaignAdapter(getApplicationContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // A single-value read fetches once, so the screen does not refresh while it is open.
        FirebasePaths.getViewCampaignsRef().child(campaignId).addListenerForSingleValueEvent(new CampaignValueListener(this));
        // limitToLast(100) keeps only the final 100 log entries in key order; older entries are
        // not loaded.
        FirebasePaths.getLogViewRef().child(campaignId).limitToLast(100).addListenerForSingleValueEvent(new LogValueListener(this));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
