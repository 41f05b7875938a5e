package feature.livetv.data.m3u8;

import feature.livetv.PlaylistRegistry;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Scanner;
import java.util.regex.Pattern;

import jutils.StringUtils;

/**
 * M3U8 is a document format, used for storing playlists of media.<br>
 * <br>
 * This class can be used for parsing M3U8 documents, in order to extract the media contained within them.
 */
public final class M3u8Parser {

    /**
     * Example: BANDWIDTH=1280000,CODECS="avc1.4d401f,mp4a.40.2" splits into two parts, because the
     * second comma is followed by an odd number of quotes.
     */
    private static Pattern commaPattern = Pattern.compile(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)"); // to split by comma only outside quotes
    private static final String resolutionSeparator = "x";
    private static final String keyValueSeparator = "=";
    private static final String httpPrefix = "http:";
    private static final String httpsPrefix = "https:";
    private static final String filePrefix = "file:";

    /**
     * Parses the m3u8 master playlist from a given m3u8 formatted string
     *
     * @param baseUrl          Base url of this M3u8 string. The locations of the sub-playlists, if relative (not absolute URLs),
     *                         will be prepended with this base url<br>
     *                         Accepts:<br>
     *                         <ul>
     *                         <li>http://example.com/media.m3u8</li>
     *                         <li>https://example.com/media.m3u8</li>
     *                         <li>file://example.com/media.m3u8</li>
     *                         <li>/root/folder/media.m3u8</li>
     *                         </ul>
     * @param m3u8FileContents String of the contents of the m3u8 file. See {@link #parseMaster(String, InputStream)} for the same
     *                         functionality with a Reader / Stream
     * @throws M3u8Exception In case of poorly formatted m3u8 files
     */
    public static MasterPlaylist parseMaster(final String baseUrl, final String m3u8FileContents) throws M3u8Exception {
        return parseMaster(baseUrl, new StringReader(m3u8FileContents));
    }

    /**
     * @see #parseMaster(String, String)
     */
    public static MasterPlaylist parseMaster(final String baseUrl, final InputStream m3u8FileContents)
            throws M3u8Exception {
        // Bytes are decoded with the platform default charset.
        return parseMaster(baseUrl, new InputStreamReader(m3u8FileContents));
    }

    /**
     * @see #parseMaster(String, String)
     */
    public static MasterPlaylist parseMaster(final String baseUrl, final Readable m3u8FileContents) throws M3u8Exception {
        final Scanner scanner = new Scanner(m3u8FileContents);

        final MasterPlaylist master = new MasterPlaylist(baseUrl);

        int line = 0;
        boolean headerInspected = false;
        StreamInfo pendingInfo = null;
        while (scanner.hasNextLine()) {
            final String lineContents = scanner.nextLine().trim();
            if (!StringUtils.isNotEmpty(lineContents)) {
                // blank line, nothing to parse
            } else if (StringUtils.startsWith(lineContents, "#EXT")) {
                // The first #EXT line must be #EXTM3U, and it is checked only once. Blank lines
                // before it are allowed.
                if (!headerInspected) {
                    checkHeader(line, lineContents);
                    headerInspected = true;
                } else if (StringUtils.startsWith(lineContents, "#EXT-X-STREAM-INF")) {
                    // The +1 also drops the ':' after the tag name, so only the attribute list is
                    // split.
                    final String[] values = commaPattern.split(lineContents.substring("#EXT-X-STREAM-INF".length() + 1), 0);
                    try {
                        // A new StreamInfo replaces any pending one, so an earlier STREAM-INF with
                        // no URL line after it is dropped.
                        pendingInfo = new StreamInfo();
                        for (final String pair : values) {
                            // Pairs that do not give exactly one key and one value are skipped,
                            // e.g. one with no '=' or a value that itself contains '='.
                            final String[] keyValue = pair.split(keyValueSeparator);
                            if (keyValue == null || keyValue.length != 2) {
                                continue;
                            }
                            final String key = keyValue[0];
                            final String value = keyValue[1];

                            if (StringUtils.areEqual(key, "BANDWIDTH")) {
                                pendingInfo.setBandwidth(Integer.parseInt(value));
                            } else if (StringUtils.areEqual(key, "RESOLUTION")) {
                                // RESOLUTION=1280x720 gives width 1280 and height 720. A value
                                // with no 'x' throws here, and the catch below handles it.
                                final String[] wxh = value.split(resolutionSeparator);
                                pendingInfo.setWidth(Integer.parseInt(wxh[0]));
                                pendingInfo.setHeight(Integer.parseInt(wxh[1]));
                            } else if (StringUtils.areEqual(key, "CODECS")) {
                                if (value.startsWith("\"")) {
                                    // Strips the first and last characters. "avc1.4d401f,
                                    // mp4a.40.2" in quotes becomes {"avc1.4d401f", "mp4a.40.2"}
                                    // after the trim below.
                                    final String codecs = value.substring(1, value.length() - 1); // remove quotes
                                    final String[] split = StringUtils.split(codecs, ",");
                                    for (int i = 0; i < split.length; ++i) {
                                        split[i] = StringUtils.trim(split[i]);
                                    }
                                    pendingInfo.setCodecs(split);
                                } else {
                                    pendingInfo.setCodecs(new String[]{value});
                                }
                            }
                        }
                    } catch (Exception ex) {
                        StringUtils.log("M38U: Unexpected error while parsing %s", lineContents);
                    }
                }
            } else if (!StringUtils.startsWith(lineContents, "#")) {
                // A URL line before the header always throws, since it cannot start with #EXTM3U.
                if (!headerInspected) {
                    checkHeader(line, lineContents);
                } else if (pendingInfo != null) {
                    // this should be a link
                    String urlEntry = lineContents;
                    if (!lineContents.startsWith(httpPrefix) && !lineContents.startsWith(httpsPrefix) &&
                            !lineContents.startsWith(filePrefix)) {
                        // concatenate the base
                        int start = baseUrl.indexOf("//");
                        final int i = baseUrl.indexOf('/', start + 2 /*skip http://*/);
                        String baseRoot;
                        // With no '/' after the host, the entry is appended to baseUrl as it
                        // stands.
                        if (i == -1) {
                            baseRoot = baseUrl;
                        } else {
                            baseRoot = baseUrl.substring(0, i);
                            baseRoot += (lineContents.startsWith("/"))
                                    ? "" : '/';
                        }
                        urlEntry = baseRoot + lineContents;
                    }
                    pendingInfo.setUrl(urlEntry);
                    // A stream is stored only once its URL line is seen. Clearing pendingInfo
                    // makes a later URL with no STREAM-INF get logged and dropped.
                    master.addStreamInfo(pendingInfo);
                    pendingInfo = null;
                } else {
                    StringUtils.log("M38U: media info was not available, not saving %s", lineContents);
                }
            }
            // Blank and comment lines are counted too, so line is the zero-based physical line
            // passed to M3u8Exception.
            line++;
        }

        // Every parsed master is registered, including one with no streams. parseMedia registers
        // nothing.
        PlaylistRegistry.register(master);
        return master;
    }

