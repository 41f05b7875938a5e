package feature.bot;

import feature.bot.nlp.NlpRequestItem;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A developer sample file: a list of request elements, each with the typed input and the canned
 * reply, in the form the voice recognition expectations log writes them:
 * <pre>
 * &lt;request&gt;
 *     &lt;input&gt;&lt;![CDATA[buy 100 AAPL]]&gt;&lt;/input&gt;
 *     &lt;home_exchange&gt;US&lt;/home_exchange&gt;            (optional)
 *     &lt;flags&gt;8&lt;/flags&gt;                               (optional)
 *     &lt;response&gt;&lt;![CDATA[{"query_result": {...}}]]&gt;&lt;/response&gt;
 * &lt;/request&gt;
 * </pre>
 * The request elements may stand under any root element or on their own. A file that cannot be
 * read gives no entries; a request without input or with a reply that is no JSON object is
 * skipped.
 */
public final class SampleFile {
    private static final Logger LOG = LogManager.getLogger(SampleFile.class);

    private final File file;
    private final Map<NlpRequestItem, SampleResponse> entries;

    private SampleFile(File file, Map<NlpRequestItem, SampleResponse> entries) {
        this.file = file;
        this.entries = Collections.unmodifiableMap(entries);
    }

    /** Reads the file. */
    public static SampleFile load(File file) {
        Map<NlpRequestItem, SampleResponse> entries = new LinkedHashMap<>();
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            // Drop any XML declaration, then wrap, so that files with bare request elements parse.
            text = text.replaceFirst("^\\s*<\\?xml[^>]*\\?>", "");
            Document doc = parse("<samples>" + text + "</samples>");
            NodeList requests = doc.getElementsByTagName("request");
            for (int i = 0; i < requests.getLength(); i++) {
                readRequest((Element) requests.item(i), entries);
            }
        } catch (IOException e) {
            LOG.warn("Cannot read sample file {}", file, e);
        } catch (Exception e) {
            LOG.warn("Cannot parse sample file {}", file, e);
        }
        return new SampleFile(file, entries);
    }

    private static Document parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setExpandEntityReferences(false);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        return builder.parse(new InputSource(new StringReader(xml)));
    }

    private static void readRequest(Element request, Map<NlpRequestItem, SampleResponse> entries) {
        String input = childText(request, "input");
        String response = childText(request, "response");
        if (input == null || response == null) {
            return;
        }
        NlpRequestItem item = new NlpRequestItem(input.trim());
        String homeExchange = childText(request, "home_exchange");
        if (homeExchange != null) {
            item.setParameter("home_exchange", homeExchange.trim());
        }
        String flags = childText(request, "flags");
        if (flags != null) {
            try {
                item.addFlags(Integer.parseInt(flags.trim()));
            } catch (NumberFormatException e) {
                LOG.warn("Bad flags '{}' of sample '{}'", flags, input);
            }
        }
        try {
            entries.put(item, new SampleResponse(new JSONObject(response.trim())));
        } catch (RuntimeException e) {
            LOG.warn("Sample '{}' has no JSON reply", input, e);
        }
    }

    private static String childText(Element parent, String name) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName())) {
                return child.getTextContent();
            }
        }
        return null;
    }

    /** The samples, request to reply, in the order of the file. */
    public Map<NlpRequestItem, SampleResponse> getEntries() {
        return entries;
    }

    /** The samples by request, as getEntries. */
    public Map<NlpRequestItem, SampleResponse> getRequests() {
        return getEntries();
    }

    public File getFile() {
        return file;
    }

    @Override
    public String toString() {
        return file + " (" + entries.size() + " samples)";
    }
}
