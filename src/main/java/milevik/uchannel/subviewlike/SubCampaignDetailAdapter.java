/*
 * RecyclerView adapter for one sub campaign's detail screen. Position 0 is always a header built
 * from the campaign, and each later position shows one LogSub from logs. Value listeners call
 * setCampaign or setLogs and then notifyDataSetChanged; until a campaign arrives, only the header
 * row exists and its views are left unset. Each log row gets item and more listeners, which open
 * the subscriber's channel or a popup menu. openChannel is shared with the popup menu listener.
 */
package milevik.uchannel.subviewlike;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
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
import milevik.uchannel.model.LogSub;
import milevik.uchannel.model.SubCampaign;
import milevik.uchannel.util.CircleTransform;
import milevik.uchannel.util.MonotonicDateClock;

public final class SubCampaignDetailAdapter extends
    RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * The pattern comes from a string resource; the same formatter renders header dates and log
   * dates older than a day.
   */
  private SimpleDateFormat dateFormat;
  /**
   * Package-visible so the click and menu listeners can fetch the log at adapter position minus
   * one.
   */
  ArrayList<LogSub> logs;
  private SubCampaign campaign;
  Context context;
  Activity activity;

  public SubCampaignDetailAdapter(
  Context context, Activity activity) {
    this.context = context;
    this.activity= activity;
    dateFormat
        = new SimpleDateFormat(this.context.getResources().getString(R.string.simple_date_format));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(context);
    // View type 0 matches getItemViewType for position 0; header and log rows use different
    // layouts and holders.
    if (viewType == 0) {
      View itemView = inflater.inflate(R.layout.sub_campaign_detail_header, parent, false);
      return new SubCampaignHeaderHolder(this, itemView);
    } else {
      View itemView = inflater.inflate(R.layout.campaign_detail_user_item, parent, false);
      return new SubLogViewHolder(this, itemView);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (position == 0) {
      final SubCampaignHeaderHolder headerHolder = (SubCampaignHeaderHolder) holder;
      if (campaign != null) {
        Long creTime = (Long) campaign.getCreTime();
        Long finTime = (Long) campaign.getFinTime();
        Picasso.with(MyChannelApplication.getAppContext())
            .load(campaign.getChannelImg())
            .transform(new CircleTransform())
            .into(headerHolder.channelLogo);
        headerHolder.channelName.setText(campaign.getChannelName());
        headerHolder.channelId.setText(campaign.getChannelId());
        headerHolder.createTime.setText(dateFormat.format(new Date(creTime)));
        // A finTime of -1 is shown as in progress with an empty finish time; any other value is
        // formatted as the finish date.
        if (finTime == -1) {
          headerHolder.finishedLabel.setText(context.getString(R.string.in_progress));
          headerHolder.finishTime.setText("");
        } else {
          headerHolder.finishedLabel.setText(context.getString(R.string.earn_finished));
          headerHolder.finishTime.setText(dateFormat.format(new Date(finTime)));
        }
        headerHolder.statusText.setText(
            String.format(context.getString(R.string.progress_subs), campaign.getCurSub(),
                campaign.getOrder()));
        if (logs != null) {
          // The limitation title is shown only when exactly 100 logs are loaded; a missing list
          // leaves the title as it was.
          if (logs.size() == 100) {
            headerHolder.viewedTitle.setText(context.getString(R.string.people_subscriber_limitation));
          } else {
            headerHolder.viewedTitle.setText(context.getString(R.string.people_subscriber));
          }
        }
        // Integer percentage: 37 of 150 subscribers gives 3700 / 150 = 24. The order must be
        // non-zero for this division.
        int percent = campaign.getCurSub() * 100 / campaign.getOrder();
        headerHolder.progressBar.setProgress(percent);
        // Reaching or passing the ordered count shows the done icon.
        if (campaign.getCurSub()>= campaign.getOrder()) {
          headerHolder.statusIcon.setImageResource(R.drawable.ic_done);
        } else {
          headerHolder.statusIcon.setImageResource(R.drawable.ic_in_progress);
        }
      }
    } else {
      final SubLogViewHolder logHolder = (SubLogViewHolder) holder;
      // Rows are shifted by one for the header, so position 1 shows logs[0].
      LogSub log = logs.get(position - 1);
      Long postedTime = (Long) log.getTime();
      // Age in whole seconds. Example: 5000 seconds is at least 3600 but under 86400, so it shows
      // 5000 / 3600 = 1 hour ago. Anything from one day on shows the absolute date.
      Long dur = (MonotonicDateClock.getInstance().getCurrentDate().getTime() - postedTime) / 1000;
      if (dur < 60) {
        logHolder.timestamp.setText(
            String.format(context.getString(R.string.seconds_ago), dur));
      } else if (dur < 3600) {
        logHolder.timestamp.setText(
            String.format(context.getString(R.string.minutes_ago),
                dur / 60));
      } else if (dur < 3600 * 24) {
        logHolder.timestamp.setText(
            String.format(context.getString(R.string.hours_ago), dur / 3600));
      } else {
        logHolder.timestamp.setText(dateFormat.format(new Date(postedTime)));
      }
      logHolder.userName.setText(log.getSubName());
      logHolder.moreIcon.setVisibility(View.VISIBLE);
      Picasso.with(context)
          .load(log.getSubPhoto())
          .transform(new CircleTransform())
          .into(logHolder.authorIcon);
      // Fresh listeners are set on each bind, so a recycled holder reports clicks to this adapter.
      logHolder.setItemClickListener(new SubLogItemClickListener(this));
      logHolder.setMoreClickListener(new SubLogMoreClickListener(this));
    }
  }

  @Override
  public int getItemCount() {
    // One extra row for the header, so a missing log list still yields a count of 1.
    if (logs == null) {
      return 1;
    } else {
      return logs.size() + 1;
    }
  }

  public void setCampaign(SubCampaign campaign) {
    this.campaign = campaign;
  }

  public void setLogs(ArrayList<LogSub> logs) {
    this.logs = logs;
  }

  /**
   * Opens the channel in the YouTube app, or in any other viewer when the app is missing.
   */
  static void openChannel(SubCampaignDetailAdapter adapter, String channelId) {
    // Null or empty channel IDs do nothing. The first intent is limited to the YouTube app
    // package; if no activity handles it, the same view intent is retried without a package. Other
    // runtime errors from startActivity are printed and dropped.
    if (channelId != null && !channelId.equals("")) {
      String url = "https://www.youtube.com/channel/" + channelId;
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.google.android.youtube");
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        adapter.context.startActivity(intent);
      } catch (ActivityNotFoundException anfe) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        adapter.context.startActivity(intent);
      } catch (AndroidRuntimeException are) {
        are.printStackTrace();
      }
    }
  }

  @Override
  public int getItemViewType(int position) {
    if (position == 0) return 0;
    return 1;
  }
}
