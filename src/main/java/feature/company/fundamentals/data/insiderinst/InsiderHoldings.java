package feature.company.fundamentals.data.insiderinst;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import jclient.InsiderInstData;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The insider and institutional holders of one company, read from the fundamentals content: each
 * element with a shares attribute is a holder, with its name, kind ("insider" or "institution"),
 * share count and percent of the shares outstanding.
 */
public final class InsiderHoldings {
    private static final Logger LOG = LogManager.getLogger(InsiderHoldings.class);

    /** No holdings: the value before anything was loaded. */
    public static final InsiderHoldings EMPTY = new InsiderHoldings(0, Collections.emptyList());

    private final int conid;
    private final List<Holder> holders;

    private InsiderHoldings(int conid, List<Holder> holders) {
        this.conid = conid;
        this.holders = holders;
    }

    /**
     * Reads the holdings of the contract from the content.
     *
     * @return the holdings, or null when the content is blank or not readable
     */
    public static InsiderHoldings create(int conid, String content) {
        if (StringUtils.isBlank(content)) {
            return null;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(content)));
            NodeList all = doc.getElementsByTagName("*");
            List<Holder> holders = new ArrayList<>();
            for (int i = 0; i < all.getLength(); i++) {
                Element e = (Element) all.item(i);
                if (!e.hasAttribute("shares")) {
                    continue;
                }
                String name = e.hasAttribute("name") ? e.getAttribute("name") : e.getTextContent().trim();
                boolean institution = "institution".equalsIgnoreCase(e.getAttribute("type"));
                long shares = parseLong(e.getAttribute("shares"));
                double percent = parseDouble(e.getAttribute("percent"));
                holders.add(new Holder(name, institution, shares, percent));
            }
            return new InsiderHoldings(conid, Collections.unmodifiableList(holders));
        } catch (Exception ex) {
            LOG.warn("Cannot read insider holdings of {}: {}", conid, ex.toString());
            return null;
        }
    }

    /** Whether the holdings are missing or list no holder. */
    public static boolean isEmpty(InsiderHoldings holdings) {
        return holdings == null || holdings.holders.isEmpty();
    }

    public int getConid() {
        return conid;
    }

    public List<Holder> getHolders() {
        return holders;
    }

    /** The totals of the insiders and of the institutions; unset parts stay MAX_VALUE. */
    public InsiderInstData getTotals() {
        double insiderPct = Double.MAX_VALUE;
        long insiderShares = Long.MAX_VALUE;
        double instPct = Double.MAX_VALUE;
        long instShares = Long.MAX_VALUE;
        for (Holder h : holders) {
            if (h.isInstitution()) {
                instPct = add(instPct, h.getPercent());
                instShares = add(instShares, h.getShares());
            } else {
                insiderPct = add(insiderPct, h.getPercent());
                insiderShares = add(insiderShares, h.getShares());
            }
        }
        return new InsiderInstData(insiderPct, insiderShares, instPct, instShares);
    }

    private static double add(double total, double value) {
        if (!StringUtils.isValid(value)) {
            return total;
        }
        return StringUtils.isValid(total) ? total + value : value;
    }

    private static long add(long total, long value) {
        if (value == Long.MAX_VALUE) {
            return total;
        }
        return total == Long.MAX_VALUE ? value : total + value;
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    private static double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    /** One holder: name, whether an institution, shares held and percent of the company. */
    public static final class Holder {
        private final String name;
        private final boolean institution;
        private final long shares;
        private final double percent;

        Holder(String name, boolean institution, long shares, double percent) {
            this.name = name;
            this.institution = institution;
            this.shares = shares;
            this.percent = percent;
        }

        public String getName() {
            return name;
        }

        public boolean isInstitution() {
            return institution;
        }

        public long getShares() {
            return shares;
        }

        public double getPercent() {
            return percent;
        }
    }
}
