/*
 * Feeds a RecyclerView with one view-campaign header followed by one row per viewer log. Position
 * 0 is view type 0 and uses CampaignHeaderHolder; later positions use UserLogHolder and read logs
 * at position minus 1. The header shows the thumbnail, title, dates, view progress and a people
 * title chosen from the log state. Each viewer row shows the viewer's name, avatar and relative
 * time, and gets a LogViewClickHandler that opens the viewer's channel.
 */
package milevik.uchannel.subviewlike;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import milevik.uchannel.MyChannelApplication;
import milevik.uchannel.R;
import milevik.uchannel.model.LogView;
import milevik.uchannel.model.ViewCampaign;
import milevik.uchannel.util.CircleTransform;
import milevik.uchannel.util.MonotonicDateClock;

public final class ViewCampaignAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Package-private so LogViewClickHandler can start activities with it.
     */
    Context context;
    private SimpleDateFormat dateFormat;
    private ViewCampaign campaign;
    /**
     * Package-private because LogViewClickHandler reads entries from it by clicked position.
     */
    ArrayList<LogView> logs;
    public ViewCampaignAdapter(Context context) {
        this.context = context;
        // One formatter is built from the simple_date_format resource and reused for header dates
        // and rows older than a day.
        dateFormat = new SimpleDateFormat(this.context.getResources().getString(
                R.string.simple_date_format));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if(viewType == 0){
            View view = inflater.inflate(R.layout.view_campaign_detail_header, parent, false);
            return new CampaignHeaderHolder(this, view);
        }else {
            View view = inflater.inflate(R.layout.campaign_detail_user_item, parent, false);
            return new UserLogHolder(this, view);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(position == 0) {
            CampaignHeaderHolder headerHolder = (CampaignHeaderHolder) holder;
            if(campaign != null){
                Long creTime = (Long)campaign.getCreTime();
                Long finTime = (Long)campaign.getFinTime();
                String videoThumbPrefix = "https://img.youtube.com/vi/";
                String videoThumbSuffix = "/0.jpg";
                // The thumbnail URL is the img.youtube.com prefix, the video id and /0.jpg.
                Picasso.with(MyChannelApplication.getAppContext()).load(videoThumbPrefix + campaign.getVideoId() + videoThumbSuffix).
                        into(headerHolder.thumbnailView);
                if(campaign.getTitle().isEmpty()) {
                    headerHolder.titleView.setVisibility(View.GONE);
                }
                else {
                    headerHolder.titleView.setVisibility(View.VISIBLE);
                    headerHolder.titleView.setText(campaign.getTitle());
                }
                headerHolder.createTimeView.setText(dateFormat.format(new Date(creTime)));
                // -1 as finish time selects the in-progress label with a blank finish date.
                if(finTime == -1){
                    headerHolder.finishedLabelView.setText(context.getString(R.string.in_progress));
                    headerHolder.finishTimeView.setText("");
                }
                else {
                    headerHolder.finishedLabelView.setText(context.getString(R.string.earn_finished));
                    headerHolder.finishTimeView.setText(dateFormat.format(new Date(finTime)));
                }

                // 0 or 1 views use progress_view and more use progress_views, each filled with
                // current views and order.
                if(campaign.getCurView() <= 1)
                    headerHolder.statusView.setText(String.format(context.
                            getString(R.string.progress_view), campaign.getCurView(), campaign.getOrder()));
                else
                    headerHolder.statusView.setText(String.format(context.
                            getString(R.string.progress_views), campaign.getCurView(), campaign.getOrder()));
                // With no logs set, the people title depends on campaign age. A campaign created
                // within the last 86,400,000 ms gets nguoi_da_xem, and an older one gets
                // no_people_view_explain.
                if(logs == null){
                    Long creationTime = (Long) campaign.getCreTime();
                    Long currentTime = MonotonicDateClock.getInstance().getCurrentDate().getTime();
                    final long ONE_DAY = 24 * 60 * 60 * 1000;
                    if(creationTime > currentTime - ONE_DAY){
                        headerHolder.peopleTitleView.setText(context.getString(R.string.nguoi_da_xem));
                    }
                    else {
                        headerHolder.peopleTitleView.setText(context.
                                getString(R.string.no_people_view_explain));
                    }
                }
                else if(logs.size() == 100)
                    headerHolder.peopleTitleView.setText(context.getString(R.string.people_viewed_limitation));
                else
                    headerHolder.peopleTitleView.setText(context.getString(R.string.nguoi_da_xem));
                // Truncating percentage, for example 45 views of 200 give 4500 / 200 = 22.
                int percent = campaign.getCurView() * 100 / campaign.getOrder();
                headerHolder.progressBar.setProgress(percent);
                // The done icon shows once views reach the order or pass it.
                if(campaign.getCurView() >= campaign.getOrder()){
                    headerHolder.statusIcon.setImageResource(R.drawable.ic_done);
                }
                else {
                    headerHolder.statusIcon.setImageResource(R.drawable.ic_in_progress);
                }
            }
        }else {
            final UserLogHolder userHolder = (UserLogHolder) holder;
            // Row 1 maps to logs[0] because the header occupies position 0.
            int index = position - 1;
            LogView log = logs.get(index);
            final Long timeStamp = (Long) log.getTime();
            final long now = MonotonicDateClock.getInstance().getCurrentDate().getTime();
            // Elapsed whole seconds decide the text: under 60 shows seconds, under 3600 shows
            // minutes (for example 150 s shows 2), under 86400 shows hours, and anything older
            // shows the formatted date.
            final Long timeDiff = (now - timeStamp) / 1000;
            if(timeDiff < 60){
                userHolder.timestampView.setText(String.format(context.getString(R.string.seconds_ago), timeDiff));
            } else if(timeDiff < 60 * 60){
                userHolder.timestampView.setText(String.format(context.getString(R.string.minutes_ago), timeDiff / 60));
            }else if(timeDiff < 60 * 60 * 24){
                userHolder.timestampView.setText(String.format(context.getString(R.string.hours_ago), timeDiff / (60 * 60)));
            }else {
                userHolder.timestampView.setText(dateFormat.format(new Date(timeStamp)));
            }
            // Each bind installs a new handler, so a row is clickable only after it has been
            // bound.
            userHolder.setItemClickListener(new LogViewClickHandler(this));
            userHolder.nameView.setText(log.getViewerName());
            Picasso.with(context).load(log.getViewerPhoto()).transform(new CircleTransform()).into(userHolder.avatarView);
        }
    }

    @Override
    public int getItemCount() {
        // The header is always counted, so the item count is 1 with no logs and 1 + size
        // otherwise.
        if(logs == null)
            return 1;
        else
            return logs.size() + 1;
    }

    /**
     * Stores the campaign without notifying the adapter; the header changes after the next notify
     * call.
     */
    public void setCampaign(ViewCampaign newCampaign) {
        campaign = newCampaign;
    }



    /**
     * Stores the list reference itself, which both binding and LogViewClickHandler read.
     */
    public void setLogs(ArrayList<LogView> newLogs) {
        logs = newLogs;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0)
            return 0;
        else return 1;
    }
}
