/*
 * Binds a referred user's icon by handing the URL to the view holder's loadIcon; the stored
 * ReferralListener is not used.
 */
package milevik.uchannel;

final class ReferralIconBinderCallback implements ReferralIconBinder {
    private ReferralListener referralListener;

    ReferralIconBinderCallback(ReferralListener referralListener) {
        this.referralListener = referralListener;
    }

    @Override
    public final void bindIcon(ReferralViewHolder holder, String iconUrl) {
        holder.loadIcon(iconUrl);
    }
}
