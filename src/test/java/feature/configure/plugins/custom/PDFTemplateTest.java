/*
 * Checks that extractColumnNames turns each xsl:value-of select in a tickets data row into a
 * lowercase column name, with two selects on one line giving two columns.
 */
package feature.configure.plugins.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.Test;

/** The columns a PDF template's data rows ask for. */
class PDFTemplateTest {

    @Test
    void eachValueOfOnOneLineIsItsOwnColumn() {
        PDFTemplate template = new PDFTemplate("Report");
        template.setTicketsDataRow("<fo:table-cell><xsl:value-of select=\"Symbol\"/></fo:table-cell>"
                + "<fo:table-cell><xsl:value-of select=\"Price\"/></fo:table-cell>");
        assertEquals(Set.of("symbol", "price"), template.extractColumnNames());
    }
}
