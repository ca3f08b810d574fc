package com.lanrilio.www.bean;

import com.libhttp.beauty.entities.BaseBean;

import java.util.Locale;

/**
 * A piece of music from the API. duration is in milliseconds; the trim points leftDuration and
 * rightDuration are in seconds. url is where the file is downloaded from, localPath where it is
 * stored.
 */
public class MusicInfo extends BaseBean {
    public String title;
    public String artist;
    public long duration;
    public String url;
    public String localPath;
    public int leftDuration;
    public int rightDuration;
    public boolean selected;
    public boolean playing;
    public boolean needDownload;

    /** The duration as minutes and seconds, e.g. 03:05. */
    public String getDuration() {
        long seconds = duration / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
