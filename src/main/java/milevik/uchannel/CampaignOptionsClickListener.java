package milevik.uchannel;

import android.support.v7.widget.PopupMenu;
import android.view.View;

/**
 * The row's menu button: a popup with the delete item.
 */
final class CampaignOptionsClickListener implements View.OnClickListener {
    final CampaignListAdapter adapter;
    private int position;

    CampaignOptionsClickListener(CampaignListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(adapter.context, v);
        popupMenu.getMenu().add(R.string.xoa);
        popupMenu.setOnMenuItemClickListener(new CampaignMenuClickListener(this, position));
        popupMenu.show();
    }
}
