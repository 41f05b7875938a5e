package feature.livetv.data.m3u8;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A master playlist: the variant streams of one channel, each with the URL of its media
 * playlist.
 */
public class MasterPlaylist {
    private final String baseUrl;
    private final List<StreamInfo> streams = new ArrayList<>();

    public MasterPlaylist(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void addStreamInfo(StreamInfo info) {
        streams.add(info);
    }

    public List<StreamInfo> getStreams() {
        return Collections.unmodifiableList(streams);
    }

    public boolean isEmpty() {
        return streams.isEmpty();
    }

    /**
     * The stream with the highest bandwidth not above the limit; the lowest one when all are
     * above it. Null only for an empty playlist.
     */
    public StreamInfo selectStream(int maxBandwidth) {
        StreamInfo best = null;
        StreamInfo lowest = null;
        for (StreamInfo s : streams) {
            if (lowest == null || s.getBandwidth() < lowest.getBandwidth()) {
                lowest = s;
            }
            if (s.getBandwidth() <= maxBandwidth && (best == null || s.getBandwidth() > best.getBandwidth())) {
                best = s;
            }
        }
        return best != null ? best : lowest;
    }

    /** The stream with the highest bandwidth. */
    public StreamInfo getBestStream() {
        return selectStream(Integer.MAX_VALUE);
    }

    @Override
    public String toString() {
        return "MasterPlaylist[" + baseUrl + " " + streams.size() + " streams]";
    }
}
