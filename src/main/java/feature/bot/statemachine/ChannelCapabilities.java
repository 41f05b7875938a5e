package feature.bot.statemachine;

import feature.bot.ui.IBotViewEngineCapabilities$Channel;

import java.util.BitSet;

/**
 * What a connected client reports of itself (its channel and whether it runs the alternative
 * front end) and is told back: the bits of the coils, actions and features the bot supports for it.
 */
public class ChannelCapabilities {
    private final IBotViewEngineCapabilities$Channel channel;
    private final boolean alternative;
    private BitSet supportedCoils = new BitSet();
    private BitSet supportedActions = new BitSet();
    private BitSet supportedFeatures = new BitSet();

    public ChannelCapabilities(IBotViewEngineCapabilities$Channel channel, boolean alternative) {
        this.channel = channel != null ? channel : IBotViewEngineCapabilities$Channel.IBOT_PLATFORM;
        this.alternative = alternative;
    }

    public IBotViewEngineCapabilities$Channel getChannel() {
        return channel;
    }

    /** Whether the client runs the alternative front end of its channel. */
    public boolean isAlternative() {
        return alternative;
    }

    public BitSet getSupportedCoils() {
        return (BitSet) supportedCoils.clone();
    }

    public void setSupportedCoils(BitSet bits) {
        supportedCoils = bits != null ? (BitSet) bits.clone() : new BitSet();
    }

    public BitSet getSupportedActions() {
        return (BitSet) supportedActions.clone();
    }

    public void setSupportedActions(BitSet bits) {
        supportedActions = bits != null ? (BitSet) bits.clone() : new BitSet();
    }

    public BitSet getSupportedFeatures() {
        return (BitSet) supportedFeatures.clone();
    }

    public void setSupportedFeatures(BitSet bits) {
        supportedFeatures = bits != null ? (BitSet) bits.clone() : new BitSet();
    }

    @Override
    public String toString() {
        return "ChannelCapabilities[" + channel + (alternative ? ", alternative" : "") + "]";
    }
}
