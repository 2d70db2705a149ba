/*
 * View holder for one viewer row in ViewCampaignAdapter. It finds the avatar, name and timestamp
 * views once and registers itself as the row's click listener. Clicks are forwarded to whatever
 * OnItemClickListener the adapter set during bind.
 */
package milevik.uchannel.subviewlike;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import milevik.uchannel.R;

public final class UserLogHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView avatarView;
    TextView nameView;
    TextView timestampView;
    private OnItemClickListener itemClickListener;
    private ViewCampaignAdapter adapter;
    public UserLogHolder(ViewCampaignAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameView = (TextView) itemView.findViewById(R.id.txtUserName);
        timestampView = (TextView)itemView.findViewById(R.id.txtUserTimeStamp);
        avatarView = (ImageView)itemView.findViewById(R.id.author_icon);
        itemView.setOnClickListener(this);
    }

    public void setItemClickListener(OnItemClickListener listener){
        itemClickListener = listener;
    }


    @Override
    public void onClick(View v) {
        // Passes the adapter position, which counts the header as 0. The receiver therefore
        // subtracts 1 to reach the log list.
        itemClickListener.onItemClick(this.getAdapterPosition());
    }
}
