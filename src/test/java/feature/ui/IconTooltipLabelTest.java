package feature.ui;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;

/** The icon label of a flagged contract shows the contract's icon with a link tooltip built for it. */
class IconTooltipLabelTest {

    private static Contract2 flagged(int conid, String iconName) {
        Contract2 c = new Contract2(conid, "FLG" + conid, ColumnFilter.FLAGGED, "SMART", "USD");
        c.setIconName(iconName);
        return c;
    }

    @Test
    void labelShowsTheContractsIconAndReusesItsTooltipUntilTheIconChanges() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            IconTooltipLabel label = new IconTooltipLabel();
            assertFalse(label.createToolTip() instanceof ESGDisplayConfig, "without an icon the plain tooltip is used");

            label.updateContract(flagged(8801, "crypto"));
            assertNotNull(label.getIcon());
            JToolTip tip = label.createToolTip();
            assertTrue(tip instanceof ESGDisplayConfig);
            assertTrue(((ESGDisplayConfig) tip).isActive());
            assertEquals(IconTooltipLabel.buildLinkText("crypto"), tip.getClientProperty("tiptext"));
            assertSame(tip, label.createToolTip(), "built once per icon");

            label.updateContract(null); // an empty contract keeps the icon
            assertSame(tip, label.createToolTip());
            label.updateContract(flagged(8802, "esg"));
            assertNotSame(tip, label.createToolTip(), "a new icon builds a new tooltip");
        });
    }

    @Test
    void onlyFlaggedContractsWithAnIconNeedTheTooltip() {
        assertTrue(IconTooltipLabel.needsTooltip(flagged(8803, "crypto")));
        assertFalse(IconTooltipLabel.needsTooltip(flagged(8804, " ")));
        Contract2 plain = new Contract2(8805, "PLN", ColumnFilter.STOCK, "SMART", "USD");
        plain.setIconName("crypto");
        assertFalse(IconTooltipLabel.needsTooltip(plain));
        assertFalse(IconTooltipLabel.needsTooltip(null));
    }
}
