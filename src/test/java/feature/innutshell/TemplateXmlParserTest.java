/*
 * Builds a model from a document whose summary header text is split by an XML comment, passing an
 * empty map. The header must read "Rates up": the text on both sides of the comment is joined and
 * the comment's content is dropped.
 */
package feature.innutshell;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class TemplateXmlParserTest {

    @Test
    void commentsInTextAreNotShown() throws Exception {
        String xml = "<n id=\"1\" score=\"0\"><summary><header>Rates <!-- draft -->up</header></summary><details/></n>";
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        TemplateXmlParser parser = new TemplateXmlParser("n", document);
        assertEquals("Rates up", parser.buildModel(Collections.emptyMap()).getSummaryHeader());
    }
}
