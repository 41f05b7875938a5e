package feature.livetv.data.m3u8;

/**
 * The tags of the M3U8 format that the parser tells apart: those that describe the whole
 * playlist and those that describe the segment whose URL follows them. Tags match by prefix, and
 * playlist tags are tested first.
 */
final class M3u8Tags {
    static final String TARGET_DURATION = "#EXT-X-TARGETDURATION";
    static final String MEDIA_SEQUENCE = "#EXT-X-MEDIA-SEQUENCE";
    static final String ENDLIST = "#EXT-X-ENDLIST";
    static final String INF = "#EXTINF";

    static final String[] playlistTags = {
        "#EXT-X-VERSION",
        TARGET_DURATION,
        MEDIA_SEQUENCE,
        "#EXT-X-DISCONTINUITY-SEQUENCE",
        ENDLIST,
        "#EXT-X-PLAYLIST-TYPE",
        "#EXT-X-I-FRAMES-ONLY",
        "#EXT-X-INDEPENDENT-SEGMENTS",
        "#EXT-X-START",
        "#EXT-X-ALLOW-CACHE",
    };

    static final String[] segmentTags = {
        INF,
        "#EXT-X-BYTERANGE",
        "#EXT-X-DISCONTINUITY",
        "#EXT-X-KEY",
        "#EXT-X-MAP",
        "#EXT-X-PROGRAM-DATE-TIME",
        "#EXT-X-DATERANGE",
    };

    private M3u8Tags() {
    }

    /** The value after the tag's colon, or null when the line is not the tag or has none. */
    static String valueOf(String line, String tag) {
        if (line == null || !line.startsWith(tag + ":")) {
            return null;
        }
        return line.substring(tag.length() + 1).trim();
    }
}
