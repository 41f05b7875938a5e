package feature.rest.eucostandcharges.response;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A downloaded cost-and-charges PDF is written to the chosen file; failed downloads are errors. */
class EUCostAndChargesPdfResponseTest {

    @TempDir
    Path dir;

    /** Runs the body in the state a report response leaves: the response cache set. */
    private static void withCache(ThrowingBody body) throws Exception {
        String[] before = EUCostAndChargesResponse.getCache();
        EUCostAndChargesResponse.setCache(new String[2]);
        try {
            body.run();
        } finally {
            EUCostAndChargesResponse.setCache(before);
        }
    }

    interface ThrowingBody { void run() throws Exception; }

    @Test
    void downloadedPdfIsSavedToTheFile() throws Exception {
        withCache(() -> {
            byte[] pdf = { '%', 'P', 'D', 'F' };
            EUCostAndChargesPdfResponse response = new EUCostAndChargesPdfResponse(200, pdf);
            assertFalse(response.isError());
            Path file = dir.resolve("costs.pdf");
            response.saveToFile(file.toString());
            assertArrayEquals(pdf, Files.readAllBytes(file));
        });
    }

    @Test
    void emptyOrFailedDownloadsWriteNothing() throws Exception {
        withCache(() -> {
            Path empty = dir.resolve("empty.pdf");
            new EUCostAndChargesPdfResponse(200, new byte[0]).saveToFile(empty.toString());
            assertFalse(Files.exists(empty));
            EUCostAndChargesPdfResponse.ERROR_RESPONSE.saveToFile(empty.toString());
            assertFalse(Files.exists(empty));
            assertTrue(EUCostAndChargesPdfResponse.ERROR_RESPONSE.isError());
            assertTrue(new EUCostAndChargesPdfResponse(404, new byte[3]).isError());
            assertTrue(new EUCostAndChargesPdfResponse(500, new byte[3]).isError());
        });
    }
}
