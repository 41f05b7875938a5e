package jcolumn.quotedetails;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import qmor.tickdot.TickDotLocation;

import trader.common.tag.Tag;

/**
 * A label cell of a quote details group: its text, and the side its tick dot is drawn on.
 */
public class BaseLabelColumn extends JLabel {

    private static final long serialVersionUID = 1L;

    /** Text of a value cell that has no value yet. */
    public static final String DEFAULT_TEXT = "-";

    /** Text a styled value cell starts with. */
    public static final String DEFAULT_STYLE = " ";

    /** Pixels of empty space left and right of a label's text. */
    public static final int SIDE_PADDING = 3;

    private final TickDotLocation tickDotLocation;

    public BaseLabelColumn(String text, TickDotLocation tickDotLocation) {
        super(text);
        this.tickDotLocation = tickDotLocation == null ? TickDotLocation.NONE : tickDotLocation;
        setBorder(BorderFactory.createEmptyBorder(0, SIDE_PADDING, 0, SIDE_PADDING));
    }

    public TickDotLocation getTickDotLocation() {
        return tickDotLocation;
    }

    /** A title label showing the tag's text. */
    public static Component createLabel(Tag tag) {
        JLabel label = new JLabel(tag == null ? "" : tag.getText());
        label.setHorizontalAlignment(SwingConstants.LEFT);
        label.setBorder(BorderFactory.createEmptyBorder(0, SIDE_PADDING, 0, SIDE_PADDING));
        return label;
    }

    /** Title labels for the tags, in their order. */
    public static Component[] createLabels(Tag[] tags) {
        Component[] labels = new Component[tags.length];
        for (int i = 0; i < tags.length; i++) {
            labels[i] = createLabel(tags[i]);
        }
        return labels;
    }

    public static Component[] createComponents(Tag[] tags) {
        return createLabels(tags);
    }

    /** True for the text of a cell that shows no value. */
    public static boolean isPlaceholder(String text) {
        return text == null || text.trim().isEmpty() || DEFAULT_TEXT.equals(text.trim());
    }
}
