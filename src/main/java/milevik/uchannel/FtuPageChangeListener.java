/*
 * Keeps the first-use activity's currentPage and button labels in line with the pager: on each
 * page selection it stores the index, notifies the activity and picks the labels for that page.
 */
package milevik.uchannel;

import android.support.v4.view.ViewPager;

final class FtuPageChangeListener implements ViewPager.OnPageChangeListener {
    private ManHinhFTUActivity activity;

    FtuPageChangeListener(ManHinhFTUActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Stored so swipes and the back and next buttons all work from the same index.
        this.activity.currentPage = position;
        this.activity.onPageChanged(position);
        // Page 0 gets the skip label and page 3 the finish label; pages in between get the
        // previous and next labels.
        if (position == 0) {
            this.activity.previousButton.setText(this.activity.getString(R.string.bo_qua));
        } else {
            this.activity.previousButton.setText(this.activity.getString(R.string.truoc_do));
        }
        if (position == 3) {
            this.activity.nextButton.setText(this.activity.getString(R.string.ket_thuc));
        } else {
            this.activity.nextButton.setText(this.activity.getString(R.string.tiep));
        }
    }
}
