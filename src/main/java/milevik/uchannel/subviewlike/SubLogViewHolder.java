package milevik.uchannel.subviewlike;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import milevik.uchannel.R;

public final class SubLogViewHolder extends RecyclerView.ViewHolder implements
    View.OnClickListener {

  private SubCampaignDetailAdapter adapter;
  TextView userName;
  TextView timestamp;
  ImageView authorIcon;
  ImageView moreIcon;
  private ItemClickListener itemClickListener;
  private MoreClickListener moreClickListener;

  public SubLogViewHolder(SubCampaignDetailAdapter subCampaignDetailAdapter, View view) {
    super(view);
    this.adapter = subCampaignDetailAdapter;
    userName = (TextView) view.findViewById(R.id.txtUserName);
    timestamp = (TextView) view.findViewById(R.id.txtUserTimeStamp);
    authorIcon = (ImageView) view.findViewById(R.id.author_icon);
    moreIcon = (ImageView) view.findViewById(R.id.sub_log_more_ic);

    moreIcon.setOnClickListener(this);
    userName.setOnClickListener(this);
    timestamp.setOnClickListener(this);
    authorIcon.setOnClickListener(this);
  }

  /**
   * Sets the listener for clicks on the row's name, time and icon.
   *
   * @param itemClickListener listener notified with the clicked adapter position
   */
  public void setItemClickListener(ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  /**
   * Sets the listener for clicks on the row's more button.
   *
   * @param moreClickListener listener notified with the button and the adapter position
   */
  public void setMoreClickListener(MoreClickListener moreClickListener) {
    this.moreClickListener = moreClickListener;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.sub_log_more_ic) {
      moreClickListener.onMoreClick(v, getAdapterPosition());
    } else {
      itemClickListener.onItemClick(getAdapterPosition());
    }
  }
}
