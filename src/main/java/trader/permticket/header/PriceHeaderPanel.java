/*
 * Builds a price header that shows two price renderers with a gray " / " label between them, each
 * optionally suffixed with a yield tag or an extra value from the order row. fillHeader clears the
 * panel and rebuilds it from a renderer list. Entries 0 and 2 of that list are displayed, while
 * entries 1 and 3 only lend their icon alignment. Tick formatting and tick-dot placement for the
 * displayed renderers come from the contract's pricing, quote and tick rules. The separator label
 * is created once and re-added on each fill.
 */
package trader.permticket.header;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import feature.formatter.NumberFormatter3;

import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.AbstractYieldColumn;
import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.PriceTextRenderer;

import veldaren.table.sparse.ColumnMajorGridLayout;

import jutils.StringUtils;

import qmor.tickdot.TickDotLocation;

import trader.common.ComponentUtils;

class PriceHeaderPanel extends JPanel {

    private final JLabel separatorLabel = createSeparatorLabel();

    public PriceHeaderPanel() {
        ColumnMajorGridLayout layout = new ColumnMajorGridLayout();

        layout.setRowCount(-1);
        layout.setHorizontalGap(5);
        layout.setVerticalGap(5);

        setLayout(layout);
        setOpaque(false);
    }

    private JLabel createSeparatorLabel() {
        JLabel label = new JLabel(" / ");
        label.setOpaque(false);
        label.setForeground(Color.GRAY);
        return label;
    }

    /**
     * Preconditions: renderers holds at least four entries, and c2 is non-null whenever entry 0 or
     * 2 is a PriceTextRenderer. Text is only appended to here, never set, so the renderers'
     * current text is what gets suffixed.
     */
    public void fillHeader(OrderRow row, Contract2 c2, Columns columns, List<Component> renderers, boolean force) {
        Column column = columns.findById(29);
        Column column2 = columns.findById(28);
        // s1 comes from column 28 and s2 from column 29, and a missing column yields null. show1
        // is true when at least one of the two values is present.
        Object s1 = !StringUtils.isNull(column2) ? column2.extractValue(row) : null;
        Object s2 = !StringUtils.isNull(column) ? column.extractValue(row) : null;
        boolean show1 = !StringUtils.isNull(s1) || !StringUtils.isNull(s2);
        boolean yieldEnabled = Contract2.isYield(c2);

        // Clearing first keeps repeated fills from stacking components in the panel.
        removeAll();

        Component r1 = renderers.get(0);
        if (r1 instanceof PriceTextRenderer) {
            PriceTextRenderer renderer = (PriceTextRenderer) r1;
            // Tick formatting is configured only for tick-enabled pricing with a quote that is not
            // delayed.
            if (c2.getPricing().isTickEnabled() && !c2.getQuote().isDelayed()) {
                NumberFormatter3.configureRenderer(renderer);
            }
            // When the tick rules show the dot for this contract, the renderer's own dot is set to
            // NONE; otherwise it sits on the left here and on the right for the second price, on
            // either side of the separator.
            if (Column.getContext().getTickRules().showsTickDot(c2)) {
                renderer.tickDotLocation(TickDotLocation.NONE);
            } else {
                renderer.tickDotLocation(TickDotLocation.LEFT);
            }
            // force hides the tick dot after placement, whichever location was chosen.
            if (force) renderer.setTickDotHidden();
        }
        add(r1);

        Component r2 = renderers.get(1);
        // The first renderer gets either the yield tag or the value of column 28
        if (r2 instanceof PriceTextRenderer && show1 && (!StringUtils.isNull(s1) || yieldEnabled)
                && r1 instanceof PriceTextRenderer) {
            PriceTextRenderer renderer = (PriceTextRenderer) r1;
            // Suffixes go only onto non-blank text, so an empty price never shows a bare tag. With
            // yield on, text "101.25" becomes "101.25 (" + tagName + ")"; otherwise r2 also lends
            // its icon alignment.
            if (StringUtils.isNotEmpty(renderer.getText().trim())) {
                if (yieldEnabled) {
                    renderer.setText(renderer.getText() + " (" + AbstractYieldColumn.tagName + ")");
                } else {
                    renderer.setText(renderer.getText() + " " + NumberFormatter3.trimTrailingZeros(s1.toString()));
                    AbstractYieldColumn.copyIconAlignment((PriceTextRenderer) r2, renderer);
                }
            }
        }
        // The font is rescaled from r1 on every fill, so the separator follows font changes.
        separatorLabel.setFont(ComponentUtils.scaleFont(r1.getFont()));
        add(separatorLabel);

        Component r3 = renderers.get(2);
        if (r3 instanceof PriceTextRenderer) {
            PriceTextRenderer renderer = (PriceTextRenderer) r3;
            if (c2.getPricing().isTickEnabled() && !c2.getQuote().isDelayed()) {
                NumberFormatter3.configureRenderer(renderer);
            }
            if (Column.getContext().getTickRules().showsTickDot(c2)) {
                renderer.tickDotLocation(TickDotLocation.NONE);
            } else {
                renderer.tickDotLocation(TickDotLocation.RIGHT);
            }
            if (force) renderer.setTickDotHidden();
            ((JComponent) r3).setBorder(NBBOGroupColumn.createRendererBorder());
        }
        add(r3);

        Component r4 = renderers.get(3);
        // Any of these guards leaves r3 unsuffixed: r4 is not a PriceTextRenderer, neither column
        // has a value, there is no column 29 value and yield is off, r3 is not a
        // PriceTextRenderer, or r3's text is blank.
        if (!(r4 instanceof PriceTextRenderer) || !show1) {
            return;
        }
        if (StringUtils.isNull(s2) && !yieldEnabled) {
            return;
        }
        if (!(r3 instanceof PriceTextRenderer)) {
            return;
        }
        // The third renderer gets either the yield tag or the value of column 29
        PriceTextRenderer renderer = (PriceTextRenderer) r3;
        if (StringUtils.isEmpty(renderer.getText().trim())) {
            return;
        }
        if (yieldEnabled) {
            renderer.setText(renderer.getText() + " (" + AbstractYieldColumn.tagName + ")");
            return;
        }
        renderer.setText(renderer.getText() + " " + NumberFormatter3.trimTrailingZeros(s2.toString()));
        AbstractYieldColumn.copyIconAlignment((PriceTextRenderer) r4, renderer);
    }
}
