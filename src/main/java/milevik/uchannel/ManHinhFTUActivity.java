package milevik.uchannel;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

/**
 * First-launch tutorial: four pages, then the login screen.
 */
public class ManHinhFTUActivity extends AppCompatActivity {
    ViewPager pager;
    int currentPage;
    Button previousButton;
    Button nextButton;
    private TextView pageIndicator;
    private String[] pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ftu);
        pager = findViewById(R.id.pager);
        previousButton = findViewById(R.id.btn_previous);
        nextButton = findViewById(R.id.btn_next);
        pageIndicator = findViewById(R.id.page_indicator);
        pages = getResources().getStringArray(R.array.ftu_pages);
        pager.setAdapter(new FtuPagerAdapter(pages));
        pager.addOnPageChangeListener(new FtuPageChangeListener(this));
        previousButton.setOnClickListener(new FtuBackClickListener(this));
        nextButton.setOnClickListener(new FtuNextClickListener(this));
        onPageChanged(0);
    }

    void onPageChanged(int position) {
        pageIndicator.setText((position + 1) + "/" + pages.length);
    }
}
