package feature.rss.topnews;

import feature.rss.topnews.data.TopNewsXmlParser;

import solleza.xml.XmlPayload;

import jutils.StringUtils;

/**
 * Tells top news results apart from other fundamentals results: a top news result is a document
 * whose root is the top news element.
 */
public final class TopNewsFilter {

    private TopNewsFilter() {
    }

    /** True when the XML result is a top news document. */
    public static boolean matches(String xml) {
        return StringUtils.nameEquals(XmlPayload.rootElementName(xml), TopNewsXmlParser.TOP_NEWS_TAG);
    }
}
