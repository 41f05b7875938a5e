package feature.livetv.data.m3u8;

/**
 * A playlist that does not follow the M3U8 format, with the line where it went wrong.
 */
public class M3u8Exception extends Exception {
    private static final long serialVersionUID = 1L;

    private final String lineContents;
    private final int line;

    public M3u8Exception(String lineContents, int line, String message) {
        super(message + " (line " + line + ": " + lineContents + ")");
        this.lineContents = lineContents;
        this.line = line;
    }

    public String getLineContents() {
        return lineContents;
    }

    /** The zero-based line of the playlist. */
    public int getLine() {
        return line;
    }
}
