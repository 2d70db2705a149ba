package milevik.uchannel.model;

import java.io.Serializable;

/**
 * Database model of a video the user made a campaign for, at account/<uid>/recentVideo/<video id>.
 * Passed between screens as an intent extra.
 */
public class RecentVideo implements Serializable {
    public String videoId;
    public String title;
    public String channelId;
    public String channelName;
    public String channelImg;
    public Object time;

    public RecentVideo() {
    }

    public RecentVideo(String videoId, String title, String channelId, String channelName, String channelImg, Object time) {
        this.videoId = videoId;
        this.title = title;
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelImg = channelImg;
        this.time = time;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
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
}
