/*
 * Holds one subscribe campaign's fields as Firebase maps them, including the channel's id, name
 * and image along with the video. The no-argument constructor lets getValue build it from a
 * snapshot, and the full constructor fills a new campaign. key and curSub are not part of that
 * constructor.
 */
package milevik.uchannel.model;

/**
 * Database model of a subscribe campaign at subCampaigns/<key>. lasTime orders the campaign queue
 * (Long.MAX_VALUE once closed); finTime is -1 while the campaign runs.
 */
public class SubCampaign {
    /**
     * Not set by either constructor; callers assign it with setKey.
     */
    public String key;
    public String ownId;
    public String channelId;
    public String channelName;
    public String channelImg;
    public String videoId;
    public String title;
    public int order;
    public long coin;
    public int timeR;
    /**
     * Not set by the constructor, so a new campaign starts at 0.
     */
    public int curSub;
    /**
     * The full constructor sets it to true; the no-argument one leaves it false until the database
     * value is loaded.
     */
    public boolean ip;
    /**
     * The three times are typed Object, so a write can carry a placeholder such as
     * ServerValue.TIMESTAMP and a read can return the stored number; callers must cast what they
     * read.
     */
    public Object creTime;
    public Object lasTime;
    public Object finTime;

    public SubCampaign() {
    }

    public SubCampaign(String ownId, String channelId, String channelName, String channelImg, String videoId, String title,
                       int order, long coin, int timeR, Object creTime, Object lasTime, Object finTime) {
        this.ownId = ownId;
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelImg = channelImg;
        this.videoId = videoId;
        this.title = title;
        this.order = order;
        this.coin = coin;
        this.timeR = timeR;
        this.creTime = creTime;
        this.lasTime = lasTime;
        this.finTime = finTime;
        this.ip = true;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getOwnId() {
        return ownId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelImg() {
        return channelImg;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getOrder() {
        return order;
    }

    public int getTimeR() {
        return timeR;
    }

    public int getCurSub() {
        return curSub;
    }

    public void setCurSub(int curSub) {
        this.curSub = curSub;
    }

    public boolean isIp() {
        return ip;
    }

    public void setIp(boolean ip) {
        this.ip = ip;
    }

    public Object getCreTime() {
        return creTime;
    }

    public Object getLasTime() {
        return lasTime;
    }

    public void setLasTime(Object lasTime) {
        this.lasTime = lasTime;
    }

    public Object getFinTime() {
        return finTime;
    }

    public void setFinTime(Object finTime) {
        this.finTime = finTime;
    }
}
