package milevik.uchannel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import milevik.uchannel.util.CircleTransform;

/**
 * One row of My campaigns. Type 1 is a sub campaign (round channel logo), 2 a view campaign and
 * 3 a like campaign (video thumbnail).
 */
final class CampaignViewHolder extends RecyclerView.ViewHolder {
    private ImageView image;
    private TextView title;
    private TextView progressText;
    private ProgressBar progressBar;
    ImageView moreButton;

    CampaignViewHolder(View itemView) {
        super(itemView);
        this.image = (ImageView) itemView.findViewById(R.id.campaign_image);
        this.title = (TextView) itemView.findViewById(R.id.campaign_title);
        this.progressText = (TextView) itemView.findViewById(R.id.txtStatusProgress);
        this.progressBar = (ProgressBar) itemView.findViewById(R.id.campaign_progress);
        this.moreButton = (ImageView) itemView.findViewById(R.id.campaign_more);
    }

    void setImage(String url, int type) {
        RequestCreator request = Picasso.with(itemView.getContext()).load(url);
        if (type == 1) {
            request = request.transform(new CircleTransform());
        }
        request.into(image);
    }

    void setTitle(String text) {
        title.setText(text);
    }

    void setProgress(int cur, int order, int type) {
        int format = type == 1 ? R.string.progress_subs : (type == 2 ? R.string.progress_views : R.string.progress_likes);
        progressText.setText(String.format(itemView.getContext().getString(format), cur, order));
        progressBar.setProgress(cur * 100 / order);
    }
}
