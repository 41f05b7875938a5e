/*
 * Turns a top news XML stream into a TopNewsResponse. parse builds a JDOM document, and
 * parseDocument finds the TOPNEWS element and hands it to NewsItemList. NewsItemList calls
 * NewsItem.parse for each E entry, and NewsItem calls parseDate for its DATE text. The tag
 * constants and the hot prefix are shared with those classes.
 */
package feature.rss.topnews.data;

import feature.rss.topnews.TopNewsResponse;

import java.io.IOException;
import java.io.InputStream;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import jutils.StringUtils;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class TopNewsXmlParser {

    // Prefix marking a hot headline.
    public static String SEPARATOR = "!";

    /**
     * Expects a literal Z and optional milliseconds of exactly three digits, read in GMT; text
     * without the Z, or with a fraction of another length, fails to parse.
     */
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter
            .ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS]'Z'")
            .withZone(ZoneId.of("GMT"));

    public static final String TOP_NEWS_TAG = "TOPNEWS";
    public static final String ITEM_TAG = "E";
    public static final String ID_TAG = "ID";
    public static final String HEADLINE_TAG = "HEADLINE";
    public static final String DATE_TAG = "DATE";

    private TopNewsXmlParser() {
    }

    public static TopNewsResponse parse(InputStream inputStream) throws JDOMException, IOException {

        SAXBuilder builder = new SAXBuilder();
        // External general and parameter entities and external DTD loading are turned off, so
        // building the document does not fetch outside resources.
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document document = builder.build(inputStream);
        return parseDocument(document);
    }

    public static TopNewsResponse parseDocument(Document document) {
        boolean strictParsing = NewsItem.isStrictMode();

        TopNewsResponse response = new TopNewsResponse();

        for (Object content : document.getContent()) {
            if (strictParsing && !(content instanceof Element)) {
                continue;
            }

            Element element = (Element) content;
            String name = element.getName();
            boolean matches = StringUtils.nameEquals(name, TOP_NEWS_TAG);

            if (!strictParsing) {
                return response;
            }
            // In strict mode only the first TOPNEWS element is read, and a document without one
            // yields an empty response.
            if (matches) {
                response.getItems().addAll(NewsItemList.parseItems(element));
                return response;
            }
        }

        return response;
    }

    public static Date parseDate(Element element) {
        boolean lenient = NewsItem.isLenient();

        if (!lenient && element == null) {
            throw new IllegalArgumentException("xml element is required");
        }
        // Text that does not match the pattern surfaces as a DateTimeParseException from
        // ZonedDateTime.parse.
        return Date.from(ZonedDateTime.parse(element.getText(), DATE_FORMAT).toInstant());
    }
}
