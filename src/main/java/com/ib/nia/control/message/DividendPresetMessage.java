package com.ib.nia.control.message;

import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.nia.control.RefStoreListener;
import com.ib.nia.refstore.DataChannel;

/**
 * A dividend of a contract saved for a channel and replayed into the reference store at startup.
 * The payload is "channel#serialized dividend".
 */
public class DividendPresetMessage extends QueueMessage {

    private final DividendEntry dividend;
    private final DataChannel channel;

    public DividendPresetMessage(long sequenceNo, RefStoreListener source, DividendEntry dividend, DataChannel channel) {
        super(sequenceNo, source);
        this.dividend = dividend;
        this.channel = channel == null ? DataChannel.AUTO : channel;
    }

    public DividendEntry getDividend() {
        return dividend;
    }

    public DataChannel getChannel() {
        return channel;
    }

    /** Presets replay saved state, so they are not treated as fresh data. */
    @Override
    public boolean isFresh() {
        return false;
    }

    @Override
    public MsgName name() {
        return MsgName.DivPrst;
    }

    @Override
    public String payload() {
        return channel.getName() + "#" + (dividend == null ? "" : dividend.serialize());
    }

    public static DividendPresetMessage parse(String payload, long sequenceNo, RefStoreListener source) {
        String[] parts = payload.split("#", 2);
        DataChannel channel = parts[0].isEmpty() ? DataChannel.AUTO : DataChannel.of(parts[0]);
        DividendEntry dividend = parts.length > 1 && !parts[1].isEmpty() ? DividendEntry.deserialize(parts[1]) : null;
        return new DividendPresetMessage(sequenceNo, source, dividend, channel);
    }

    @Override
    public String toString() {
        return super.toString() + " | " + channel + "|" + dividend;
    }
}
