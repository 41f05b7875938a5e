package feature.bot.ui;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import jclient.Contract2;

/**
 * The view engine a bot reply is rendered for: the request flags it can render (the same bits
 * the request carries, such as 128, 512 and 4096) and how contracts are written in its replies.
 */
public interface BotMessageContext {

    /** The request flags the engine can render, as a bit mask. */
    int getCapabilities();

    /** Whether the conversation is cleared before a command is shown. */
    boolean isWipeOnCommand();

    /** Whether the engine can run commands meant for the given view target. */
    boolean isTargetSupported(String target);

    default boolean supportsCapability(int flag) {
        return (getCapabilities() & flag) == flag;
    }

    default boolean supportsCapability128() {
        return supportsCapability(128);
    }

    default boolean supportsCapability512() {
        return supportsCapability(512);
    }

    default boolean supportsCapability4096() {
        return supportsCapability(4096);
    }

    /** The engine's reply texts by key, from the language texts. */
    default TextBundle getTextBundle() {
        return new TextBundle();
    }

    /** Makes the screens the replies of position commands are shown under. */
    default PositionScreens getPositionScreens() {
        return new PositionScreens();
    }

    /** Writes a contract as its description, the way the engine's replies name it. */
    default Format getFormatter() {
        return new Format() {
            private static final long serialVersionUID = 1L;

            @Override
            public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
                if (obj instanceof Contract2) {
                    return toAppendTo.append(((Contract2) obj).getDescription());
                }
                return toAppendTo.append(obj);
            }

            @Override
            public Object parseObject(String source, ParsePosition pos) {
                pos.setErrorIndex(pos.getIndex());
                return null;
            }
        };
    }
}
