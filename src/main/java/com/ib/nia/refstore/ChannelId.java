package com.ib.nia.refstore;

/**
 * The channels volatility curves are fitted on.
 */
public final class ChannelId {
    /** The channel used when none is chosen. */
    public static final Channel DEFAULT = Channel.DEFAULT;
    /** Curves fitted on the server. */
    public static final Channel BACKEND = new Channel("BACKEND");
    /** Curves fitted in this application only. */
    public static final Channel LOCAL = new Channel("LOCAL");

    private ChannelId() {
    }
}
