package jalrotor.trades;

import jfix.FixFieldReader;
import jfix.ProxyMessage;

/**
 * Checks stored alert messages before they are turned into alerts again.
 */
public final class MouseHandler {
    /** The log of the trades storages and their requests. */
    public static final org.apache.logging.log4j.Logger LOGGER = org.apache.logging.log4j.LogManager.getLogger(MouseHandler.class);

    /** MsgType: every FIX message has one. */
    private static final int MSG_TYPE = 35;

    private MouseHandler() {
    }

    /**
     * Whether the message is a well-formed alert message: it has a body with a message type and a
     * time the alert can be dated by.
     */
    public static boolean isValid(ProxyMessage message) {
        if (message == null || message.getBody() == null || message.getBody().isEmpty()) {
            return false;
        }
        FixFieldReader fields = message.getFieldMap();
        return fields.hasField(MSG_TYPE) && AccountSpecs.hasTime(fields);
    }
}
