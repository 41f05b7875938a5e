package feature.analystaction;

import solleza.xml.XmlPayload;

import jutils.StringUtils;

/**
 * Tells analyst action results apart from other fundamentals results: like top news, whose
 * document root is named after its feed, an analyst action document has the root element of the
 * upgrades and downgrades feed.
 */
public final class AnalystActionFilter {

    /** The feed the analyst actions come from, and the root element of its documents. */
    public static final String FEED_TAG = "BRFUPDN";

    private AnalystActionFilter() {
    }

    /** True when the XML result is an analyst action document. */
    public static boolean matches(String xml) {
        return StringUtils.nameEquals(XmlPayload.rootElementName(xml), FEED_TAG);
    }
}
