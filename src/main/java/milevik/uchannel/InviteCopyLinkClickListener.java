/*
 * Copies the app-wide invite link to the clipboard when clicked, also showing it in the invite
 * screen's text view, and tells the user with a toast whether it was copied or no link was
 * available.
 */
package milevik.uchannel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class InviteCopyLinkClickListener implements View.OnClickListener {
    private MoiBanBeActivity activity;

    InviteCopyLinkClickListener(MoiBanBeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // inviteLink is a static on the application; while it is still null nothing is copied and
        // only the error toast is shown.
        if (MyChannelApplication.inviteLink != null) {
            activity.inviteLinkText.setText(MyChannelApplication.inviteLink.toString());
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", MyChannelApplication.inviteLink.toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.copy_to_clipboard), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.get_invite_link_error), Toast.LENGTH_SHORT).show();
        }
    }
}
