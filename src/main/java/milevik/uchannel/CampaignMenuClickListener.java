/*
 * Asks for confirmation before deleting a campaign when a campaign's popup menu is clicked. It
 * reaches the adapter's context through its owner. It passes itself to both dialog button
 * listeners, so they can read that owner and the stored list position.
 */
package milevik.uchannel;

import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

final class CampaignMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    final int position;
    final CampaignOptionsClickListener owner;

    CampaignMenuClickListener(CampaignOptionsClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Every menu item opens this same dialog, since the clicked item is never checked. The
        // context is wrapped in R.style.myDialog so the dialog takes that theme.
        new AlertDialog.Builder(new ContextThemeWrapper(owner.adapter.context, R.style.myDialog))
                .setTitle(owner.adapter.context.getResources().getString(R.string.xoa_chien_dich))
                .setMessage(owner.adapter.context.getResources().getString(R.string.xoa_chien_dich_explain))
                .setNegativeButton(owner.adapter.context.getResources().getString(R.string.huy_bo), new CancelDialogListener(this))
                .setPositiveButton(owner.adapter.context.getResources().getString(R.string.xoa), new DeleteCampaignConfirmListener(this))
                .show();
        return true;
    }
}
