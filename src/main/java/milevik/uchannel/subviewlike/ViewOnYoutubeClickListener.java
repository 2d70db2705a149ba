/*
 * Opens the current campaign's video in the YouTube app, or in any app that handles the watch URL
 * when that app is missing. Nothing happens when there is no campaign or its video id is null or
 * empty.
 */
package milevik.uchannel.subviewlike;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

final class ViewOnYoutubeClickListener implements View.OnClickListener {

    private ViewVideoFragment fragment;

    ViewOnYoutubeClickListener(ViewVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.campaign != null && fragment.campaign.getVideoId() != null && !fragment.campaign.getVideoId().equals("")) {
            Log.d("DevLog", "visitVideo: " + fragment.campaign.getVideoId());
            String url = "https://www.youtube.com/watch?v=" + fragment.campaign.getVideoId();
            // Prefer the YouTube app, fall back to any viewer
            try {
                Intent myAppIntent = new Intent(Intent.ACTION_VIEW);
                myAppIntent.setPackage("com.google.android.youtube");
                myAppIntent.setData(Uri.parse(url));
                // With the package set, startActivity throws ActivityNotFoundException when the
                // YouTube app cannot handle the intent, which leads to the fallback below.
                fragment.startActivity(myAppIntent);
            } catch (ActivityNotFoundException ex) {
                Intent myAppIntent = new Intent(Intent.ACTION_VIEW);
                myAppIntent.setData(Uri.parse(url));
                fragment.startActivity(myAppIntent);
            }
        }
    }
}
