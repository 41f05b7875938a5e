/*
 * Lays out two value pairs in one row, each pair split by a grey " x " label, and picks which pair
 * comes first from compact mode. The caller passes four components: indexes 0 and 1 form one pair,
 * and 2 and 3 form the other. layoutComponents rebuilds the children on every call and reuses the
 * same two spacer labels.
 */
package jcolumn.quotedetails;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jcolumn.PriceTextRenderer;

import veldaren.table.sparse.SparseLayoutManager;

import qmor.tickdot.TickDotLocation;

import trader.common.ComponentUtils;

class ComponentPanel
extends JPanel {
    /**
     * Both spacers are created once and re-added on every layout. The removeAll at the start of
     * layoutComponents detaches them first, so they never appear twice.
     */
    private final JLabel leftLabel = this.newSpacerLabel();
    private final JLabel rightLabel = this.newSpacerLabel();

    public ComponentPanel() {
        SparseLayoutManager sparseLayoutManager = new SparseLayoutManager();
        sparseLayoutManager.setHgap(5);
        sparseLayoutManager.setVgap(5);
        this.setLayout(sparseLayoutManager);
        this.setOpaque(false);
    }

    private JLabel newSpacerLabel() {
        JLabel label = new JLabel(" x ");
        label.setOpaque(false);
        label.setForeground(Color.GRAY);
        return label;
    }

    /**
     * Needs at least four components; a shorter list throws IndexOutOfBoundsException at the get
     * calls. A price renderer that opens a pair gets its tick dots moved to the left. Each spacer
     * takes a label font derived from the component just before it.
     */
    public void layoutComponents(List<Component> list) {
        this.removeAll();
        String[] headers = AbstractQuoteDetailsColumn.getHeaders();
        Component rightFirst = list.get(2);
        Component rightSecond = list.get(3);
        Component leftFirst = rightFirst;
        if (headers == null) {
            if (leftFirst instanceof PriceTextRenderer) {
                ((PriceTextRenderer) rightFirst).tickDotLocation(TickDotLocation.LEFT);
            }
            this.rightLabel.setFont(ComponentUtils.deriveLabelFont(rightFirst.getFont()));
            leftFirst = list.get(0);
        }
        Component leftSecond = list.get(1);
        boolean flag = leftFirst instanceof PriceTextRenderer;
        if (headers == null) {
            if (flag) {
                ((PriceTextRenderer) leftFirst).tickDotLocation(TickDotLocation.LEFT);
            }
            this.leftLabel.setFont(ComponentUtils.deriveLabelFont(leftFirst.getFont()));
            if (headers != null) {
                this.add(leftSecond);
                return;
            }
            // With compact mode on, the order is 0, x, 1, 2, x, 3. Otherwise the pair at 2 and 3
            // leads: 2, x, 3, 0, x, 1.
            flag = BidAskGroupColumn.isCompactMode();
        }
        if (flag) {
            this.add(leftFirst);
            this.add(this.leftLabel);
            this.add(leftSecond);
            this.add(rightFirst);
            this.add(this.rightLabel);
            this.add(rightSecond);
            if (headers == null) {
                return;
            }
        }
        this.add(rightFirst);
        this.add(this.rightLabel);
        this.add(rightSecond);
        this.add(leftFirst);
        this.add(this.leftLabel);
        this.add(leftSecond);
    }
}
