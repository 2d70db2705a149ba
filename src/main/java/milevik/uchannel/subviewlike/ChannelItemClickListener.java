package milevik.uchannel.subviewlike;

import android.util.Log;

import milevik.uchannel.model.LogLike;

final class ChannelItemClickListener implements OnItemClickListener {
    private LikeCampaignAdapter adapter;

    ChannelItemClickListener(LikeCampaignAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(int i) {
        Log.d("Arlo", "item click");
        // Adapter position i maps to likes index i - 1, so row 0 is not a like entry.
        this.adapter.openChannel(((LogLike) this.adapter.likes.get(i - 1)).getChannelId());
    }
}
