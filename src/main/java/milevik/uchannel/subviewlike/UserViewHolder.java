/*
 * RecyclerView row holder for a user entry: finds the name, time-stamp and icon views once, and
 * hands each click on the whole row to the OnItemClickListener given through setListener, along
 * with the row's adapter position.
 */
package milevik.uchannel.subviewlike;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import milevik.uchannel.R;

public final class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView authorIcon;
    private LikeCampaignAdapter adapter;
    private OnItemClickListener listener;
    TextView timeStamp;
    TextView userName;

    public UserViewHolder(LikeCampaignAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        this.userName = (TextView) itemView.findViewById(R.id.txtUserName);
        this.timeStamp = (TextView) itemView.findViewById(R.id.txtUserTimeStamp);
        this.authorIcon = (ImageView) itemView.findViewById(R.id.author_icon);
        // The holder is the row's click handler, so setListener must run before the first click.
        itemView.setOnClickListener(this);
    }

    public final void setListener(OnItemClickListener onItemClickListener) {

        this.listener = onItemClickListener;
    }

    @Override
    public final void onClick(View view) {

        this.listener.onItemClick(getAdapterPosition());
    }
}
