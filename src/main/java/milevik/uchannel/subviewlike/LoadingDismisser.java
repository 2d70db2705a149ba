/*
 * Runnable that closes the fragment's checking dialog if it is still showing; the fragment posts
 * it four seconds after showing that dialog, and dismissal errors are only printed.
 */
package milevik.uchannel.subviewlike;

final class LoadingDismisser implements Runnable {
    private SubscribeFragment fragment;

    LoadingDismisser(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (fragment.checkingDialog != null && fragment.checkingDialog.isShowing()) {
                fragment.checkingDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