    /**
     * Parses the m3u8 media playlist from a given m3u8 formatted string
     *
     * @param baseUrl          Base url of this M3u8 string. The locations of the segments, if relative (not absolute URLs),
     *                         will be prepended with this base url<br>
     * @param m3u8FileContents See {@link #parseMaster(String, String)} for an explanation on the file contents
     * @throws M3u8Exception In case of poorly formatted m3u8 files
     */
    public static MediaPlaylist parseMedia(String baseUrl, InputStream m3u8FileContents) throws M3u8Exception {
        return parseMedia(baseUrl, new InputStreamReader(m3u8FileContents));
    }

    /**
     * @see #parseMedia(String, InputStream)
     */
    public static MediaPlaylist parseMedia(String baseUrl, Readable m3u8FileContentStream) throws M3u8Exception {
        final MediaPlaylist media = new MediaPlaylist(baseUrl);

        MediaSegment nextSegment = null;

        int line = 0;
        boolean headerInspected = false;
        final Scanner scanner = new Scanner(m3u8FileContentStream);

        while (scanner.hasNextLine()) {
            final String lineContents = scanner.nextLine().trim();
            if (!StringUtils.isNotEmpty(lineContents)) {
                // blank line, nothing to parse
            } else if (StringUtils.startsWith(lineContents, "#EXT")) {
                if (!headerInspected) {
                    checkHeader(line, lineContents);
                    headerInspected = true;
                } else if (isPlaylistTag(lineContents)) {
                    media.addTag(lineContents);
                } else if (isSegmentTag(lineContents)) {
                    // Consecutive segment tags build up the same segment until its URL line
                    // arrives.
                    if (nextSegment == null) {
                        nextSegment = new MediaSegment();
                    }
                    nextSegment.parseInfo(lineContents);
                }
            } else if (!StringUtils.startsWith(lineContents, "#")) {
                if (!headerInspected) {
                    checkHeader(line, lineContents);
                } else if (nextSegment != null) {
                    // this should be a link
                    nextSegment.setRawUrl(lineContents);
                    String urlEntry = lineContents;
                    if (urlEntry != null && !lineContents.startsWith(httpPrefix) && !lineContents.startsWith(httpsPrefix) &&
                            !lineContents.startsWith(filePrefix)) {
                        // concatenate the base
                        int start = baseUrl.indexOf("//");
                        final int i = baseUrl.indexOf('/', start + 2);
                        // Unlike parseMaster, when baseUrl has no '/' after the host, the entry is
                        // left unchanged.
                        if (i != -1) {
                            String baseRoot = baseUrl.substring(0, i);
                            baseRoot += lineContents.startsWith("/") ? "" : '/';
                            urlEntry = baseRoot + lineContents;
                        }
                    }
                    nextSegment.setUrl(urlEntry);
                    media.addSegment(nextSegment);
                    nextSegment = null;
                } else {
                    StringUtils.log("M38U: media segment was not available, not saving %s", lineContents);
                }
            }
            line++;
        }
        return media;
    }

    /**
     * Checks the given line contains the start of a M3U8 playlist.
     */
    private static void checkHeader(final int line, final String lineContents) throws M3u8Exception {
        if (!lineContents.startsWith("#EXTM3U")) {
            throw new M3u8Exception(lineContents, line, "M3U8 list must start with #EXTM3U");
        }
    }

    /**
     * Checks if the given line is a tag included in the list of m3u8 playlist tags: {@link M3u8Tags#playlistTags}
     */
    private static boolean isPlaylistTag(final String lineContents) {
        // Matching is by prefix, so a listed tag also matches any longer tag that begins with it.
        for (String tag : M3u8Tags.playlistTags) {
            if (StringUtils.startsWith(lineContents, tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if the given line is a tag included in the list of m3u8 segment tags: {@link M3u8Tags#segmentTags}
     */
    private static boolean isSegmentTag(final String lineContents) {
        for (String tag : M3u8Tags.segmentTags) {
            if (StringUtils.startsWith(lineContents, tag)) {
                return true;
            }
        }
        return false;
    }

}
