package milevik.uchannel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;

import milevik.uchannel.util.FirebasePaths;

public final class ReferralAdapter extends RecyclerView.Adapter<ReferralViewHolder> {

    /**
     * Callback to bind user's name to TextView
     */
    ReferralNameBinder nameBinder;

    /**
     * To set author's icon into ImageView
     */
    ReferralIconBinder iconBinder;

    /**
     * List of user ids obtained from database
     */
    private ArrayList<String> items;

    /**
     * Used in {@link #onCreateViewHolder(ViewGroup, int)} to inflate item views
     */
    Context context;

    /**
     * Constructor to set callback functions and context
     * @param context of calling instance
     * @param nameBinder of type {@link ReferralNameBinder}
     * @param iconBinder of type {@link ReferralIconBinder}
     */
    public ReferralAdapter(Context context,
                           ReferralNameBinder nameBinder,
                           ReferralIconBinder iconBinder) {

        this.context = context;
        this.nameBinder = nameBinder;
        this.iconBinder = iconBinder;
    }

    @Override
    public final int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    /**
     * Called from outside to set items
     * @param userIds the referred users' ids
     */
    public final void setItems(ArrayList<String> userIds) {
        this.items = userIds;
    }

    @Override
    public final ReferralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.invite_referral_item, parent, false);
        return new ReferralViewHolder(this, inflate);
    }

    @Override
    public final void onBindViewHolder(ReferralViewHolder viewHolder, int position) {
        ReferralNameValueListener nameListener = new ReferralNameValueListener(this, viewHolder);
        DatabaseReference child = FirebasePaths.getAccountsRootRef().child(items.get(position)).child(FirebasePaths.infoKey).child(FirebasePaths.nameKey);
        child.addListenerForSingleValueEvent(nameListener);
        viewHolder.nameReference = child;
        viewHolder.nameListener = nameListener;

        ReferralIconValueListener iconListener = new ReferralIconValueListener(this, viewHolder);
        child = FirebasePaths.getAccountsRootRef().child(items.get(position)).child(FirebasePaths.infoKey).child(FirebasePaths.photoKey);
        child.addListenerForSingleValueEvent(iconListener);
        viewHolder.iconReference = child;
        viewHolder.iconListener = iconListener;
    }

    @Override
    public final void onViewRecycled(ReferralViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        viewHolder.iconReference.removeEventListener(viewHolder.iconListener);
        viewHolder.nameReference.removeEventListener(viewHolder.nameListener);
    }
}
