/*
 * Holds one liker entry. The public fields and the no-argument constructor let Firebase write and
 * read it, while the getters cover only the name, photo, channel id and time.
 */
package milevik.uchannel.model;

/**
 * Database model for one liker entry at logLike/<campaign key>/<push id>.
 */
public class LogLike {
    public String likeId;
    public String likeName;
    public String likePhoto;
    public String campId;
    public String channelId;
    public long coin;
    /**
     * Typed Object, so a write can carry a placeholder such as ServerValue.TIMESTAMP.
     */
    public Object time;

    public LogLike() {
    }

    public LogLike(String likeId, String likeName, String likePhoto, String campId, String channelId, long coin, Object time) {
        this.likeId = likeId;
        this.likeName = likeName;
        this.likePhoto = likePhoto;
        this.campId = campId;
        this.channelId = channelId;
        this.coin = coin;
        this.time = time;
    }

    public String getLikeName() {
        return likeName;
    }

    public String getLikePhoto() {
        return likePhoto;
    }

    public String getChannelId() {
        return channelId;
    }

    public Object getTime() {
        return time;
    }
}
