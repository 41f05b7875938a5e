package jcolumn.quotedetails;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import qmor.tickdot.TickDotLocation;

/**
 * The label a group column lays its values and captions out in: it keeps the group's margins at
 * its sides and shows the placeholder text in a value slot that has no value.
 */
public class QuoteService extends BaseLabelColumn {

    private static final long serialVersionUID = 1L;

    private final transient PricesGroupColumn group;
    private final String placeholder;

    public QuoteService(PricesGroupColumn group, String placeholder, TickDotLocation tickDotLocation) {
        super(placeholder, tickDotLocation);
        this.group = group;
        this.placeholder = placeholder == null ? DEFAULT_TEXT : placeholder;
        if (group != null) {
            java.awt.Insets margin = group.getMargins();
            setBorder(BorderFactory.createEmptyBorder(0, margin.left, 0, margin.right));
        }
    }

    /** The group whose values the label lays out. */
    public PricesGroupColumn getGroup() {
        return group;
    }

    /** A value slot with no value shows the placeholder, in the group's alignment. */
    @Override
    protected Component createCellComponent(boolean isPBC, boolean previousSelected, boolean isTrader, int row, Component table) {
        JLabel filler = new JLabel(placeholder);
        filler.setOpaque(false);
        filler.setHorizontalAlignment(group != null ? group.getAlignment() : JLabel.RIGHT);
        return filler;
    }
}
