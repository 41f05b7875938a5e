package feature.livetv.data.m3u8;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A media playlist: the playlist tags and the segments of one stream, in order. It can write
 * itself out again, starting at any of its segments, to serve a player from the cache.
 */
public class MediaPlaylist {
    /** Content type of an M3U8 playlist. */
    public static final String CONTENT_TYPE = "application/vnd.apple.mpegurl";

    private final String baseUrl;
    private final List<String> tags = new ArrayList<>();
    private final List<MediaSegment> segments = new ArrayList<>();
    private int targetDuration;
    private int mediaSequence;
    private boolean ended;

    public MediaPlaylist(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** Takes one playlist tag line; the target duration, media sequence and end are read from it. */
    public void addTag(String line) {
        String value = M3u8Tags.valueOf(line, M3u8Tags.TARGET_DURATION);
        if (value != null) {
            targetDuration = parseInt(value, targetDuration);
        }
        value = M3u8Tags.valueOf(line, M3u8Tags.MEDIA_SEQUENCE);
        if (value != null) {
            mediaSequence = parseInt(value, mediaSequence);
            return;
        }
        if (line.startsWith(M3u8Tags.ENDLIST)) {
            ended = true;
            return;
        }
        tags.add(line);
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Adds the next segment; it gets the sequence number that follows the previous one. */
    public void addSegment(MediaSegment segment) {
        segment.setSequence(mediaSequence + segments.size());
        segments.add(segment);
    }

    public List<MediaSegment> getSegments() {
        return Collections.unmodifiableList(segments);
    }

    public int getSegmentCount() {
        return segments.size();
    }

    /** The longest segment duration, in seconds, that the playlist announces. */
    public int getTargetDuration() {
        return targetDuration;
    }

    /** The sequence number of the first segment. */
    public int getMediaSequence() {
        return mediaSequence;
    }

    /** Whether the playlist is complete (#EXT-X-ENDLIST), not a live window. */
    public boolean isEnded() {
        return ended;
    }

    /** Whether the other playlist lists the same segments in the same order. */
    public boolean hasSameSegments(MediaPlaylist other) {
        if (other == null || other.segments.size() != segments.size()) {
            return false;
        }
        for (int i = 0; i < segments.size(); i++) {
            if (!segments.get(i).getKey().equals(other.segments.get(i).getKey())) {
                return false;
            }
        }
        return true;
    }

    /**
     * This playlist's segment for the given one: the one with its key, else the first one that
     * comes after it, else the last. Null only for an empty playlist.
     */
    public MediaSegment resolveSegment(MediaSegment segment) {
        if (segments.isEmpty()) {
            return null;
        }
        if (segment != null) {
            for (MediaSegment s : segments) {
                if (s.getKey().equals(segment.getKey())) {
                    return s;
                }
            }
            for (MediaSegment s : segments) {
                if (s.getSequence() >= segment.getSequence()) {
                    return s;
                }
            }
        }
        return segments.get(segments.size() - 1);
    }

    /**
     * The playlist as M3U8 text, starting at the given segment (all of them for null); the media
     * sequence is that of the first segment written.
     */
    public String buildContent(MediaSegment first) {
        int start = first == null ? 0 : Math.max(0, segments.indexOf(first));
        StringBuilder sb = new StringBuilder("#EXTM3U\n");
        for (String tag : tags) {
            sb.append(tag).append('\n');
        }
        int sequence = start < segments.size() ? segments.get(start).getSequence() : mediaSequence;
        sb.append(M3u8Tags.MEDIA_SEQUENCE).append(':').append(sequence).append('\n');
        for (int i = start; i < segments.size(); i++) {
            segments.get(i).appendTo(sb);
        }
        if (ended) {
            sb.append(M3u8Tags.ENDLIST).append('\n');
        }
        return sb.toString();
    }

    /** Headers of a response that serves this playlist. */
    public Map<String, List<String>> getHeaders() {
        Map<String, List<String>> headers = new LinkedHashMap<>();
        headers.put("Content-Type", Collections.singletonList(CONTENT_TYPE));
        headers.put("Cache-Control", Collections.singletonList("no-cache"));
        return headers;
    }

    @Override
    public String toString() {
        return "MediaPlaylist[" + baseUrl + " seq=" + mediaSequence + " " + segments.size() + " segments]";
    }
}
