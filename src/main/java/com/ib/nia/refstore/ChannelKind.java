package com.ib.nia.refstore;

/**
 * Whether a value (an interest rate, a dividend) comes from the automatic source or was entered
 * by the user.
 */
public enum ChannelKind {
    AUTO(DataChannel.AUTO),
    MANUAL(DataChannel.MANUAL);

    private final DataChannel channel;

    ChannelKind(DataChannel channel) {
        this.channel = channel;
    }

    /** The data channel of the kind. */
    public DataChannel channel() {
        return channel;
    }

    /** The kind of the channel: MANUAL for the manual channel, AUTO for any other. */
    public static ChannelKind of(Channel channel) {
        return DataChannel.MANUAL.equals(channel) ? MANUAL : AUTO;
    }
}
