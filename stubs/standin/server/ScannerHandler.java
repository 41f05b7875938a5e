// Stand-in for the remote trading server: the market scanner's parameters and scans over its data file.
package standin.server;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the scanner's messages (35=U, the document in 213):
 * <ul>
 * <li>10001, the parameter query: 10002 with the scanner parameters made from the data file - one
 * instrument per security type, a location tree per security type with one location per primary
 * exchange, and the scan types it computes (top % gainers, top % losers, most active);</li>
 * <li>10003, a scan (document: m_id, m_scanCode, m_instrument, m_locations, m_size, m_offset):
 * 10005 with the contracts of the instrument and locations ranked by the scan (the change from
 * the previous close, or the volume, in each contract's benchmark);</li>
 * <li>10004, a cancelled scan: nothing more is sent for it.</li>
 * </ul>
 */
public class ScannerHandler implements Handler {

    static final int PARAMETERS_QUERY = 10001;
    static final int PARAMETERS = 10002;
    static final int SCAN = 10003;
    static final int CANCEL = 10004;
    static final int RESULT = 10005;

    /** The scans computed: scan code, name, the benchmark column's name. */
    private static final String[][] SCAN_TYPES = {
        { "TOP_PERC_GAIN", "Top % Gainers", "Change %" },
        { "TOP_PERC_LOSE", "Top % Losers", "Change %" },
        { "MOST_ACTIVE", "Most Active", "Volume" },
    };

    @Override
    public boolean handle(Session session, FixMessage msg) throws IOException {
        switch (msg.getAppType()) {
            case PARAMETERS_QUERY:
                session.send(FixMessage.app(PARAMETERS).set(213, parameters(MarketData.get())));
                return true;
            case SCAN:
                session.send(FixMessage.app(RESULT).set(213, scan(MarketData.get(), msg.get(213))));
                return true;
            case CANCEL:
                return true;
            default:
                return false;
        }
    }

    /** The security types of the data file, each with the primary exchanges of its contracts. */
    private static Map<String, Set<String>> exchangesByType(MarketData data) {
        Map<String, Set<String>> types = new LinkedHashMap<>();
        for (MarketData.Contract c : data.contracts()) {
            types.computeIfAbsent(c.secType, t -> new LinkedHashSet<>()).add(c.primaryExchange);
        }
        return types;
    }

    /** The parameter document, in the field-by-field form the client's XML reader takes. */
    static String parameters(MarketData data) {
        Map<String, Set<String>> types = exchangesByType(data);
        String typeList = String.join(",", types.keySet());
        StringBuilder xml = new StringBuilder("<ScanParameterResponse>");
        xml.append("<InstrumentList varName=\"m_instrumentList\">");
        for (String type : types.keySet()) {
            xml.append("<Instrument type=\"scanner.Instrument\">")
                    .append(text("m_name", type + " (" + String.join(", ", types.get(type)) + ")"))
                    .append(text("m_type", type)).append(text("m_secType", type))
                    .append("</Instrument>");
        }
        xml.append("</InstrumentList>");
        xml.append("<LocationTree varName=\"m_locationTree\">");
        for (Map.Entry<String, Set<String>> e : types.entrySet()) {
            String type = e.getKey();
            xml.append("<Location type=\"scanner.Location\">").append(text("displayName", type + " - all exchanges"))
                    .append(text("m_locationCode", type + ".ALL")).append(text("m_instruments", type))
                    .append(text("m_tags", type)).append("<LocationTree varName=\"m_children\">");
            for (String exchange : e.getValue()) {
                xml.append("<Location type=\"scanner.Location\">").append(text("displayName", exchange))
                        .append(text("m_locationCode", type + "." + exchange)).append(text("m_instruments", type))
                        .append(text("m_tags", type)).append("</Location>");
            }
            xml.append("</LocationTree></Location>");
        }
        xml.append("</LocationTree>");
        xml.append("<ScanTypeList varName=\"m_scanTypeList\">");
        for (String[] scan : SCAN_TYPES) {
            xml.append("<ScanType type=\"scanner.ScanType\">").append(text("m_displayName", scan[1]))
                    .append(text("m_scanCode", scan[0])).append(text("m_instruments", typeList))
                    .append(text("m_benchmarkName", scan[2])).append(text("m_access", "allowed"))
                    .append("</ScanType>");
        }
        xml.append("</ScanTypeList>");
        // no sidecar scanner templates
        xml.append("<SidecarScannerDefaults varName=\"m_sidecarScannerDefaults\">")
                .append("<SidecarScannerTemplateList varName=\"m_templates\"/></SidecarScannerDefaults>");
        return xml.append("</ScanParameterResponse>").toString();
    }

    /** The answer to a scan: the data file's contracts of its instrument and locations, ranked. */
    static String scan(MarketData data, String request) {
        String id = value(request, "m_id");
        String code = value(request, "m_scanCode");
        String instrument = value(request, "m_instrument");
        Set<String> locations = new LinkedHashSet<>();
        for (String location : value(request, "m_locations").split("[,;]")) {
            if (!location.trim().isEmpty()) {
                locations.add(location.trim());
            }
        }
        int size = number(value(request, "m_size"), 50);
        int offset = number(value(request, "m_offset"), 0);

        StringBuilder xml = new StringBuilder("<ScanResponse>").append(text("m_id", id));
        String[] scanType = null;
        for (String[] s : SCAN_TYPES) {
            if (s[0].equals(code)) {
                scanType = s;
            }
        }
        if (scanType == null) {
            return xml.append(text("m_errorText", "Unknown scan code " + code)).append("</ScanResponse>").toString();
        }
        List<MarketData.Contract> found = new ArrayList<>();
        for (MarketData.Contract c : data.contracts()) {
            if (c.secType.equalsIgnoreCase(instrument) && inLocations(c, locations) && matches(code, c)) {
                found.add(c);
            }
        }
        Comparator<MarketData.Contract> order = "MOST_ACTIVE".equals(code)
                ? Comparator.comparingLong((MarketData.Contract c) -> c.getQuote().volume).reversed()
                : Comparator.comparingDouble(ScannerHandler::change);
        found.sort("TOP_PERC_GAIN".equals(code) ? order.reversed() : order);

        int from = Math.min(Math.max(offset, 0), found.size());
        int to = Math.min(found.size(), from + Math.max(size, 0));
        xml.append(text("m_total", found.size())).append(text("m_size", to - from)).append(text("m_offset", from))
                .append(text("m_scanTime", new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.ROOT).format(new Date())))
                .append("<Contracts varName=\"m_contracts\">");
        for (int i = from; i < to; i++) {
            MarketData.Contract c = found.get(i);
            String benchmark = "MOST_ACTIVE".equals(code) ? String.valueOf(c.getQuote().volume)
                    : String.format(Locale.ROOT, "%.2f%%", change(c));
            xml.append("<Contract type=\"scanner.Contract\">").append(text("m_contractID", c.conid))
                    .append(text("m_rank", i)).append(text("m_benchmark", benchmark)).append("</Contract>");
        }
        return xml.append("</Contracts></ScanResponse>").toString();
    }

    /** Gainers have risen since the previous close, losers have fallen; every contract is active. */
    private static boolean matches(String code, MarketData.Contract c) {
        switch (code) {
            case "TOP_PERC_GAIN":
                return change(c) > 0;
            case "TOP_PERC_LOSE":
                return change(c) < 0;
            default:
                return c.getQuote().volume > 0;
        }
    }

    /** A location "TYPE.ALL" (or none) takes every exchange, "TYPE.EXCHANGE" that primary exchange. */
    private static boolean inLocations(MarketData.Contract c, Set<String> locations) {
        if (locations.isEmpty()) {
            return true;
        }
        for (String location : locations) {
            String exchange = location.substring(location.indexOf('.') + 1);
            if (location.startsWith(c.secType + ".") && ("ALL".equals(exchange) || exchange.equalsIgnoreCase(c.primaryExchange))) {
                return true;
            }
        }
        return false;
    }

    /** The change of the last price from the previous close, in percent. */
    static double change(MarketData.Contract c) {
        MarketData.Quote q = c.getQuote();
        return q.close == 0 ? 0 : (q.last - q.close) / q.close * 100;
    }

    private static String text(String field, Object value) {
        return "<s varName=\"" + field + "\">" + escape(String.valueOf(value)) + "</s>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The text of the element of the request document, unescaped; empty when it has none. */
    private static String value(String xml, String element) {
        if (xml == null) {
            return "";
        }
        Matcher m = Pattern.compile("<" + element + ">(.*?)</" + element + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&") : "";
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
