/*
 * Reads contact values out of one XSL stylesheet with a SAX parse and writes them into another
 * stylesheet by plain text replacement. During parsing, any text chunk that starts with a
 * ContactInfo field's prefix stores the rest of the chunk as that field's value. Empty remainders
 * are skipped. Injection then rewrites each ">prefix<" in the target as ">prefix value<". parse5
 * is the only way to get an instance, since the constructor is private, and hasValues tells
 * whether anything was found.
 */
package feature.blotter.export;

import static java.lang.String.format;
import static java.lang.String.valueOf;
import static java.util.Arrays.stream;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils2;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects contact information values from a stylesheet and injects them into another stylesheet.
 */
class StylesheetContactInjector extends DefaultHandler {

    /**
     * Matches a prefix only when it is the whole text of an element: a prefix P becomes ">P<", so
     * any other text next to it prevents a match.
     */
    private static final String tagPattern = ">%s<";
    /**
     * Holds one value per field; a later matching text chunk overwrites an earlier one.
     */
    private final Map<XslFileUpdater.ContactInfo.Field, String> valuesByField = new HashMap<>();

    public static StylesheetContactInjector parse5(File xslFile) throws StylesheetException {
        StylesheetContactInjector injector = new StylesheetContactInjector();

        try {
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // The parser is set not to load external general or parameter entities or the external
            // DTD.
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parserFactory.newSAXParser().parse(xslFile, injector);
        } catch (SAXException | ParserConfigurationException | IOException e) {
            // Parser set-up, XML and I/O failures are all wrapped in StylesheetException together
            // with the file path.
            throw new StylesheetException("Can't parse stylesheet from " + xslFile.getPath(), e);
        }
        return injector;
    }

    public boolean hasValues() {
        return !CollectionUtils2.nullOrEmpty(valuesByField);
    }

    private String getValue(final XslFileUpdater.ContactInfo.Field field) {
        return valuesByField.get(field);
    }

    private static String escapeXml(final String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void storeValue(final XslFileUpdater.ContactInfo.Field field, final String value) {
        // Null or empty values are dropped, so a prefix with nothing after it leaves its field
        // unset and hasValues can stay false.
        if (!StringUtils.nullOrEmpty(value)) {
            valuesByField.put(field, value);
        }
    }

    private Set<XslFileUpdater.ContactInfo.Field> getFields() {
        return valuesByField.keySet();
    }

    /**
     * Rewrites the stylesheet in place as UTF-8, appending each stored value right after its
     * field's prefix, with '&', '<' and '>' escaped (a '$' or '\' in a value is kept). Fields with
     * no stored value leave the file unchanged.
     */
    public void injectContactInfo(File stylesheet) throws StylesheetException {
        try {
            Path path = stylesheet.toPath();
            String content = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
            for (XslFileUpdater.ContactInfo.Field field : getFields()) {
                // String.replace is literal and replaces every occurrence; an element that already
                // holds text after the prefix does not match and is left alone.
                content = content.replace(format(tagPattern, field.prefix()), format(tagPattern, field.prefix() + escapeXml(getValue(field))));
            }
            Files.write(path, content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new StylesheetException("Can't inject contact information to " + stylesheet.getPath(), e);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may deliver an element's text in several calls; each chunk is checked on its own.
        String text = valueOf(ch, start, length);
        stream(XslFileUpdater.ContactInfo.Field.values())
                .filter(field -> startsWithPrefix(text, field))
                .findAny()
                .ifPresent(field -> storeValueFromText(text, field));
    }

    private void storeValueFromText(String text, XslFileUpdater.ContactInfo.Field field) {
        // The value is the text after the prefix, untrimmed: with prefix "P " the text "P 123"
        // gives "123".
        String textValue = text.substring(field.prefix().length());
        storeValue(field, textValue);
    }

    private static boolean startsWithPrefix(String text, XslFileUpdater.ContactInfo.Field field) {
        return text.startsWith(field.prefix());
    }

    private StylesheetContactInjector() {
        super();
    }
}
