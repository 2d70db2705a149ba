/*
 * Handles the next button of the first-use pager: on page 3 it opens the login screen and marks
 * first launch done, otherwise it moves the pager forward one page.
 */
package milevik.uchannel;

import android.content.Intent;
import android.view.View;

import milevik.uchannel.util.Preferences;

final class FtuNextClickListener implements View.OnClickListener {
    private ManHinhFTUActivity activity;

    FtuNextClickListener(ManHinhFTUActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Page 3 is treated as the end, matching the page-change listener that gives this button
        // its finish label there.
        if (this.activity.currentPage == 3) {
            Intent intent = new Intent(activity, ManHinhDangNhapActivity.class);
            activity.startActivity(intent);
            Preferences.putBoolean(Preferences.firstLaunchKey, false);
            this.activity.finish();
        } else {
            // For example page 1 becomes page 2; the page-change listener then records the same
            // index and updates the button labels.
            this.activity.currentPage++;
            this.activity.pager.setCurrentItem(this.activity.currentPage);
        }
    }
}
