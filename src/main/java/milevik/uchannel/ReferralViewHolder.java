/*
 * Holds one referral row's views plus the database references and listeners the adapter attached
 * while binding, so the same pairs can be detached when the row is recycled. The name is set as
 * text and the icon is loaded through Picasso with a circle transform.
 */
package milevik.uchannel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import milevik.uchannel.util.CircleTransform;

public final class ReferralViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set by the adapter on each bind and kept with nameListener so that exact listener can be
     * removed later.
     */
    public DatabaseReference nameReference;

    public ValueEventListener nameListener;

    public DatabaseReference iconReference;

    public ValueEventListener iconListener;

    private TextView nameView;
    private ImageView iconView;

    private ReferralAdapter adapter;

    public ReferralViewHolder(ReferralAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.nameView = (TextView) view.findViewById(R.id.txtUserName);
        this.iconView = (ImageView) view.findViewById(R.id.author_icon);
    }

    public final void setName(String name) {
        this.nameView.setText(name);
    }

    public final void loadIcon(String iconUrl) {
        // The adapter's context is used for Picasso, so the adapter must be set before an icon
        // loads.
        Picasso.with(adapter.context).load(iconUrl).transform(new CircleTransform()).into(iconView);
    }
}
