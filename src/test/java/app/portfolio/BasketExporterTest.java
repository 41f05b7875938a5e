package app.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jfix.FixLogon;
import trader.common.tag.Tags;

/** Writing an imported basket back out with its rejected rows marked, next to the original file. */
class BasketExporterTest {

    @TempDir
    Path dir;
    private int devFlag;

    @BeforeEach
    void testBuild() {
        devFlag = FixLogon.DEV_FLAG;
        FixLogon.DEV_FLAG = FixLogon.TEST_BUILD_NO; // test builds write without asking where
    }

    @AfterEach
    void restore() {
        FixLogon.DEV_FLAG = devFlag;
    }

    @Test
    void rejectedRowsAreMarkedAndTheHeaderGetsAStatusColumn() throws Exception {
        String rejected = "," + Tags.REJECTED;
        Path basket = Files.write(dir.resolve("orders.csv"), List.of("Action,Symbol", "BUY,IBM" + rejected,
                "SELL,AAPL", "BUY,MSFT" + rejected));
        BasketExporter exporter = new BasketExporter(basket.toString());
        BasketExporter.getRejectedRows(exporter).add(3);
        BasketExporter.getRejectedRows(exporter).add(4);

        String written = exporter.export(null);
        assertEquals(dir.resolve("orders.rejected.csv").toString(), written);
        assertEquals(List.of("Action,Symbol," + Tags.STATUS, "BUY,IBM,", "SELL,AAPL" + rejected,
                "BUY,MSFT" + rejected), Files.readAllLines(Path.of(written)));
    }

    @Test
    void theMarkerIsAddedOnceToTheNameAndNothingIsWrittenWithoutRejections() throws Exception {
        Path again = Files.write(dir.resolve("orders.rejected.csv"), List.of("Action,Symbol,Status"));
        BasketExporter exporter = new BasketExporter(again.toString());
        assertEquals("", exporter.export(null));
        BasketExporter.getRejectedRows(exporter).add(2);
        // the name is reused as is (so the export overwrites the file it reads)
        assertEquals(again.toString(), exporter.export(null));

        Path bare = dir.resolve("basket");
        assertFalse(Files.exists(bare));
        BasketExporter plain = new BasketExporter(bare.toString());
        BasketExporter.getRejectedRows(plain).add(1);
        assertEquals(bare + ".rejected", plain.export(null)); // missing file: nothing written
    }
}
