/*
 * Click handler that asks the owning DemNguocThoiGianServices to close its overlay.
 */
package milevik.uchannel.service;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private DemNguocThoiGianServices service;

    CloseClickListener(DemNguocThoiGianServices service) {
        this.service = service;
    }


    @Override
    public final void onClick(View view) {
        service.closeOverlay();
    }
}
