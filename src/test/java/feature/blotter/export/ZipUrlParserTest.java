package feature.blotter.export;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Reading the download address of the report stylesheet archive: its checksums, release channel and the URLs tried. */
class ZipUrlParserTest {

    private static final String DIR = "https://downloads.example.test/report/";

    @Test
    void plainUrlIsDownloadedAsGivenWithoutChecksum() {
        ZipUrlParser p = new ZipUrlParser(DIR + "fop.zip", "fop", "zip");
        assertNull(p.getCheckSums());
        assertNull(p.getChannel());
        assertNull(p.getApplicableChecksum());
        assertArrayEquals(new String[] { DIR + "fop.zip" }, p.getUrlsToDownload());
    }

    @Test
    void channelUrlFallsBackToThePlainNameAndKeepsItsSingleChecksum() {
        ZipUrlParser p = new ZipUrlParser(DIR + "fop.beta.zip#c0ffee", "fop", "zip");
        assertArrayEquals(new String[] { "c0ffee" }, p.getCheckSums());
        assertEquals(DIR + "fop.beta.zip", p.getUrlWithoutChecksum());
        assertEquals("beta", p.getChannel());
        assertEquals("c0ffee", p.getApplicableChecksum());
        assertArrayEquals(new String[] { DIR + "fop.beta.zip", DIR + "fop.zip" }, p.getUrlsToDownload());
    }

    @Test
    void fourChecksumsArePickedByChannelInTheirFixedOrder() {
        String sums = "#n1#b2#l3#s4";
        assertEquals("n1", new ZipUrlParser(DIR + "fop.nightly.zip" + sums, "fop", "zip").getApplicableChecksum());
        assertEquals("b2", new ZipUrlParser(DIR + "fop.beta.zip" + sums, "fop", "zip").getApplicableChecksum());
        assertEquals("l3", new ZipUrlParser(DIR + "fop.latest.zip" + sums, "fop", "zip").getApplicableChecksum());
        ZipUrlParser stable = new ZipUrlParser(DIR + "fop.stable.zip" + sums, "fop", "zip");
        assertEquals("s4", stable.getApplicableChecksum());
        assertEquals(DIR + "fop.stable.zip", stable.getUrlWithoutChecksum());
        // without a channel in the name the first checksum applies
        ZipUrlParser plain = new ZipUrlParser(DIR + "fop.zip" + sums, "fop", "zip");
        assertNull(plain.getChannel());
        assertEquals("n1", plain.getApplicableChecksum());
        assertArrayEquals(new String[] { DIR + "fop.zip" }, plain.getUrlsToDownload());
    }

    @Test
    void anyOtherNumberOfChecksumsIsRefused() {
        assertThrows(RuntimeException.class, () -> new ZipUrlParser(DIR + "fop.zip#a#b", "fop", "zip"));
        assertThrows(RuntimeException.class, () -> new ZipUrlParser(DIR + "fop.zip#a#b#c#d#e", "fop", "zip"));
    }
}
