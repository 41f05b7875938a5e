package feature.configure.plugins.custom;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.blotter.BlotterEmailConfig;

/** The blotter's PDF stylesheet: its four editable rows are read into a template and replaced by a template's rows. */
class PdfTemplateLoaderTest {

    static final String STYLESHEET = String.join("\n",
            "<fo:block><xsl:value-of select=\"ExecutionSummaryTableTitle\"/></fo:block>",
            "<fo:table-row>", "<fo:table-cell>Summary</fo:table-cell>", "</fo:table-row>",
            "<fo:table-row>", "<fo:table-cell>Symbol</fo:table-cell>", "</fo:table-row>",
            "<fo:block>OrdersTableTitle</fo:block>",
            "<fo:table-row>", "<fo:table-cell>Side</fo:table-cell>", "<!-- more columns -->", "</fo:table-row>",
            "<xsl:template match=\"FilledTicket\">",
            "<fo:table-row>", "<fo:table-cell><xsl:value-of select=\"Underlying\"/></fo:table-cell>", "</fo:table-row>",
            "</xsl:template>",
            "<xsl:template match=\"ExecutionSummaryTableRow\">",
            "<fo:table-row>", "<fo:table-cell><xsl:value-of select=\"Qty\"/></fo:table-cell>", "</fo:table-row>",
            "</xsl:template>", "<!-- end -->", "");

    private final File file = BlotterEmailConfig.defaultTemplateFile();
    private byte[] saved;

    @BeforeEach
    void writeStylesheet() throws Exception {
        saved = file.exists() ? Files.readAllBytes(file.toPath()) : null;
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), STYLESHEET.getBytes(StandardCharsets.UTF_8));
    }

    @AfterEach
    void restore() throws Exception {
        if (saved != null) {
            Files.write(file.toPath(), saved);
        } else {
            Files.deleteIfExists(file.toPath());
        }
    }

    @Test
    void rowsAreReadFromTheStylesheetAndNameTheExportedColumns() {
        PDFTemplate template = new PDFTemplate("Mine");
        PdfTemplateLoader.loadTemplate(template);
        assertEquals("<fo:table-cell>Symbol</fo:table-cell>", template.getSummaryHeader());
        assertEquals("<fo:table-cell>Side</fo:table-cell>", template.getTicketsHeader(), "a comment ends the row");
        assertEquals("<fo:table-cell><xsl:value-of select=\"Underlying\"/></fo:table-cell>", template.getTicketsDataRow());
        assertEquals("<fo:table-cell><xsl:value-of select=\"Qty\"/></fo:table-cell>", template.getSummaryDataRow());
        assertEquals(Set.of("underlying", "symbol", "qty"), template.extractColumnNames(), "underlying brings symbol");
    }

    @Test
    void fillingPutsEachTemplateRowInPlaceOfTheStylesheetsRow() {
        PDFTemplate template = new PDFTemplate("Mine");
        template.setSummaryHeader("S-HEAD");
        template.setTicketsHeader("T-HEAD");
        template.setTicketsDataRow("T-ROW");
        template.setSummaryDataRow("S-ROW");
        String expected = STYLESHEET
                .replace("<fo:table-row>\n<fo:table-cell>Symbol</fo:table-cell>\n", "<fo:table-row>S-HEAD\n")
                .replace("<fo:table-row>\n<fo:table-cell>Side</fo:table-cell>\n<!-- more columns -->\n", "<fo:table-row>T-HEAD\n")
                .replace("<fo:table-row>\n<fo:table-cell><xsl:value-of select=\"Underlying\"/></fo:table-cell>\n", "<fo:table-row>T-ROW\n")
                .replace("<fo:table-row>\n<fo:table-cell><xsl:value-of select=\"Qty\"/></fo:table-cell>\n", "<fo:table-row>S-ROW\n");
        assertEquals(expected, PdfTemplateLoader.fillTemplate(STYLESHEET, template));

        PDFTemplate blank = new PDFTemplate("Blank");
        assertEquals(STYLESHEET, PdfTemplateLoader.fillTemplate(STYLESHEET, blank), "blank rows keep the stylesheet's");
    }
}
