/*
 * Click listener that forwards every click on its view to the login screen's static manageLogin,
 * passing the held activity.
 */
package milevik.uchannel;

import android.view.View;

final class ManageLoginClickListener
        implements View.OnClickListener {
    private ManHinhDangNhapActivity activity;

    ManageLoginClickListener(ManHinhDangNhapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ManHinhDangNhapActivity.manageLogin(this.activity);
    }
}
