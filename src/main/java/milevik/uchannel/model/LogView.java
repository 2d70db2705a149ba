/*
 * Plain data record of a single view event: who viewed, for which campaign and channel, how many
 * coins were involved and when. Firebase can map it in both directions through its public fields
 * and its getter and setter pairs.
 */
package milevik.uchannel.model;

public class LogView {
    public String viewerId;
    public String viewerName;
    public String viewerPhoto;
    public String campId;
    public String channelId;
    /**
     * Typed as Object, so the constructor accepts whatever value the caller supplies, not only a
     * number.
     */
    private Object time;
    private long coin;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Firebase needs this empty constructor to create an instance before it fills the properties
     * from a snapshot.
     */
    public LogView() {
    }

    public String getViewerName() {
        return viewerName;
    }

    public void setViewerName(String viewerName) {
        this.viewerName = viewerName;
    }

    public String getViewerPhoto() {
        return viewerPhoto;
    }

    public void setViewerPhoto(String viewerPhoto) {
        this.viewerPhoto = viewerPhoto;
    }

    public LogView(String viewerId, String viewerName, String viewerPhoto, String campId, String channelId, long coin, Object time) {
        this.viewerId = viewerId;
        this.viewerName = viewerName;
        this.viewerPhoto = viewerPhoto;
        this.campId = campId;
        this.channelId = channelId;
        this.time = time;
        this.coin = coin;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public String getViewerId() {
        return viewerId;
    }

    public void setViewerId(String viewerId) {
        this.viewerId = viewerId;
    }

    public String getCampId() {
        return campId;
    }

    public void setCampId(String campId) {
        this.campId = campId;
    }

    public Object getTime() {
        return time;
    }

    public void setTime(Object time) {
        this.time = time;
    }
}
