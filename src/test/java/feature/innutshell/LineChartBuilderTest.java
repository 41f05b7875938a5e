/*
 * Parses a small chart document with the JDK DOM parser, wraps it in a TemplateXmlParser and
 * builds a line chart from the root element. The resulting template must carry the chart's own
 * title.
 */
package feature.innutshell;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

import feature.bot.ui.template.natives.LineChartTemplate;

class LineChartBuilderTest {

    @Test
    void chartCarriesItsTitle() throws Exception {
        // Both the chart and its series have a title element, so reading the series title would
        // yield "A" instead of "Rates".
        String xml = "<chart><title>Rates</title><series_collection><series><title>A</title>"
                + "<data>1|2</data></series></series_collection></chart>";
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        TemplateXmlParser parser = new TemplateXmlParser("n", document);
        LineChartBuilder builder = new LineChartBuilder(parser, document.getDocumentElement());
        assertEquals("Rates", ((LineChartTemplate) builder.toTemplate()).getTitle());
    }
}
