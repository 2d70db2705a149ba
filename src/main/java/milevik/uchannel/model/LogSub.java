/*
 * Holds one subscriber entry. The public fields and the no-argument constructor let Firebase write
 * and read it, while the getters cover only the name, photo, channel id and time.
 */
package milevik.uchannel.model;

/**
 * Database model for one subscriber entry at logSub/<campaign key>/<push id>.
 */
public class LogSub {
    public String subId;
    public String subName;
    public String subPhoto;
    public String campId;
    public String channelId;
    public long coin;
    /**
     * Typed Object, so a write can carry a placeholder such as ServerValue.TIMESTAMP.
     */
    public Object time;

    public LogSub() {
    }

    public LogSub(String subId, String subName, String subPhoto, String campId, String channelId, long coin, Object time) {
        this.subId = subId;
        this.subName = subName;
        this.subPhoto = subPhoto;
        this.campId = campId;
        this.channelId = channelId;
        this.coin = coin;
        this.time = time;
    }

    public String getSubName() {
        return subName;
    }

    public String getSubPhoto() {
        return subPhoto;
    }

    public String getChannelId() {
        return channelId;
    }

    public Object getTime() {
        return time;
    }
}
