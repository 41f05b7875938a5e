package jcolumn.quotedetails;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import qmor.tickdot.TickDotLocation;

import trader.common.tag.Tag;

/**
 * The label a switchable price group lays the values after its first one out in, with the tick
 * dots on the sides given; also makes the caption labels the groups put before their values.
 */
class dividendsSplitsKey extends BaseLabelColumn {

    private static final long serialVersionUID = 1L;

    /** Text of a label that only lays out other cells: a blank. */
    static final String spacer = BaseLabelColumn.DEFAULT_SEPARATOR;

    dividendsSplitsKey(String text, TickDotLocation... tickDotLocations) {
        super(text, tickDotLocations);
    }

    /** Caption labels for the tags, in their order; shared by every cell that shows them. */
    static Component[] createHeaderLabels(Tag[] tags) {
        return createLabels(tags);
    }

    /** Same as createHeaderLabels: one caption label per tag. */
    static Component[] toComponents(Tag[] tags) {
        return createLabels(tags);
    }

    /**
     * Lays the values out in one line inside this label, followed by the trailing component, which
     * takes the spare width so the values stay packed to the left; no trailing component lets the
     * first value take it.
     */
    void apply(List<Component> values, Component trailing) {
        List<Component> parts = new ArrayList<>(values);
        int grow = 0;
        if (trailing != null) {
            parts.add(trailing);
            grow = parts.size() - 1;
        }
        addFormattedLabel(parts, grow);
    }
}
