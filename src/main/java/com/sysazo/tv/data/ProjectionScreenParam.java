/*
 * Carries one video from the play screen to the cast device list as a Parcelable. It holds four
 * strings, which writeToParcel writes and the Parcel constructor reads back in the same order.
 * Duration and progress stay as "HH:mm:ss" texts; this class does not parse them.
 */
package com.sysazo.tv.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The video handed from the play screen to the cast device list: title, url, and duration and
 * play position as "HH:mm:ss" texts.
 */
public class ProjectionScreenParam implements Parcelable {

    private String videoTitle;
    private String duration;
    private String url;
    private String progress;

    public ProjectionScreenParam(String videoTitle, String duration, String url, String progress) {
        this.videoTitle = videoTitle;
        this.duration = duration;
        this.url = url;
        this.progress = progress;
    }

    /**
     * Reads title, duration, url and progress in the order writeToParcel writes them. Changing one
     * order without the other would silently swap values between fields, since all four are
     * strings.
     */
    protected ProjectionScreenParam(Parcel in) {
        videoTitle = in.readString();
        duration = in.readString();
        url = in.readString();
        progress = in.readString();
    }

    /**
     * The platform uses this to rebuild instances from a Parcel, for example when the object is
     * taken back out of an Intent's extras.
     */
    public static final Creator<ProjectionScreenParam> CREATOR = new Creator<ProjectionScreenParam>() {
        @Override
        public ProjectionScreenParam createFromParcel(Parcel in) {
            return new ProjectionScreenParam(in);
        }

        @Override
        public ProjectionScreenParam[] newArray(int size) {
            return new ProjectionScreenParam[size];
        }
    };

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }

    public String getProgress() {
        return progress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoTitle);
        dest.writeString(duration);
        dest.writeString(url);
        dest.writeString(progress);
    }
}
