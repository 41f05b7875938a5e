package feature.bot.ui;

import java.util.BitSet;
import java.util.List;

import org.apache.logging.log4j.LogManager;

/**
 * What a bot view engine can show; the channel it answers through decides how replies are shaped.
 */
public interface IBotViewEngineCapabilities {

    IBotViewEngineCapabilities$Channel getChannel();

    /**
     * Whether the engine shows the given coil, action or feature. The platform channel shows
     * everything; engines of other channels name what they show.
     */
    default boolean isSupported(Enum<?> item) {
        return getChannel() == IBotViewEngineCapabilities$Channel.IBOT_PLATFORM;
    }

    /** Hands the engine the phrases its dictation should expect; engines without dictation log them only. */
    default void sendSamples(List<String> samples) {
        LogManager.getLogger(IBotViewEngineCapabilities.class).debug("The {} channel takes no dictation samples ({} given)",
                getChannel(), samples != null ? samples.size() : 0);
    }

    /** What a view engine may offer besides plain replies. */
    enum Feature {
        /** Rendered images of charts and templates. */
        IMAGES,
        /** Charts drawn by the engine itself. */
        CHARTS,
        /** Spoken input and replies. */
        VOICE,
        /** The FYI notifications. */
        FYI,
        /** The handshake when the engine connects. */
        HANDSHAKE;

        /** The bits (by ordinal) of the features the engine supports. */
        public static BitSet toSupportedBitSet(IBotViewEngineCapabilities capabilities) {
            BitSet bits = new BitSet();
            for (Feature feature : values()) {
                if (capabilities.isSupported(feature)) {
                    bits.set(feature.ordinal());
                }
            }
            return bits;
        }
    }
}
