/*
 * Handles the popup menu shown for one log row. Visit channel opens that row's channel, using
 * position minus one to skip the header row. Report user shows a dialog in the myDialog style
 * whose buttons are ReportCancelListener and ReportConfirmListener.
 */
package milevik.uchannel.subviewlike;

import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import milevik.uchannel.R;

final class SubLogMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Package-visible so the report dialog listeners can reach the adapter and its context through
     * it.
     */
    final SubLogMoreClickListener parent;

    private int position;

    SubLogMenuItemClickListener(SubLogMoreClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.popup_menu_visit_channel) {
            SubCampaignDetailAdapter.openChannel(parent.adapter,
                    parent.adapter.logs.get(position - 1).getChannelId());
        }
        if (item.getItemId() == R.id.popup_menu_report_user) {
            new AlertDialog.Builder(new ContextThemeWrapper(parent.adapter.activity, R.style.myDialog))
                    .setTitle(parent.adapter.context.getResources().getString(R.string.bao_cao_nguoi_dung))
                    .setMessage(parent.adapter.context.getResources().getString(R.string.bao_cao_nguoi_dung_chi_tiet))
                    .setNegativeButton(parent.adapter.context.getResources().getString(R.string.huy_bo), new ReportCancelListener(this))
                    .setPositiveButton(parent.adapter.context.getResources().getString(R.string.bao_cao), new ReportConfirmListener(this))
                    .show();
        }
        // Returning true consumes the click for every item, including ones neither branch matches.
        return true;
    }
}
