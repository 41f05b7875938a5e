/*
 * Checks that PriceFontHelper sets the font style of a price label from the row's formatter and
 * contract. For an italic-priced contract, a DefaultFormatter instance gives italic and
 * IPriceFormatter.DEFAULT gives plain, whatever style the label had before. A contract of another
 * type, a null contract and setFontForPrice with a null argument leave the style as it was.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.IPriceFormatter;
import jclient.Contract2;
import jfix.ColumnFilter;

/** Prices of italic-priced contracts show in italics when their formatter has its own format, plain otherwise. */
class PriceFontHelperTest {

    private static final Contract2 ITALIC = new Contract2(8314, "IBM", ColumnFilter.ITALIC_PRICE, "SMART", "USD");

    /**
     * Gives the label a 12-point Dialog font in the starting style, applies the helper on the
     * Swing event thread and returns the resulting style. invokeAndWait blocks until the change is
     * made, so the read that follows sees it.
     */
    private static int styleAfter(int style, IPriceFormatter formatter, Contract2 contract) throws Exception {
        JLabel label = new JLabel("1.25");
        SwingUtilities.invokeAndWait(() -> {
            label.setFont(new Font(Font.DIALOG, style, 12));
            PriceFontHelper.setFontForRow(label, formatter, contract);
        });
        return label.getFont().getStyle();
    }

    @Test
    void italicPricedContractsFollowTheirFormatter() throws Exception {
        IPriceFormatter own = new IPriceFormatter.DefaultFormatter();
        assertEquals(Font.ITALIC, styleAfter(Font.PLAIN, own, ITALIC));
        assertEquals(Font.ITALIC, styleAfter(Font.ITALIC, own, ITALIC));
        assertEquals(Font.PLAIN, styleAfter(Font.ITALIC, IPriceFormatter.DEFAULT, ITALIC));
        assertEquals(Font.PLAIN, styleAfter(Font.PLAIN, IPriceFormatter.DEFAULT, ITALIC));
    }

    @Test
    void otherContractsKeepTheirFont() throws Exception {
        IPriceFormatter own = new IPriceFormatter.DefaultFormatter();
        assertEquals(Font.PLAIN, styleAfter(Font.PLAIN, own, new Contract2(8315, "MSFT", ColumnFilter.STOCK, "SMART", "USD")));
        // A null contract keeps an italic label italic, even with the DEFAULT formatter that turns
        // italic-priced rows plain.
        assertEquals(Font.ITALIC, styleAfter(Font.ITALIC, IPriceFormatter.DEFAULT, null));
        JLabel label = new JLabel("1.25");
        SwingUtilities.invokeAndWait(() -> {
            label.setFont(new Font(Font.DIALOG, Font.ITALIC, 12));
            PriceFontHelper.setFontForPrice(label, null);
        });
        assertEquals(Font.ITALIC, label.getFont().getStyle());
    }
}
