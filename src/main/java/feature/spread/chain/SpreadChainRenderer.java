package feature.spread.chain;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;

import jclient.Contract2;

import jcolumn.Layout;

/**
 * Marks spread rows in contract cells: a combo contract is drawn in italics and its cell tooltip
 * lists the legs.
 */
public final class SpreadChainRenderer {

    private SpreadChainRenderer() {
    }

    /** Sets the font and the legs tooltip of a contract cell. */
    public static void apply(Layout layout, Contract2 contract, Component cell) {
        if (cell == null || contract == null) {
            return;
        }
        Font font = cell.getFont();
        if (font != null) {
            int style = contract.isCombo() ? font.getStyle() | Font.ITALIC : font.getStyle() & ~Font.ITALIC;
            if (style != font.getStyle()) {
                cell.setFont(font.deriveFont(style));
            }
        }
        decorate(layout, contract, cell);
    }

    /** Sets the legs tooltip of a combo contract's cell; other cells keep no tooltip. */
    public static void decorate(Layout layout, Contract2 contract, Component cell) {
        if (!(cell instanceof JComponent) || contract == null) {
            return;
        }
        ((JComponent) cell).setToolTipText(contract.isCombo() ? legsText(contract) : null);
    }

    /** The legs of the combo, one per line, in html. */
    static String legsText(Contract2 contract) {
        StringBuilder text = new StringBuilder("<html>");
        for (Contract2 leg : contract.legs()) {
            if (text.length() > "<html>".length()) {
                text.append("<br>");
            }
            text.append(leg.getDescription());
        }
        return text.append("</html>").toString();
    }
}
