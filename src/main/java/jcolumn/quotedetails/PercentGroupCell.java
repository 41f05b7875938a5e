package jcolumn.quotedetails;

import qmor.tickdot.TickDotLocation;

/** A value cell of a group of percentages; its tooltip is the group's description. */
class PercentGroupCell extends BaseLabelColumn {

    private static final long serialVersionUID = 1L;

    private final transient PricesGroupColumn group;

    PercentGroupCell(PricesGroupColumn group) {
        super(DEFAULT_TEXT, TickDotLocation.NONE);
        this.group = group;
    }

    /** The group the cell belongs to. */
    PricesGroupColumn getGroup() {
        return group;
    }

    @Override
    public String getToolTipText() {
        return group == null ? null : group.getDescription();
    }
}
