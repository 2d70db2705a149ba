/*
 * Opens the channel of the clicked log row; the adapter position is reduced by one because
 * position 0 is the header row.
 */
package milevik.uchannel.subviewlike;

import android.util.Log;

final class SubLogItemClickListener implements ItemClickListener {

    private SubCampaignDetailAdapter adapter;

    SubLogItemClickListener(SubCampaignDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(int position) {
        Log.d("Khang", "item click");
        SubCampaignDetailAdapter.openChannel(adapter, adapter.logs.get(position - 1).getChannelId());
    }

}
