package jcolumn.composite;

import java.awt.Color;
import java.awt.Font;

import javax.swing.SwingConstants;

import pelbetec.selection.Context;

/**
 * How a label of a composite cell is laid out and drawn: whether it keeps its own width or shares
 * the room left, the padding it takes, and how it shows that the row's active label applies.
 */
public class LabelStyle {

    /** A clickable button of its own width. */
    public static final LabelStyle BUTTON = new LabelStyle("BUTTON", null, true, 6, 2, false);
    /** An icon of its own width. */
    public static final LabelStyle ICON = new LabelStyle("ICON", null, true, 2, 1, false);
    /** Text sharing the room left. */
    public static final LabelStyle TEXT = new LabelStyle("TEXT", null, false, 0, 4, false);
    /** An action link sharing the room left. */
    public static final LabelStyle ACTION = new LabelStyle("ACTION", null, false, 4, 3, false);
    /** The order status, spanning the cell. */
    public static final LabelStyle STATUS = new LabelStyle("STATUS", null, false, 0, 6, true);
    /** The order status of the newer look, spanning the cell. */
    public static final LabelStyle STATUS_UI2 = new LabelStyle("STATUS_UI2", null, false, 0, 7, true);
    /** The option exercise instruction, of its own width. */
    public static final LabelStyle OPTION_EXERCISE = new LabelStyle("OPTION_EXERCISE", null, true, 4, 3, false);

    private final String name;
    private final Color activeColor;
    private final boolean fixedWidth;
    private final int padding;
    private final int priority;
    private final boolean spanning;

    /**
     * A text style sharing the room left.
     *
     * @param activeColor the foreground of the label while the row's active label applies, or
     *            null to take the active label's foreground
     */
    public LabelStyle(String name, Color activeColor) {
        this(name, activeColor, false, 0, 5, false);
    }

    private LabelStyle(String name, Color activeColor, boolean fixedWidth, int padding, int priority,
            boolean spanning) {
        this.name = name;
        this.activeColor = activeColor;
        this.fixedWidth = fixedWidth;
        this.padding = padding;
        this.priority = priority;
        this.spanning = spanning;
    }

    public String getName() {
        return name;
    }

    /** Whether the label keeps its own width instead of sharing the room left. */
    public boolean isFixedWidth() {
        return fixedWidth;
    }

    /** The pixels added to the width of a label of its own width. */
    public int getPadding() {
        return padding;
    }

    /** Labels of higher priority win the room when the cell is narrow. */
    public int getPriority() {
        return priority;
    }

    /** Whether the label spans the whole cell. */
    public boolean isSpanning() {
        return spanning;
    }

    /**
     * Shows on the label whether the row's active label applies: while active it takes this
     * style's active colour, or the active label's foreground.
     */
    public void configure(CompositeColumnLabel label, CompositeColumnLabel activeLabel, boolean active,
            Context context) {
        if (active) {
            label.setForeground(activeColor != null ? activeColor : activeLabel.getForeground());
        }
    }

    public void applyState(CompositeColumnLabel label, CompositeColumnLabel activeLabel, boolean active,
            Context context) {
        configure(label, activeLabel, active, context);
    }

    /** Sets the alignment and font of the label for this style. */
    public void applyLabelStyle(CompositeColumnLabel label) {
        label.setHorizontalAlignment(fixedWidth || spanning ? SwingConstants.CENTER : SwingConstants.LEADING);
        Font font = label.font();
        if (font != null) {
            label.setFont(font);
        }
    }

    public void applyStyle(CompositeColumnLabel label) {
        applyLabelStyle(label);
    }

    @Override
    public String toString() {
        return name;
    }
}
