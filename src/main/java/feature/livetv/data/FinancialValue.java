package feature.livetv.data;

import feature.livetv.data.m3u8.MasterPlaylist;

/**
 * The media a playlist request loaded: the request and the master playlist listing the stream's
 * variants.
 */
public final class FinancialValue {
    private final PlaylistRequest request;
    private final MasterPlaylist master;

    public FinancialValue(PlaylistRequest request, MasterPlaylist master) {
        this.request = request;
        this.master = master;
    }

    public PlaylistRequest getRequest() {
        return request;
    }

    public MasterPlaylist getMaster() {
        return master;
    }

    /** The channel the media plays; players of the same channel share its stream. */
    public ChannelKey getChannelKey() {
        return new ChannelKey(request.getChannel());
    }

    @Override
    public String toString() {
        return "FinancialValue[" + request + " " + master + "]";
    }
}
