package milevik.uchannel.subviewlike;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import milevik.uchannel.R;

/**
 * Holds the views of the campaign header row, looked up once in the constructor so binding does not
 * search the layout again. Fields are package-private so the adapter fills them directly.
 */
public final class LikeCampaignHeaderHolder extends RecyclerView.ViewHolder {
    TextView createTime;
    TextView finishTime;
    TextView finishedTime;
    TextView statusText;
    ImageView thumbnail;
    ProgressBar progressBar;
    TextView title;
    TextView viewedTitle;
    ImageView statusIcon;
    private LikeCampaignAdapter adapter;

    public LikeCampaignHeaderHolder(LikeCampaignAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        // findViewById returns null for an id the inflated layout lacks, so every field relies on
        // the row layout having these ids.
        this.title = (TextView) itemView.findViewById(R.id.txtVideoTitle);
        this.thumbnail = (ImageView) itemView.findViewById(R.id.imgVideoThumb);
        this.createTime = (TextView) itemView.findViewById(R.id.create_timestamp);
        this.finishedTime = (TextView) itemView.findViewById(R.id.finished_time_textView);
        this.finishTime = (TextView) itemView.findViewById(R.id.finish_timestamp);
        this.viewedTitle = (TextView) itemView.findViewById(R.id.txt_people_viewed_title);
        this.statusText = (TextView) itemView.findViewById(R.id.txtStatusProgress);
        this.progressBar = (ProgressBar) itemView.findViewById(R.id.campaign_progress);
        this.statusIcon = (ImageView) itemView.findViewById(R.id.imageViewStatus);
    }
}
