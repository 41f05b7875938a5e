package jcolumn.quotedetails;

import java.awt.event.MouseEvent;

import qmor.tickdot.TickDotLocation;

/**
 * The shared label a group column lays its compact line out in; its tooltip is the group's
 * title, so the line reads as the group it belongs to.
 */
public class DescriptionLabelRenderer extends BaseLabelColumn {

    private static final long serialVersionUID = 1L;

    private final transient PricesGroupColumn column;

    public DescriptionLabelRenderer(PricesGroupColumn column, String text, TickDotLocation tickDotLocation) {
        super(text, tickDotLocation);
        this.column = column;
    }

    public PricesGroupColumn getColumn() {
        return column;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        if (column == null || column.getHeaderTag() == null) {
            return super.getToolTipText(event);
        }
        return column.getHeaderTag().getText();
    }
}
