/*
 * View holder for the header row at position 0 of SubCampaignDetailAdapter. The constructor looks
 * up the channel, time, status and progress views once from the inflated header layout. The
 * adapter fills them in onBindViewHolder through the package-visible fields. The stored adapter
 * reference is not read in this class.
 */
package milevik.uchannel.subviewlike;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import milevik.uchannel.R;

public final class SubCampaignHeaderHolder extends RecyclerView.ViewHolder {

  private SubCampaignDetailAdapter adapter;
  TextView channelName;
  ImageView channelLogo;
  TextView channelId;
  TextView finishTime;
  TextView finishedLabel;
  TextView createTime;
  TextView viewedTitle;
  TextView statusText;
  ImageView statusIcon;
  ProgressBar progressBar;

  public SubCampaignHeaderHolder(
  SubCampaignDetailAdapter subCampaignDetailAdapter, View view) {

    super(view);
    this.adapter = subCampaignDetailAdapter;

    channelName = (TextView) view.findViewById( R.id.txt_channel_name);
    channelId = (TextView) view.findViewById( R.id.txt_channel_id);
    channelLogo = (ImageView) view.findViewById( R.id.channel_logo);
    createTime = (TextView) view.findViewById( R.id.create_timestamp);
    // finishedLabel shows the in-progress or finished text, while finishTime holds the formatted
    // finish date or stays empty.
    finishedLabel = (TextView) view.findViewById(R.id.finished_time_textView);
    finishTime = (TextView) view.findViewById( R.id.finish_timestamp);
    viewedTitle = (TextView) view.findViewById( R.id.txt_people_viewed_title);
    statusText = (TextView) view.findViewById( R.id.txtStatusProgress);
    progressBar = (ProgressBar) view.findViewById( R.id.campaign_progress);
    statusIcon = (ImageView) view.findViewById( R.id.imageViewStatus);
  }
}
