/*
 * Builds a trades request (type 72 in tag 6040) covering a time window, optionally for one
 * account. The constructors set the end to midnight after the request date and, unless a start is
 * given, the start to midnight of the request date, in the client's time zone when translation is
 * enabled. appendTo(StringBuilder) writes the fields and records the start and end as millis,
 * which read -1 until it runs; with useRawEnd the end sent comes from setEndOverride.
 */
package jfix;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import jclient.ClientContext;
import jutils.CalendarDate;
import jutils.StringUtils;
import jutils.TimeUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.iserver.ClientIds;
import twslaunch.iserver.TranslationContext;
import twslaunch.jutils.ClientTimeZones;
import twslaunch.jutils.Diagnostics;

public class FixTradesRequest extends FixComponent implements PendingRequest {
    private static final Logger LOG =
            LogManager.getLogger(FixTradesRequest.class);

    private static final long WINDOW_MILLIS = 600000L;

    private final String startTime;
    private final String endTime;
    private final String requestId;
    private final String account;
    private final boolean useRawEnd;
    private String endOverride;
    private long startMillis = -1;
    private long endMillis = -1;

    @Override
    public String getRequestId() {
        return requestId;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public FixTradesRequest(String account, Date req,
                            String reqId, String st,
                            boolean useRawEnd) {
        startTime = st;
        endTime = endCalendar(req).toTimestamp();
        requestId = reqId;
        this.account = account;
        this.useRawEnd = useRawEnd;

        boolean hasStart = StringUtils.isNotEmpty(startTime);

        if (hasStart && StringUtils.isNotEmpty(endTime)) {
            // A start at or after the end only logs a warning; the request is still built.
            if (TimeUtils.compareTimes(startTime, endTime) >= 0) {
                String msg =
                        "FixTradesRequest init warning: Start Time is later" +
                                " or same as End Time:" + startTime + " end:" + endTime;

                StringUtils.warn(msg);
            }
        }
    }

    public FixTradesRequest(Date req, String reqId,
                            boolean useRawEnd) {
        // A null account means appendTo writes neither tag 1 nor tag 6539.
        this(null, req, reqId, useRawEnd);
    }

    public FixTradesRequest(String account, Date req, String reqId,
                            boolean useRawEnd) {
        this(account, req, reqId,
                startOfWindow(req).toTimestamp(), useRawEnd);
    }

    private static final CalendarDate newCalendar() {
        CalendarDate cal = new CalendarDate();

        // With translation enabled, the zone is that of the current client, or of the default
        // client id when none is current; otherwise it is left as created.
        if (TranslationContext.getInstance().isEnabled()) {
            TimeZone tz =
                    ClientTimeZones.forClient((ClientContext.hasCurrentClient()) ?
                            ClientContext.currentClient().clientId() :
                            ClientIds.DEFAULT_CLIENT_ID).getTimeZone();

            if (tz != null) cal.setTimeZone(tz);
        }

        return cal;
    }

    // a start day more than one week but less than eight days back is moved to ten minutes past one week ago
    private static CalendarDate startOfWindow(Date req) {
        CalendarDate winday = newCalendar();
        // now is read before setTime replaces the calendar's time with the request date.
        long now = winday.getTimeInMillis();

        winday.setTime(req);

        TimeUtils.clearTime((Calendar) winday);

        long diff = now - winday.getTimeInMillis();

        // 604800000 ms is 7 days and 691200000 ms is 8 days; e.g. a request date whose midnight
        // lies 7.5 days back gives diff 7.5 days, so the start becomes now minus 7 days plus 10
        // minutes.
        if (diff > 604800000L && diff < 691200000L) {
            winday.setTimeInMillis(now - 604800000L + WINDOW_MILLIS);
        }

        return winday;
    }

    private static CalendarDate endCalendar(Date req) {
        CalendarDate end = newCalendar();

        end.setTime(req);
        // Adding a day, then clearing the time, gives the midnight ending the request date: a
        // request at 15:30 on one day ends at 00:00 the next.
        end.add(Calendar.DATE, 1);

        TimeUtils.clearTime((Calendar) end);

        return end;
    }

    @Override
    protected Appendable createBuffer() {
        return new StringBuilder(128);
    }

    @Override
    public final void appendTo(StringBuffer buf) {
        // createBuffer returns a StringBuilder, and only the StringBuilder overload writes fields;
        // this one only warns.
        Diagnostics.warn("Invalid usage");
    }

    @Override
    public void appendTo(StringBuilder buf) {
        boolean hasAcc = StringUtils.isNotEmpty(account);

        LOG.info("Sending trade request{}{} from {} to {}; requestId={}",
                (hasAcc) ? " for " : "",
                (hasAcc) ? account : "",
                startTime, endTime, requestId);

        appendField(buf, 6040, 72);

        // With an account, tag 1 and tag 6539, holding the start time, come before the window
        // tags.
        if (hasAcc) {
            appendField(buf, 1, account);
            appendField(buf, 6539, startTime);
        }

        String st = startTime;

        // With useRawEnd, the end sent is what setEndOverride stored, null if it was never called;
        // the computed endTime is then only logged.
        String et = (useRawEnd) ? endOverride : endTime;

        appendField(buf, 6536, st);
        appendField(buf, 6537, et);

        // The millis come from the values actually sent, so with useRawEnd endMillis follows the
        // override.
        startMillis = CalendarDate.parseMillis(st);
        endMillis = CalendarDate.parseMillis(et);

        appendField(buf, 6556, requestId);
    }

    protected void setEndOverride(String e) {
        // Ignored unless useRawEnd was set at construction.
        if (useRawEnd) endOverride = e;
    }
}
