package milevik.uchannel.subviewlike;

import android.content.DialogInterface;

final class FinishClickListener2 implements DialogInterface.OnClickListener {
    private CampaignQueryListener2 listener;

    FinishClickListener2(CampaignQueryListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Closes the whole host activity once the maintenance dialog is confirmed.
        listener.fragment.getActivity()
                .finish();
    }
}
