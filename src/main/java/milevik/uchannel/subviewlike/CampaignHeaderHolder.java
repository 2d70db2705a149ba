/*
 * Holds the views of the campaign header row so ViewCampaignAdapter can fill them at position 0.
 * The constructor finds each view once by id in the inflated header layout. It keeps each one in a
 * package-private field, and the adapter writes to those fields directly on every bind instead of
 * searching the layout again.
 */
package milevik.uchannel.subviewlike;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import milevik.uchannel.R;

public final class CampaignHeaderHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    ImageView thumbnailView;
    TextView createTimeView;
    TextView finishedLabelView;
    TextView finishTimeView;
    TextView peopleTitleView;
    TextView statusView;
    ImageView statusIcon;
    ProgressBar progressBar;
    private ViewCampaignAdapter adapter;
    public CampaignHeaderHolder(ViewCampaignAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleView = (TextView) itemView.findViewById(R.id.txtVideoTitle);
        thumbnailView = (ImageView) itemView.findViewById(R.id.imgVideoThumb);
        createTimeView = (TextView) itemView.findViewById(R.id.create_timestamp);
        // Shows the in-progress or finished label, while finishTimeView beside it shows the
        // formatted finish date, or is empty while the campaign runs.
        finishedLabelView = (TextView)itemView.findViewById(R.id.finished_time_textView);
        finishTimeView = (TextView) itemView.findViewById(R.id.finish_timestamp);
        peopleTitleView = (TextView) itemView.findViewById(R.id.txt_people_viewed_title);
        statusView = (TextView) itemView.findViewById(R.id.txtStatusProgress);
        progressBar = (ProgressBar) itemView.findViewById(R.id.campaign_progress);
        statusIcon = (ImageView) itemView.findViewById(R.id.imageViewStatus);
    }
}
