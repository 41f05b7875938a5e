package jcolumn.quotedetails;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import qmor.tickdot.TickDotLocation;

import veldaren.table.sparse.BasicSparseLayoutModel;
import veldaren.table.sparse.LayoutOrientation;
import veldaren.table.sparse.SparseLayoutModel;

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

    /** Text of a label that lays out other cells: a blank, as the group panels start with. */
    public static final String DEFAULT_SEPARATOR = " ";

    private TickDotLocation[] tickDotLocations;
    private transient FinancialsPeriod options;

    public BaseLabelColumn(String text, TickDotLocation tickDotLocation) {
        super(text);
        this.tickDotLocation = tickDotLocation == null ? TickDotLocation.NONE : tickDotLocation;
        setBorder(BorderFactory.createEmptyBorder(0, SIDE_PADDING, 0, SIDE_PADDING));
    }

    /**
     * A label with tick dots on the sides given, the first being the label's own; its parts are
     * laid out by the label's layout model.
     */
    public BaseLabelColumn(String text, TickDotLocation... tickDotLocations) {
        this(text, tickDotLocations == null || tickDotLocations.length == 0 ? TickDotLocation.NONE : tickDotLocations[0]);
        this.tickDotLocations = tickDotLocations == null ? new TickDotLocation[0] : tickDotLocations.clone();
        setLayout(createLayoutModel());
    }

    /** A label column that only lays out the cells of a row: no text of its own, no tick dot. */
    protected BaseLabelColumn() {
        this("", TickDotLocation.NONE);
    }

    /**
     * The cell put in a slot of a laid out row that has no value: an empty label unless a subclass
     * gives another filler.
     */
    protected Component createCellComponent(boolean isPBC, boolean previousSelected, boolean isTrader, int row, Component table) {
        JLabel filler = new JLabel(DEFAULT_STYLE);
        filler.setOpaque(false);
        return filler;
    }

    /**
     * Lays the row out inside this label: the titles in the first line and the values in the
     * second. Values come in pairs of a padding cell and the value, so title i stands above value
     * 2 * i + 1; a title with no value gets a filler cell from createCellComponent.
     */
    public void layoutLabels(List<Component> labels, Component[] titles) {
        removeAll();
        setText("");
        if (!(getLayout() instanceof GridBagLayout)) {
            setLayout(new GridBagLayout());
        }
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.EAST;
        c.weightx = 1;
        int slots = Math.max(labels.size(), titles.length * 2);
        for (int i = 0; i < slots; i++) {
            Component value = i < labels.size() ? labels.get(i) : null;
            if (value == null) {
                value = createCellComponent(false, false, false, i, this);
            }
            c.gridx = i;
            c.gridy = 1;
            add(value, c);
        }
        for (int i = 0; i < titles.length; i++) {
            if (titles[i] != null) {
                c.gridx = 2 * i + 1;
                c.gridy = 0;
                add(titles[i], c);
            }
        }
        revalidate();
    }

    /**
     * Lays the parts out inside this label in one line, in their order; the part at labelIndex
     * takes the spare width, the others keep their own. An index out of range lets none grow.
     */
    protected void addFormattedLabel(List<Component> parts, int labelIndex) {
        removeAll();
        setText("");
        if (!(getLayout() instanceof GridBagLayout)) {
            setLayout(new GridBagLayout());
        }
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        c.gridy = 0;
        for (int i = 0; i < parts.size(); i++) {
            Component part = parts.get(i);
            if (part == null) {
                part = createCellComponent(false, false, false, i, this);
            }
            c.gridx = i;
            c.weightx = i == labelIndex ? 1 : 0;
            add(part, c);
        }
        revalidate();
    }

    /** Lays the components out inside this label one after the other: down for a vertical orientation, else across. */
    public void layoutComponents(List<Component> components, LayoutOrientation orientation) {
        removeAll();
        setText("");
        if (!(getLayout() instanceof GridBagLayout)) {
            setLayout(new GridBagLayout());
        }
        boolean vertical = orientation == LayoutOrientation.VERTICAL;
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = vertical ? GridBagConstraints.WEST : GridBagConstraints.CENTER;
        c.weightx = 1;
        for (int i = 0; i < components.size(); i++) {
            Component component = components.get(i);
            if (component == null) {
                component = createCellComponent(false, false, false, i, this);
            }
            c.gridx = vertical ? 0 : i;
            c.gridy = vertical ? i : 0;
            add(component, c);
        }
        revalidate();
    }

    /** Same as layoutLabels: the values in a line under the titles (or the spacers keeping their places). */
    public void layoutComponents(List<Component> labels, Component[] titles) {
        layoutLabels(labels, titles);
    }

    /** Same as layoutLabels: the values in a line under the titles. */
    public void arrange(List<Component> labels, Component[] titles) {
        layoutLabels(labels, titles);
    }

    /** Once the label lays out a row, it needs the room of the laid out cells, not of its own text. */
    @Override
    public Dimension getPreferredSize() {
        if (getComponentCount() > 0 && getLayout() != null && !isPreferredSizeSet()) {
            return getLayout().preferredLayoutSize(this);
        }
        return super.getPreferredSize();
    }

    public TickDotLocation getTickDotLocation() {
        return tickDotLocation;
    }

    /** The sides of all the label's tick dots; the label's own one when it was given a single side. */
    public TickDotLocation[] getTickDotLocations() {
        return tickDotLocations != null ? tickDotLocations.clone() : new TickDotLocation[] { tickDotLocation };
    }

    /** How many value labels the label shows: a plain label one. */
    protected int getLabelCount() {
        return 1;
    }

    /** The layout the label lays its parts out with: side by side from the leading edge. */
    protected SparseLayoutModel createLayoutModel() {
        return new BasicSparseLayoutModel();
    }

    /** Keeps the period the label's figures are for. */
    public void setOptions(FinancialsPeriod options) {
        this.options = options;
    }

    /** The period the label's figures are for; null until one is set. */
    public FinancialsPeriod getOptions() {
        return options;
    }

    /** Whether the text already carries label formatting, so it is not formatted again. */
    protected static boolean isFormatted(String text) {
        return jutils.StringUtils.isFormatted(text);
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
