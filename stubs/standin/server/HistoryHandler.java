// Stand-in for the remote trading server: price history (bars) from the daily bars of its data file.
package standin.server;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers a historical data query (35=U, 6040=10110; request id 6556, request type 7750, the
 * query as XML in 213) with one reply (6040=10112) holding the result as XML: the bars of the
 * query's contract (contractId, else symbol) that end by its endTime (without one: the newest
 * day of the data, the stand-in's "now") and lie within its span (step: "N D", "N W", "N M" or
 * "N Y"), as daily bars ("1 day") or weekly bars ("1 week") made from them. A query the data file cannot answer gets a result with the reason as its error.
 * Cancels (6040=10111) need no answer.
 */
public class HistoryHandler implements Handler {

    static final int QUERY_REQUEST = 10110;
    static final int QUERY_CANCEL = 10111;
    static final int QUERY_REPLY = 10112;
    static final int XML_DATA = 213;

    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

    @Override
    public boolean handle(Session session, FixMessage msg) throws IOException {
        if (msg.getAppType() == QUERY_CANCEL) {
            return true;
        }
        if (msg.getAppType() != QUERY_REQUEST || !"HistoryRequest".equals(msg.get(7750))) {
            return false;
        }
        String xml = String.valueOf(msg.get(XML_DATA));
        String id = msg.get(6556);
        FixMessage reply = FixMessage.app(QUERY_REPLY).set(6556, id).copy(msg, 7750);
        try {
            reply.set(XML_DATA, result(id, bars(xml)));
        } catch (IllegalArgumentException e) {
            reply.set(XML_DATA, error(id, e.getMessage()));
        }
        session.send(reply);
        return true;
    }

    /** The bars the query asks for, oldest first. */
    static List<MarketData.Bar> bars(String xml) {
        MarketData data = MarketData.get();
        MarketData.Contract contract = null;
        String conid = element(xml, "contractId");
        if (conid != null && conid.matches("\\d+")) {
            contract = data.find(Integer.parseInt(conid));
        }
        if (contract == null && element(xml, "symbol") != null) {
            List<MarketData.Contract> found = data.find(element(xml, "symbol"), null);
            contract = found.isEmpty() ? null : found.get(0);
        }
        if (contract == null) {
            throw new IllegalArgumentException("No historical data for the contract " + (conid != null ? conid : element(xml, "symbol")));
        }
        // Without an end time the query asks up to now: the newest day of the data.
        String end = element(xml, "endTime");
        List<MarketData.Bar> all = contract.getBars();
        LocalDate last = end != null && end.length() >= 8 ? LocalDate.parse(end.substring(0, 8), DAY)
                : all.isEmpty() ? LocalDate.MAX : LocalDate.parse(all.get(all.size() - 1).date, DAY);
        LocalDate first = start(last, element(xml, "step"));
        List<MarketData.Bar> bars = new ArrayList<>();
        for (MarketData.Bar bar : all) {
            LocalDate day = LocalDate.parse(bar.date, DAY);
            if (!day.isAfter(last) && (first == null || !day.isBefore(first))) {
                bars.add(bar);
            }
        }
        String size = element(xml, "barSize");
        if (size == null || size.equalsIgnoreCase("1 day")) {
            return bars;
        }
        if (size.equalsIgnoreCase("1 week")) {
            return weekly(bars);
        }
        throw new IllegalArgumentException("No " + size + " bars: the data has daily bars");
    }

    /** The first day of the span that ends on the last day; null for the whole history. */
    private static LocalDate start(LocalDate last, String step) {
        if (step == null || last.equals(LocalDate.MAX)) {
            return null;
        }
        Matcher m = Pattern.compile("\\s*(\\d+)\\s*([DWMY])\\s*").matcher(step.toUpperCase(java.util.Locale.ROOT));
        if (!m.matches()) {
            throw new IllegalArgumentException("Unknown span " + step);
        }
        long n = Long.parseLong(m.group(1));
        ChronoUnit unit = m.group(2).equals("D") ? ChronoUnit.DAYS : m.group(2).equals("W") ? ChronoUnit.WEEKS
                : m.group(2).equals("M") ? ChronoUnit.MONTHS : ChronoUnit.YEARS;
        return last.minus(n, unit).plusDays(1);
    }

    /** Weekly bars made of the daily ones: first open, highest high, lowest low, last close, summed volume. */
    private static List<MarketData.Bar> weekly(List<MarketData.Bar> days) {
        List<MarketData.Bar> weeks = new ArrayList<>();
        MarketData.Bar week = null;
        LocalDate monday = null;
        for (MarketData.Bar day : days) {
            LocalDate d = LocalDate.parse(day.date, DAY);
            LocalDate m = d.minusDays(d.getDayOfWeek().getValue() - 1L);
            if (week != null && m.equals(monday)) {
                week = new MarketData.Bar(week.date, week.open, Math.max(week.high, day.high), Math.min(week.low, day.low),
                        day.close, week.volume + day.volume);
                weeks.set(weeks.size() - 1, week);
            } else {
                week = day;
                monday = m;
                weeks.add(week);
            }
        }
        return weeks;
    }

    /** The result as the client reads it: its bars as events, finished, with the request id. */
    static String result(String id, List<MarketData.Bar> bars) {
        StringBuilder sb = new StringBuilder("<ResultSet><Events varName=\"events\">");
        int index = 0;
        for (MarketData.Bar bar : bars) {
            sb.append("<Bar type=\"solleza.xml.Bar\">");
            value(sb, "Double", "open", bar.open);
            value(sb, "Double", "high", bar.high);
            value(sb, "Double", "low", bar.low);
            value(sb, "Double", "close", bar.close);
            value(sb, "Double", "volume", bar.volume);
            value(sb, "Integer", "index", index++);
            value(sb, "String", "m_time", bar.date + "-00:00:00");
            sb.append("</Bar>");
        }
        sb.append("</Events>");
        value(sb, "Boolean", "complete", true);
        value(sb, "Boolean", "last", true);
        value(sb, "Boolean", "endOfQuery", true);
        value(sb, "String", "requestId", escape(id));
        return sb.append("</ResultSet>").toString();
    }

    static String error(String id, String text) {
        StringBuilder sb = new StringBuilder("<ResultSet>");
        value(sb, "String", "requestId", escape(id));
        value(sb, "String", "error", escape(text));
        return sb.append("</ResultSet>").toString();
    }

    private static void value(StringBuilder sb, String type, String name, Object value) {
        sb.append('<').append(type).append(" varName=\"").append(name).append("\">").append(value).append("</").append(type).append('>');
    }

    /** The text of the first element with the name, unescaped; null when there is none. */
    static String element(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&") : null;
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
