package feature.bot.statemachine.commands;

import feature.bot.ui.IBotViewEngineCapabilities;

import java.util.BitSet;

/**
 * A reply action that opens a window of the desktop: the bot page asks for it with a tws:// link
 * ("tws://prt" opens the portfolio, "tws://acn" the account, "tws://scn" the scanners).
 */
public class BotTwsActionCommand {
    public static final String LINK_PREFIX = "tws://";

    /** The desktop windows a reply can open, by the code of their link. */
    public enum TwsActionType {
        OPEN_PORTFOLIO("prt"),
        OPEN_ACCOUNT("acn"),
        OPEN_SCANNER("scn");

        private final String code;

        TwsActionType(String code) {
            this.code = code;
        }

        public String code() {
            return code;
        }

        /** The type of the link's code; null for a code no window has. */
        public static TwsActionType forCode(String code) {
            for (TwsActionType type : values()) {
                if (type.code.equals(code)) {
                    return type;
                }
            }
            return null;
        }

        /** The bits (by ordinal) of the actions the view engine offers. */
        public static BitSet toSupportedBitSet(IBotViewEngineCapabilities capabilities) {
            BitSet bits = new BitSet();
            for (TwsActionType type : values()) {
                if (capabilities.isSupported(type)) {
                    bits.set(type.ordinal());
                }
            }
            return bits;
        }
    }

    private final TwsActionType action;

    public BotTwsActionCommand(TwsActionType action) {
        this.action = action;
    }

    public TwsActionType getAction() {
        return action;
    }

    /** The link the page opens the window with. */
    public String getLink() {
        return LINK_PREFIX + action.code();
    }

    @Override
    public String toString() {
        return getLink();
    }
}
