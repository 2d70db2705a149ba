package milevik.uchannel.subviewlike;

import android.content.DialogInterface;

final class MaintenanceFinishListener implements DialogInterface.OnClickListener {
    private SubCampaignQueryListener listener;

    MaintenanceFinishListener(SubCampaignQueryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Closes the whole host activity once the maintenance dialog is confirmed.
        listener.fragment.getActivity()
                .finish();
    }
}
