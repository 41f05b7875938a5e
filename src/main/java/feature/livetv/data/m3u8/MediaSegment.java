package feature.livetv.data.m3u8;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One segment of a media playlist: the tag lines that describe it (#EXTINF and the like), its
 * URL as written and as resolved, and its media sequence number.
 */
public class MediaSegment {
    private final List<String> tags = new ArrayList<>();
    private double duration;
    private String title = "";
    private String rawUrl;
    private String url;
    private int sequence = -1;

    /** Takes one tag line of the segment; #EXTINF gives its duration and title. */
    public void parseInfo(String line) {
        tags.add(line);
        String value = M3u8Tags.valueOf(line, M3u8Tags.INF);
        if (value != null) {
            int comma = value.indexOf(',');
            String seconds = comma < 0 ? value : value.substring(0, comma);
            try {
                duration = Double.parseDouble(seconds.trim());
            } catch (NumberFormatException e) {
                duration = 0;
            }
            title = comma < 0 ? "" : value.substring(comma + 1).trim();
        }
    }

    public List<String> getTags() {
        return Collections.unmodifiableList(tags);
    }

    /** Length of the segment in seconds. */
    public double getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    /** The URL as the playlist wrote it, possibly relative. */
    public String getRawUrl() {
        return rawUrl;
    }

    public void setRawUrl(String rawUrl) {
        this.rawUrl = rawUrl;
    }

    /** The absolute URL of the segment. */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The media sequence number; -1 until the segment is added to a playlist. */
    public int getSequence() {
        return sequence;
    }

    void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /** The segment as written in the playlist, which is the same in every reload of it. */
    public String getId() {
        return rawUrl;
    }

    /** The file name of the segment, without path or query; the name a player asks for. */
    public String getKey() {
        String u = rawUrl != null ? rawUrl : url;
        if (u == null) {
            return String.valueOf(sequence);
        }
        int query = u.indexOf('?');
        if (query >= 0) {
            u = u.substring(0, query);
        }
        return u.substring(u.lastIndexOf('/') + 1);
    }

    /** The segment's lines for a playlist: its tags, then its URL. */
    void appendTo(StringBuilder sb) {
        for (String tag : tags) {
            sb.append(tag).append('\n');
        }
        sb.append(url != null ? url : rawUrl).append('\n');
    }

    @Override
    public String toString() {
        return "MediaSegment[" + sequence + " " + getKey() + " " + duration + "s]";
    }
}
