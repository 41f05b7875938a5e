/*
 * Checks that a SidecarScannerContent built from a SidecarScannerTemplate and a list of scans
 * gives back, through toTemplate, the same id, name, product, regions, exchanges, columns,
 * bar-plot column and flags. The first scan supplies the scan type and main filter, and the second
 * scan supplies the second filters. It also checks the defaults of content built from a bare
 * template with no scans, and what an empty content returns.
 */
package scanner.sidecar;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import belvalio.ScannerContent;
import jutils.ArString;
import scanner.AdvancedFilter;
import scanner.Column;
import scanner.Columns;
import scanner.ScanType;
import scanner.sidecar.vehicle.SidecarScannerTemplate;

/** A sidecar scanner's saved content: made from a template, it gives the same template back. */
class SidecarScannerContentTest {

    /**
     * Each scan gets an AdvancedFilter holding a single key and value, so after the round trip
     * each filter can be traced back to its scan.
     */
    private static ScannerContent scan(ScanType type, String key, String value) {
        ScannerContent content = new ScannerContent();
        content.setScanType(type);
        AdvancedFilter filter = new AdvancedFilter();
        filter.set(key, value);
        content.setFilter(filter);
        return content;
    }

    @Test
    void aContentMadeFromATemplateGivesTheTemplateBackWithItsScansFilters() {
        SidecarScannerTemplate template = new SidecarScannerTemplate();
        template.setId(41);
        template.setName("Gappers");
        template.setProduct("STK");
        template.setRegions(new ArString("STK.US.MAJOR"));
        template.setExchanges(new ArString("NYSE"));
        Columns columns = new Columns();
        columns.add(new Column(99));
        columns.add(new Column(390));
        template.setColumns(columns);
        // The bar-plot column is the second column, id 390, and it is checked by that id below.
        template.setBarPlotColumn(columns.get(1));
        template.setPredefined(true);
        template.setSortReversed(true);

        ScannerContentList scans = new ScannerContentList();
        scans.add(scan(ScanType.TOP_PERC_GAIN, "priceAbove", "5"));
        scans.add(scan(ScanType.TOP_PERC_LOSE, "volumeAbove", "1000"));
        SidecarScannerContent content = new SidecarScannerContent(template, scans);
        // Because this column is added after the constructor has run, the size check below expects
        // 2 rather than 3.
        columns.add(new Column(7)); // the content keeps its own copy of the columns

        SidecarScannerTemplate back = content.toTemplate();
        assertEquals(41, back.getId());
        assertEquals("Gappers", back.getName());
        assertEquals("STK", back.getProduct());
        assertEquals(new ArString("STK.US.MAJOR"), back.getRegions());
        assertEquals(new ArString("NYSE"), back.getExchanges());
        assertEquals(2, back.getColumns().size());
        assertEquals(390, back.getBarPlotColumn().getId());
        assertTrue(back.isPredefined() && back.isSortReversed());
        // The first scan supplies the scan type and the main filter, and the second scan's filter
        // comes back as the second filters.
        assertSame(ScanType.TOP_PERC_GAIN, back.getScanType());
        assertEquals("5", back.getFilter().getParameter("priceAbove"));
        assertEquals("1000", back.getSecondFilters().getParameter("volumeAbove"));
    }

    @Test
    void aTemplateWithoutIdOrScansGivesAnUnsavedEmptyContent() {
        SidecarScannerTemplate template = new SidecarScannerTemplate();
        SidecarScannerContent content = new SidecarScannerContent(template, new ScannerContentList());
        // A template whose id was never set gives -1.
        assertEquals(-1, content.getTemplateId());
        assertTrue(content.isEmpty());
        SidecarScannerTemplate back = content.toTemplate();
        // With no scans, toTemplate falls back to ScanType.NONE and gives null second filters.
        assertSame(ScanType.NONE, back.getScanType());
        assertNull(back.getSecondFilters());

        content = new SidecarScannerContent(template, new ScannerContentList());
        // Clearing an already empty content keeps it empty rather than failing.
        content.clearContents();
        assertTrue(content.isEmpty());
        assertEquals(0, content.getContentCount());
        // Asking for index 0 of an empty content returns the shared ScannerContent.NULL instead of
        // throwing.
        assertSame(ScannerContent.NULL, content.getContent(0));
    }
}
