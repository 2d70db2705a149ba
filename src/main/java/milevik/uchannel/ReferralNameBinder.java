package milevik.uchannel;

/**
 * Callback to bind a referred user's name to a {@link ReferralViewHolder}.
 */
public interface ReferralNameBinder {
    void bindName(ReferralViewHolder viewHolder, String name);
}
