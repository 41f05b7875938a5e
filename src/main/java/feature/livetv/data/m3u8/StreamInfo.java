package feature.livetv.data.m3u8;

import java.util.Arrays;

/**
 * One variant stream of a master playlist: its bandwidth, picture size, codecs and the URL of
 * its media playlist.
 */
public class StreamInfo {
    private int bandwidth;
    private int width;
    private int height;
    private String[] codecs = new String[0];
    private String url;

    public int getBandwidth() {
        return bandwidth;
    }

    public void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String[] getCodecs() {
        return codecs.clone();
    }

    public void setCodecs(String[] codecs) {
        this.codecs = codecs == null ? new String[0] : codecs.clone();
    }

    /** Whether the stream has audio only: no picture size and no video codec. */
    public boolean isAudioOnly() {
        if (width > 0 || height > 0) {
            return false;
        }
        for (String codec : codecs) {
            if (codec.startsWith("avc") || codec.startsWith("hvc") || codec.startsWith("hev")) {
                return false;
            }
        }
        return codecs.length > 0;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "StreamInfo[" + bandwidth + " " + width + "x" + height + " " + Arrays.toString(codecs) + " " + url + "]";
    }
}
