/*
 * Binds a referred user's name by passing it to the view holder's setName; the stored
 * ReferralListener is not used.
 */
package milevik.uchannel;

final class ReferralNameBinderCallback implements ReferralNameBinder {
    private ReferralListener referralListener;

    ReferralNameBinderCallback(ReferralListener referralListener) {
        this.referralListener = referralListener;
    }

    @Override
    public final void bindName(ReferralViewHolder holder, String name) {
        holder.setName(name);
    }
}
