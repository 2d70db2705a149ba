/*
 * Holds one like campaign's fields as Firebase maps them. The no-argument constructor lets
 * getValue build it from a snapshot, and the full constructor fills a new campaign. key and
 * curLike are not part of that constructor.
 */
package milevik.uchannel.model;

/**
 * Database model of a like campaign at likeCampaigns/<key>. lasTime orders the campaign queue
 * (Long.MAX_VALUE once closed); finTime is -1 while the campaign runs.
 */
public class LikeCampaign {
    /**
     * Not set by either constructor; callers assign it with setKey.
     */
    public String key;
    public String ownId;
    public String videoId;
    public String videoTitle;
    public int order;
    public long coin;
    public int timeR;
    /**
     * Not set by the constructor, so a new campaign starts at 0.
     */
    public int curLike;
    /**
     * The full constructor sets it to true; the no-argument one leaves it false until the database
     * value is loaded.
     */
    public boolean ip;
    /**
     * The three times are typed Object, so a write can carry a placeholder such as
     * ServerValue.TIMESTAMP and a read can return the stored number.
     */
    public Object creTime;
    public Object lasTime;
    public Object finTime;

    public LikeCampaign() {
    }

    public LikeCampaign(String ownId, String videoId, String videoTitle, int order, long coin, int timeR, Object creTime, Object lasTime, Object finTime) {
        this.ownId = ownId;
        this.videoId = videoId;
        this.videoTitle = videoTitle;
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

    public String getVideoId() {
        return videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public int getOrder() {
        return order;
    }

    public int getTimeR() {
        return timeR;
    }

    public int getCurLike() {
        return curLike;
    }

    public void setCurLike(int curLike) {
        this.curLike = curLike;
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

    /**
     * lasTime has a setter but no getter; as a public field it is still written and read.
     */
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
