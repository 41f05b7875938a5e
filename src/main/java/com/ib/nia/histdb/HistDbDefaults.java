package com.ib.nia.histdb;

import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.ChannelMode;

/**
 * Defaults of the volatility curve store.
 */
public final class HistDbDefaults {

    /** Curves are fitted on the default channel, in this application, until a mode is chosen. */
    public static final ChannelMode DEFAULT_CHANNEL_MODE = new ChannelMode(Channel.DEFAULT, Channel.Mode.Frontend);

    /** Same as DEFAULT_CHANNEL_MODE: the mode a curve or contract has until one is chosen. */
    public static final ChannelMode DEFAULT_MODE = DEFAULT_CHANNEL_MODE;

    private HistDbDefaults() {
    }
}
