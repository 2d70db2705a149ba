package milevik.uchannel;

/**
 * Callback to bind a referred user's icon to a {@link ReferralViewHolder}.
 */
public interface ReferralIconBinder {
    void bindIcon(ReferralViewHolder viewHolder, String iconUrl);
}
