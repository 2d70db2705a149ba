/*
 * Feeds a RecyclerView with one like-campaign header row followed by one row per like log. The
 * adapter keeps a campaign and a like list, both set by callers. Position 0 always maps to view
 * type 0 and the header holder; every later position maps to a like row at index position minus 1.
 * Like rows show relative time for the last day and a formatted date after that. openChannel opens
 * a YouTube channel page from a channel id.
 */
package milevik.uchannel.subviewlike;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import milevik.uchannel.MyChannelApplication;
import milevik.uchannel.R;
import milevik.uchannel.model.LikeCampaign;
import milevik.uchannel.model.LogLike;
import milevik.uchannel.util.CircleTransform;
import milevik.uchannel.util.MonotonicDateClock;

public final class LikeCampaignAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Package-private and used for inflation, string lookups and starting activities in
     * openChannel.
     */
    Context context;
    private SimpleDateFormat dateFormat;

    private LikeCampaign campaign;
    ArrayList<LogLike> likes;
    public LikeCampaignAdapter(Context context) {
        this.context = context;
        // Built once from the simple_date_format resource pattern and shared by the header dates
        // and older like rows.
        dateFormat = new SimpleDateFormat(this.context.getResources().getString(
                R.string.simple_date_format));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if(viewType == 0){
            final View view = inflater.inflate(R.layout.view_campaign_detail_header, parent, false);
            return new LikeCampaignHeaderHolder(this, view);
        }else {
            final View view = inflater.inflate(R.layout.campaign_detail_user_item, parent, false);
            return new UserViewHolder(this, view);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(position == 0) {
            LikeCampaignHeaderHolder header = (LikeCampaignHeaderHolder) holder;
            // With no campaign set, the header keeps whatever its views already show.
            if(campaign != null){
                Long creTime = (Long)campaign.getCreTime();
                Long finTime = (Long)campaign.getFinTime();
                String videoThumbPrefix = "https://img.youtube.com/vi/";
                String videoThumbSuffix = "/0.jpg";
                // The thumbnail URL is the fixed img.youtube.com prefix, the video id and /0.jpg,
                // loaded with the application context.
                Picasso.with(MyChannelApplication.getAppContext()).load(videoThumbPrefix + campaign.getVideoId() + videoThumbSuffix).
                        into(header.thumbnail);
                if(campaign.getVideoTitle() == null || campaign.getVideoTitle().isEmpty()) {
                    header.title.setVisibility(View.GONE);
                }
                else {
                    header.title.setVisibility(View.VISIBLE);
                    header.title.setText(campaign.getVideoTitle());
                }
                header.createTime.setText(dateFormat.format(new Date(creTime)));
                // A finish time of -1 selects the in-progress label and an empty finish date; any
                // other value is formatted as a date.
                if(finTime == -1){
                    header.finishedTime.setText(context.getString(R.string.in_progress));
                    header.finishTime.setText("");
                }
                else {
                    header.finishedTime.setText(context.getString(R.string.earn_finished));
                    header.finishTime.setText(dateFormat.format(new Date(finTime)));
                }

                // Counts of 0 or 1 use the progress_like format and larger counts use
                // progress_likes, each filled with the current likes and the order.
                if(campaign.getCurLike() <= 1)
                    header.statusText.setText(String.format(context.
                            getString(R.string.progress_like), campaign.getCurLike(), campaign.getOrder()));
                else
                    header.statusText.setText(String.format(context.
                            getString(R.string.progress_likes), campaign.getCurLike(), campaign.getOrder()));

                header.viewedTitle.setText(context.getString(R.string.people_liked));
                // Integer percentage that truncates, so 45 likes of an order of 200 give 4500 /
                // 200 = 22.
                int percent = campaign.getCurLike() * 100 / campaign.getOrder();
                header.progressBar.setProgress(percent);
                // The done icon also shows when likes exceed the order.
                if(campaign.getCurLike() >= campaign.getOrder()){
                    header.statusIcon.setImageResource(R.drawable.ic_done);
                }
                else {
                    header.statusIcon.setImageResource(R.drawable.ic_in_progress);
                }
            }
        }else {
            final UserViewHolder userHolder = (UserViewHolder) holder;
            // Position 0 is the header, so row 1 reads likes[0].
            int index = position - 1;
            LogLike log = likes.get(index);
            Long timeStamp = (Long) log.getTime();
            long now = MonotonicDateClock.getInstance().getCurrentDate().getTime();
            // Elapsed whole seconds, for example 5,400,000 ms ago gives 5400 s, which is under
            // 86400, so hours_ago shows 5400 / 3600 = 1.
            Long timeDiff = (now - timeStamp) / 1000;
            if(timeDiff < 60){
                userHolder.timeStamp.setText(String.format(context.getString(R.string.seconds_ago), timeDiff));
            } else if(timeDiff < 60 * 60){
                userHolder.timeStamp.setText(String.format(context.getString(R.string.minutes_ago),
                        timeDiff / 60));
            }else if(timeDiff < 60 * 60 * 24){
                userHolder.timeStamp.setText(String.format(context.getString(R.string.hours_ago),
                        timeDiff / (60 * 60)));
            }else {
                userHolder.timeStamp.setText(dateFormat.format(new Date(timeStamp)));
            }
            // A fresh ChannelItemClickListener is attached on every bind of a like row.
            userHolder.setListener(new ChannelItemClickListener(this));
            userHolder.userName.setText(log.getLikeName());
            Picasso.with(context).load(log.getLikePhoto()).transform(new CircleTransform()).into(userHolder.authorIcon);
        }
    }

    @Override
    public int getItemCount() {
        // The header row is counted even when no likes are set, so the list never has fewer than
        // one item.
        if(likes == null)
            return 1;
        else return likes.size() + 1;
    }
    /**
     * Only stores the campaign and does not notify the adapter, so the header redraws only after a
     * notify call.
     */
    public void setCampaign(LikeCampaign newCampaign) {
        campaign = newCampaign;
    }

    /**
     * Stores the list reference itself, and like rows index into it on bind.
     */
    public void setLikes(ArrayList<LogLike> newLikes) {
        likes = newLikes;
    }

    // Opens the channel in the YouTube app, falling back to any app that handles the URL
    void openChannel(String channelId) {
        if(channelId != null && !channelId.equals("")){
            String channelUrl = "https://www.youtube.com/channel/" + channelId;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // setPackage limits the intent to the YouTube app. If that app is missing,
                // startActivity throws ActivityNotFoundException and the catch retries without a
                // package.
                intent.setPackage("com.google.android.youtube");
                // NEW_TASK lets the start work when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(channelUrl));
                context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(channelUrl));
                context.startActivity(intent);
            }
            catch(AndroidRuntimeException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0)
            return 0;
        else return 1;
    }


}
