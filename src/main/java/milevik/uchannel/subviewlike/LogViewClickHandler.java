/*
 * Opens the YouTube channel of a tapped viewer row in ViewCampaignAdapter. It maps the clicked
 * adapter position to the matching view log and builds a channel URL from that log's channel id.
 * It first targets the YouTube app, then any app that handles the URL. A null or empty channel id
 * does nothing.
 */
package milevik.uchannel.subviewlike;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.AndroidRuntimeException;
import android.util.Log;

final class LogViewClickHandler implements OnItemClickListener {
    private ViewCampaignAdapter adapter;

    LogViewClickHandler(ViewCampaignAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(int position) {
        Log.d("AppDebug", "item click");
        // Adapter positions include the header at 0, so position 1 maps to logs[0].
        String channelId = adapter.logs.get(position - 1).getChannelId();
        if(channelId != null && !channelId.equals("")){
            String channelUrl = "https://www.youtube.com/channel/" + channelId;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Limiting the intent to the YouTube app makes startActivity throw
                // ActivityNotFoundException when that app is absent, which sends control to the
                // fallback below.
                intent.setPackage("com.google.android.youtube");
                // NEW_TASK is needed because the adapter's context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(channelUrl));
                adapter.context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(channelUrl));
                adapter.context.startActivity(intent);
            }
            catch(AndroidRuntimeException e){
                e.printStackTrace();
            }
        }
    }
}
