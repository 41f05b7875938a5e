package jtable.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jclient.BlotterComponent;
import jtable.basic.PageColumnModel;

/** A page's tables exported to a CSV file: one line per row, the cell texts cleaned of markup and quoted where needed. */
class CsvPageExporterTest {

    @TempDir
    Path dir;

    /** Exports fixed cells for each table, the way the price export collects its own rows. */
    private static final class Exporter extends CsvPageExporter {
        final Map<BlotterComponent, List<List<String>>> cells = new HashMap<>();
        final List<Boolean> exportModeWhileCollecting = new ArrayList<>();

        @Override protected void writeHeader(PrintWriter out, BlotterComponent blotter) {
            out.println("Symbol,Bid,Note,");
        }

        @Override protected void collectRows(BlotterComponent blotter, List<List<String>> rows) {
            exportModeWhileCollecting.add(blotter.isExportMode());
            List<List<String>> own = cells.get(blotter);
            rows.add(own.get(0));
            if (own.size() == 1) throw new IllegalStateException("table closed while exporting");
            rows.addAll(own.subList(1, own.size()));
        }
    }

    @Test
    void theTablesOfAPageAreWrittenToTheChosenFileWhoseFolderIsRemembered() throws Exception {
        BlotterComponent[] tables = new BlotterComponent[3];
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < tables.length; i++) tables[i] = new BlotterComponent();
        });
        Exporter exporter = new Exporter();
        exporter.cells.put(tables[0], Arrays.asList(
                Arrays.asList("IBM", "<html><span class=bid>Bid</span> <span>1.5</span></html>", "?"),
                Arrays.asList("A, B", "1.5E7", "")));
        exporter.cells.put(tables[1], Arrays.asList(Arrays.asList("MSFT", "<html><b>2</b></html>", "x"))); // fails after it
        exporter.cells.put(tables[2], Arrays.asList(Arrays.asList("AAPL", "12.50", "<span>new</span>"), Arrays.asList()));
        Map<BlotterComponent, PageColumnModel> page = new LinkedHashMap<>();
        for (BlotterComponent table : tables) page.put(table, null);
        Path file = dir.resolve("page.csv");
        exporter.setOutputPath(file.toString());

        exporter.exportPage(null, page);

        assertEquals(Arrays.asList("Symbol,Bid,Note,", "IBM,Bid 1.5,NoMD,", "\"A, B\",\"15,000,000\",,",
                "MSFT,<html><b>2</b></html>,x,", "AAPL,12.50,new,", ""), Files.readAllLines(file));
        assertEquals(Arrays.asList(true, true, true), exporter.exportModeWhileCollecting);
        for (BlotterComponent table : tables) assertFalse(table.isExportMode());
        assertEquals(dir.toString(), CsvPageExporter.getLastDirectory());
    }

    @Test
    void onlyWholeNumbersInScientificNotationAreReformattedAndOnlySpanTextsExtracted() {
        assertEquals("12.5", CsvPageExporter.formatNumber("12.5"));
        assertEquals("qty 1e5", CsvPageExporter.formatNumber("qty 1e5"));
        assertEquals("-0.00025", CsvPageExporter.formatNumber("-2.5E-4"));
        assertEquals("Bid 1.5", CsvPageExporter.extractText("<span a=1>Bid</span>x<span></span><span>1.5</span>"));
        assertEquals("", CsvPageExporter.extractText("no spans"));
    }
}
