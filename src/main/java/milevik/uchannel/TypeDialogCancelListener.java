/*
 * Closes the fragment's campaign type dialog without starting anything; it shares typeDialog with
 * the two type click listeners.
 */
package milevik.uchannel;

import android.view.View;

final class TypeDialogCancelListener implements View.OnClickListener {
    private SubCampaignFragment fragment;

    TypeDialogCancelListener(SubCampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.typeDialog.dismiss();
    }
}
