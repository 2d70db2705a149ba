/*
 * Click handler that shows a long toast with either the subscribe or the like instruction text,
 * chosen by the service's current campaign type.
 */
package milevik.uchannel.service;

import android.view.View;
import android.widget.Toast;

import milevik.uchannel.R;
import milevik.uchannel.util.IntentExtras;

final class InstructionToastListener implements View.OnClickListener {
    private DemNguocThoiGianServices service;

    InstructionToastListener(DemNguocThoiGianServices service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        // Only TYPE_SUBSCRIBE gets the sub text, and every other type gets the like text.
        if (service.campaignType == IntentExtras.TYPE_SUBSCRIBE) {
            // The application context is used because the toast is raised from a service, not from
            // an activity.
            Toast.makeText(service.getApplicationContext(), service.getString(R.string.sub_instruction4), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(service.getApplicationContext(), service.getString(R.string.like_instruction4), Toast.LENGTH_LONG).show();
        }
    }
}
