package jfix;

import jutils.StringUtils;

public class UserRequest extends FixRequest2 {
    public UserRequest(ProxyMessage pm) {
        super(pm);
    }

    /**
     * This overload only warns and writes nothing; the StringBuilder overload writes the request.
     */
    @Override
    public void appendTo(StringBuffer buf) {
        StringUtils.warn("Invalid usage");
    }

    @Override
    public void appendTo(StringBuilder buf) {
        appendField(buf, 6040, 200);
    }

    /**
     * True only for message type "U" whose field 6040 is 200, the value appendTo writes.
     */
    public static boolean isUserRequest(ProxyMessage msg) {
        if (msg != null) {
            if ("U".equals(msg.getField(35))) {
                return hasRequestType(msg);
            }
        }

        return false;
    }

    private static boolean hasRequestType(ProxyMessage msg) {
        try {
            // A non-numeric 6040 throws here and counts as not a user request.
            return 200 == msg.getInt(6040);
        } catch (Exception ex) {
            return false;
        }
    }
}
