/*
 * Opens a popup menu anchored on the clicked more icon and inflated from sub_lop_popup_menu. It
 * passes the row's adapter position on to SubLogMenuItemClickListener, which uses it to pick the
 * matching log. The popup uses the adapter's activity as its context.
 */
package milevik.uchannel.subviewlike;

import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuInflater;
import android.view.View;

import milevik.uchannel.R;

final class SubLogMoreClickListener implements MoreClickListener {
    /**
     * Package-visible so the menu listener can reach the logs, context and activity.
     */
    final SubCampaignDetailAdapter adapter;

    SubLogMoreClickListener(SubCampaignDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onMoreClick(View v, int position) {
        Log.d("Khang", "more item click");
        PopupMenu popupMenu = new PopupMenu(adapter.activity, v);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.sub_lop_popup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new SubLogMenuItemClickListener(this, position));
        popupMenu.show();
    }
}
