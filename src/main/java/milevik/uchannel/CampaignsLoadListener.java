package milevik.uchannel;

import android.util.Pair;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import milevik.uchannel.model.ChienDichCuaNguoiDungHienTai;

/**
 * Live listener on account/<uid>/campaigns: each change rebuilds the list of (link key, campaign
 * link) pairs shown by SubCampaignFragment.
 */
final class CampaignsLoadListener implements ValueEventListener {
    private SubCampaignFragment fragment;

    CampaignsLoadListener(SubCampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        ArrayList<Pair<String, ChienDichCuaNguoiDungHienTai>> campaigns = new ArrayList<>();
        for (DataSnapshot child : dataSnapshot.getChildren()) {
            campaigns.add(new Pair<>(child.getKey(), child.getValue(ChienDichCuaNguoiDungHienTai.class)));
        }
        fragment.channelIds.clear();
        fragment.adapter = new CampaignListAdapter(fragment.getActivity(), campaigns, new CampaignBinder(fragment));
        fragment.recyclerView.setAdapter(fragment.adapter);
        fragment.noCampaignLayout.setVisibility(campaigns.isEmpty() ? View.VISIBLE : View.GONE);
        SubCampaignFragment.setLoaded(fragment, true);
        SubCampaignFragment.dismissProgress(fragment);
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
        SubCampaignFragment.dismissProgress(fragment);
    }
}
