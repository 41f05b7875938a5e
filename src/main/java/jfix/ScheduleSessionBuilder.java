package jfix;

import java.util.HashSet;
import java.util.Set;

import feature.combo.ScheduleSession;

/**
 * Fills one session of a schedule response from its fields; the tags already set tell when a
 * repeated tag starts the next session.
 */
class ScheduleSessionBuilder {

    private final FixScheduleResponse response;
    private final ScheduleSession session;
    private final Set<Integer> tags = new HashSet<>();

    ScheduleSessionBuilder(FixScheduleResponse response, ScheduleSession session) {
        this.response = response;
        this.session = session;
    }

    ScheduleSession getSession() {
        return session;
    }

    boolean hasTag(int tag) {
        return tags.contains(tag);
    }

    /**
     * Tag 75 is the trading day (yyyyMMdd), 6841 and 6842 the open and close in the schedule's
     * zone, 6843 whether day orders are cancelled after the session, 6844 whether it is liquid.
     */
    void setField(int tag, String value) {
        tags.add(tag);
        switch (tag) {
            case 75:
                session.setTradingDay(jutils.StringUtils.parseInt(value));
                break;
            case 6841:
                session.setOpen(FixScheduleResponse.parseScheduleDate(value, response.getTimeZone()));
                break;
            case 6842:
                session.setClose(FixScheduleResponse.parseScheduleDate(value, response.getTimeZone()));
                break;
            case 6843:
                session.setCancelDayOrders(isSet(value));
                break;
            case 6844:
                session.setLiquid(isSet(value));
                break;
            default:
                break;
        }
    }

    private static boolean isSet(String value) {
        return "Y".equalsIgnoreCase(value) || "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
