package advisor.profiles.clearing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import norrivio.attribs.Clearing;

/** The account/clearing table shown for a profile's clearing defaults, and the clearing each default stands for. */
class ClearingHtmlTest {

    private static ClearingView view(TreeMap<String, String> rows, String fallback) {
        return new ClearingView() {
            public boolean hasRows() { return !rows.isEmpty(); }
            public String getFallbackText() { return fallback; }
            public TreeMap<String, String> getRows() { return rows; }
        };
    }

    @Test
    void rowsBecomeTableInAccountOrderWithSelectForMissingClearing() {
        TreeMap<String, String> rows = new TreeMap<>();
        rows.put("UG2", "");
        rows.put("U1", "CLR9");
        assertEquals("<html><table><tr><th>Account</th><th>Clearing</th></tr>"
                + "<tr><td>U1</td><td>CLR9</td></tr>"
                + "<tr><td>U2</td><td>Select</td></tr></table></html>",
                ClearingHtml.toHtml(view(rows, "none")));
    }

    @Test
    void noRowsGivesFallbackText() {
        assertEquals("No clearing", ClearingHtml.toHtml(view(new TreeMap<>(), "No clearing")));
    }

    @Test
    void firmMapsToClearing() {
        assertSame(Clearing.getOrCreate(null, "PTA"), new ClearingDefault("PTA", "f", "A").toClearing());
        assertSame(Clearing.getOrCreate(null, "IB"), new ClearingDefault("IB", "f", "A").toClearing());
        assertSame(Clearing.NULL_CLEARING, new ClearingDefault("", "f", "A").toClearing());
        Clearing away = new ClearingDefault("F7", "f", "A").toClearing();
        assertEquals("F7", away.getFirm());
        assertEquals("Away", away.getIntention());
    }
}
