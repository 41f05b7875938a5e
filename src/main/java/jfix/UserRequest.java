/*
 * Wraps a received user request. isUserRequest accepts a ProxyMessage only if field 35 is "U" and
 * field 6040 reads as 200. Outgoing, only the StringBuilder overload writes anything: tag 6040 =
 * 200.
 */
package jfix;

import jutils.StringUtils;

public class UserRequest extends FixRequest2 implements EntrySource {
    public UserRequest(ProxyMessage pm) {
        super(pm);
    }

    @Override
    public void appendTo(StringBuffer buf) {
        StringUtils.warn("Invalid usage");
    }

    @Override
    public void appendTo(StringBuilder buf) {
        appendField(buf, 6040, 200);
    }

    /** When the request was sent (tag 52, UTC); null when the message does not say. */
    @Override
    public jutils.CalendarDate getTimestamp() {
        String t = getMessage() == null ? null : getMessage().getField(52);
        return StringUtils.isEmpty(t) ? null : jutils.CalendarDate.parseDateTime(t, "UTC", false);
    }

    public static boolean isUserRequest(ProxyMessage msg) {
        if (msg != null) {
            if ("U".equals(msg.getField(35))) {
                return hasRequestType(msg);
            }
        }

        return false;
    }

    private static boolean hasRequestType(ProxyMessage msg) {
        // A missing or non-numeric 6040 can't equal 200, and a parse failure is caught, so either
        // case gives false.
        try {
            return 200 == msg.getInt(6040);
        } catch (Exception ex) {
            return false;
        }
    }
}
