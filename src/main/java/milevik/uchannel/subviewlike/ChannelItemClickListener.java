package milevik.uchannel.subviewlike;

import android.util.Log;

final class ChannelItemClickListener implements OnItemClickListener {
    private LikeCampaignAdapter adapter;

    ChannelItemClickListener(LikeCampaignAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(int position) {
        Log.d("Arlo", "item click");
        // Adapter position maps to likes index position - 1, so row 0 is not a like entry.
        this.adapter.openChannel(this.adapter.likes.get(position - 1).getChannelId());
    }
}
