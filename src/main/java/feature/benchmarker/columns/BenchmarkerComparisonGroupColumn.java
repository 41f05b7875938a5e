package feature.benchmarker.columns;

import feature.benchmarker.comparison.BenchmarkComparison;
import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import jclient.ClientContext;
import jclient.Contract2;

import jcolumn.Columns;
import jcolumn.Layout;
import jcolumn.ColumnType;
import jcolumn.quotedetails.PricesGroupColumn;
import jcolumn.quotedetails.QuoteColumnPanel;

import jtable.basic.CellContext;

import veldaren.table.sparse.OrderEntryTable;
import veldaren.table.sparse.SparseCellRenderer;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Base class for benchmarker comparison columns. <br>
 * Comprised of a left group of labeled values and a right group of labeled
 * values, with an optional icon whose tooltip lists the related contracts.
 */
public abstract class BenchmarkerComparisonGroupColumn extends PricesGroupColumn {

    /**
     * Above this count the summary appends an "and N more" note. The symbol list itself is cut
     * only by the 60-character truncation.
     */
    private static final int MAX_LISTED_ITEMS = 10;
    private static final int MARGIN = 5;
    /**
     * A fixed gap between the groups. The glue added after it pushes the right group to the right
     * edge.
     */
    private static final int GAP_WIDTH = 10;

    private final transient JPanel contentPanel = new JPanel();
    private transient QuoteColumnPanel leftGroup;
    private transient QuoteColumnPanel rightGroup;
    private transient JPanel rowPanel;
    /**
     * Shared by all cells. It holds the summary from the last configured row that had items.
     */
    private transient String tooltipText;
    private transient JPanel labelArea;
    /**
     * Keyed by column id and rebuilt on every configureRenderer call. It is null before the first
     * call.
     */
    private transient Map<Integer, Rectangle> cellBounds;

    @Override
    protected int getSpan() {
        return 1;
    }

    @Override
    public boolean isClickable(MouseEvent event) {
        return true;
    }

    /**
     * Builds a map of the contained component bounds (relative to the given
     * panel) for the given components.
     *
     * @param components
     *            the components whose bounds are desired.
     * @param columns
     *            the columns whose ids key the map.
     * @param panel
     *            the parent panel.
     * @return the map
     */
    protected static Map<Integer, Rectangle> computeCellBounds(List<Component> components,
            Columns columns, JComponent panel) {
        // Components must have at least columns.size() + 1 entries, because index j + 1 is read.
        Map<Integer, Rectangle> bounds = new HashMap<>();

        // Uses the widest pair of neighbouring preferred widths for every rectangle. For example,
        // widths 40 and 25 give 65.
        int labelWidth = 0;
        for (int j = 0; j < columns.size(); j++) {
            int left = components.get(j).getPreferredSize().width;
            int right = components.get(j + 1).getPreferredSize().width;
            int left_plus_right = left + right;
            if (labelWidth < left_plus_right) {
                labelWidth = left_plus_right;
            }
        }

        for (int i = 0; i < columns.size(); i++) {
            int labelCol = i;

            Component gComp = components.get(labelCol);
            final Point cellLoc = SwingUtilities.convertPoint(gComp, gComp.getX(), gComp.getY(),
                    panel);
            Rectangle bounds2 =
                    new Rectangle(cellLoc.x, cellLoc.y, labelWidth, gComp.getSize().height);
            bounds.put(columns.get(labelCol).columnId(), bounds2);

        }

        return bounds;
    }


    /**
     * Checks if the point lies strictly inside the component, with the
     * component's vertical bounds shifted by the given offset.
     *
     * @param component
     *            the component
     * @param y
     *            the vertical offset
     * @param point
     *            the point
     * @return true if contained, false otherwise
     */
    private static boolean containsPoint(Component component, int y, Point point) {
        // Null arguments give false. Bounds are exclusive, x is compared with the component's own
        // x and width, and only the vertical range is moved by y.
        return (null != component) && (null != point) && (point.getY() < (y + component.getHeight()))
                && (point.getY() > (component.getY() + y))
                && (point.getX() < component.getWidth()) && (point.getX() > component.getX());
    }


    /**
     * Creates the column and its content panel.
     *
     * @param columnGroupName
     * @param priority
     */
    public BenchmarkerComparisonGroupColumn(int columnGroupName, int priority) {
        super(columnGroupName, priority, ColumnType.BENCHMARKER);
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.X_AXIS));
        contentPanel.setOpaque(false);
    }

    @Override
    public String getToolTipText(CellContext cellContext, Object value, MouseEvent event) {
        // labelArea stays null until a row with items is configured, so until then this check is
        // false.
        if (containsPoint(labelArea, getColumnIndex(cellContext), event.getPoint())) {
            if (value instanceof BenchmarkComparison) {
                List<Contract2> items = buildItems((BenchmarkComparison) value);
                return items.isEmpty() ? null
                        : buildSummary(items, getSingularTag(), getPluralTag()).toString();
            }
            return tooltipText;
        }

        // In column order, the first non-null sub-column tooltip wins.
        for (int i = 0; i < getColumns().size(); i++) {
            String text = getColumns().get(i).getToolTipText(cellContext, value, event);
            if (text != null) {
                return text;
            }
        }

        // Debug tooltip with the previous day's NLV
        if (StringUtils.isDebugMode()) {
            double prevDayNlv = Double.MAX_VALUE;
            if (value instanceof BenchmarkComparison) {
                prevDayNlv = ((BenchmarkComparison) value).getInput().getPortfolio().getPrevDayNlv();
            }
            return new StringBuilder().append("prev day NLV ")
                    .append(!StringUtils.isValid(prevDayNlv) ? " unknown" : StringUtils.formatDouble(prevDayNlv))
                    .toString();
        }

        return super.getToolTipText(cellContext, value, event);
    }

    /**
     * Gets the vertical offset used when hit-testing the label area in the
     * given CellContext.
     *
     * @param cellContext
     *            the CellContext
     * @return the vertical offset
     */
    protected abstract int getColumnIndex(CellContext cellContext);

    /**
     * Gets the label (tag) used in the tooltip summary when there is a single
     * item.
     *
     * @return the singular label
     */
    protected abstract Tag getSingularTag();

    /**
     * Gets the label (tag) used in the tooltip summary when there are several
     * items.
     *
     * @return the plural label
     */
    protected abstract Tag getPluralTag();

    /**
     * Layout cells.
     *
     * @param components
     *            the components to layout
     */
    protected abstract void layoutCells(List<Component> components);

    /**
     * Builds the tooltip for the implementing class.
     *
     * @param comparison the {@link BenchmarkComparison} information.
     */
    public void buildTooltip(BenchmarkComparison comparison) {
        // Overwrites the shared tooltip text for all cells.
        tooltipText =
                buildSummary(buildItems(comparison), getSingularTag(), getPluralTag()).toString();
    }

    /**
     * Creates a swing label with the given text and font foreground.
     *
     * @param text
     * @param valueFontForeground
     * @return the JLabel object
     */
    protected JLabel createLabel(String text, Color valueFontForeground) {
        JLabel label = new JLabel();
        label.setText(text);
        label.setBorder(new EmptyBorder(0, 0, 0, MARGIN));
        label.setForeground(valueFontForeground);
        return label;
    }

    /**
     * Builds the contracts to display for the implementing classes.
     *
     * @param comparison
     *            BenchmarkComparison object.
     * @return the items to display as list of {@code Contract2}
     */
    protected abstract List<Contract2> buildItems(BenchmarkComparison comparison);

    /**
     * Returns the {@link QuoteColumnPanel} panel for the right group elements
     *
     * @return the Right Group panel
     */
    public QuoteColumnPanel getRightGroup() {
        return this.rightGroup;
    }

    @Override
    public void initLayout(ClientContext clientContext, Layout layout, int index) {
        super.initLayout(clientContext, layout, index);
        leftGroup = new QuoteColumnPanel();
        rightGroup = new QuoteColumnPanel();
        // Order matters: left group, fixed strut, glue, then right group.
        contentPanel.add(leftGroup);
        contentPanel.add(Box.createHorizontalStrut(GAP_WIDTH));
        contentPanel.add(Box.createHorizontalGlue());
        contentPanel.add(rightGroup);
        rowPanel = new JPanel(new BorderLayout());
        rowPanel.setOpaque(false);
        rowPanel.add(contentPanel, BorderLayout.CENTER);
    }

    @Override
    public void configureRenderer(CellContext cellContext, Object o, Component c, boolean isSelected,
            boolean hasFocus) {
        FontType ft = FontType.BENCHMARKER_TOOL;
        if (cellContext instanceof OrderEntryTable) {
            OrderEntryTable oet = (OrderEntryTable) cellContext;
            ft = oet.getSparseTable().getFontType();
        }
        applyCellStyle(c, getCellStyle(), 2, 0);
        List<Component> components = buildCellComponents(cellContext, o, this.getColumns(), c, isSelected, hasFocus);
        applyFonts(o, components, ft);
        // Layout runs before the bounds are measured. The bounds are taken after setContent, since
        // convertPoint walks the parent chain.
        layoutPanels(components);
        SparseCellRenderer sparseRenderer = (SparseCellRenderer) c;
        sparseRenderer.setContent(rowPanel);
        bindRenderer(cellContext, sparseRenderer, this);
        this.cellBounds = computeCellBounds(components, this.getColumns(), sparseRenderer.getCellPanel());

        BenchmarkComparison comparison = null;

        // Rows that are not comparisons stop here and leave the icon, tooltipText and labelArea as
        // the previous call set them.
        if (!(o instanceof BenchmarkComparison)
                || !(c instanceof SparseCellRenderer)) {
            return;
        } else {
            comparison = (BenchmarkComparison) o;
        }

        if (this.buildItems(comparison).isEmpty()) {
            // With no items there is no icon and no tooltip. labelArea keeps its earlier value.
            this.setCellIcon((Component) sparseRenderer, (Icon) null);
            tooltipText = null;
        } else {
            buildTooltip(comparison);
            this.setCellIcon(sparseRenderer, Icons.INFO.getIcon());
            labelArea = sparseRenderer.getLabelPanel();
        }
    }

    /**
     * Lays out the cells, aligns the labels and applies the fonts.
     *
     * @param row
     *            the row value
     * @param components
     *            the components to layout
     * @param fontType
     *            the font type
     */
    protected void applyFonts(Object row, List<Component> components, FontType fontType) {
        layoutCells(components);
        alignComponents(components);
        applyAllFonts(components, fontType);
    }

    /**
     * Layout the panels.
     *
     * @param components
     *            the components to layout
     */
    private void layoutPanels(List<Component> components) {
        // The first four components go to the left group and the rest to the right group. Fewer
        // than four makes subList throw.
        leftGroup.addComponentPairs(components.subList(0, 4), true, false, null);
        rightGroup.addComponentPairs(components.subList(4, components.size()), true, false, null);
    }

    /**
     *
     * Align the label components.
     *
     * @param components
     *            the components
     */
    private void alignComponents(List<Component> components) {
        alignLabels(components);
    }

    /**
     * Apply all fonts to the components.
     *
     * @param components
     *            the components to layout
     * @param fontType
     *            the font type
     */
    protected void applyAllFonts(List<Component> components, FontType fontType) {
        setLabelFonts(components, fontType);
        setValueFonts(components, fontType);
    }

    private void setValueFonts(List<Component> components, FontType fontType) {
        // Even indices are treated as values and odd indices as labels, the same split alignLabels
        // uses.
        for (int i = 0; i < components.size(); i += 2) {
            components.get(i).setFont(fontType.font());
        }
    }

    private void setLabelFonts(List<Component> components, FontType fontType) {
        for (int i = 1; i < components.size(); i += 2) {
            Component component = components.get(i);
            // Containers are set recursively so that nested children get the same font.
            if (component instanceof Container) {
                ComponentUtils.setFontRecursively(fontType.font(), (Container) component);
            } else {
                component.setFont(fontType.font());
            }
        }
    }

    private void alignLabels(List<Component> components) {
        for (int i = 1; i < components.size(); i += 2) {
            Component label = components.get(i);
            if (label instanceof JLabel) {
                ((JLabel) label).setAlignmentX(Component.RIGHT_ALIGNMENT);
                ((JLabel) label).setHorizontalAlignment(SwingConstants.RIGHT);
                ((JLabel) label).setHorizontalTextPosition(SwingConstants.RIGHT);
            }
        }

    }

    /**
     * Gets the cell bounds item associated with the specified column index, if
     * any.
     *
     * @param columnIndex
     *            the column index to look up.
     * @return the Rectangle object associated with the column index (the column
     *         id)
     */
    protected Rectangle getCellBounds(int columnIndex) {
        if (this.cellBounds == null) {
            return null;
        }

        // Null for an unknown column id. The key is the column id, not the position.
        return this.cellBounds.get(columnIndex);
    }

    /**
     * Builds the tooltip for the implementing classes.
     *
     * @param items the information to be displayed.
     * @param singularTag the singular tag
     * @param pluralTag the plural tag.
     *
     * @return StringBuilder object.
     */
    public static StringBuilder buildSummary(List<Contract2> items, Tag singularTag, Tag pluralTag) {
        int count = items.size();

        StringBuilder symbols = new StringBuilder();
        for (Contract2 r : items) {
            symbols.append(r.getDisplaySymbol()).append(", ");
        }

        // Drop the trailing separator
        if (symbols.length() > 2) {
            symbols.setLength(symbols.length() - 2);
        }

        String truncated = StringUtils.truncate(symbols.toString(), 60, false);

        symbols.setLength(0);

        // Only a count of exactly 1 uses the singular tag, so zero items get the plural tag. The
        // HTML wrapper lets the Swing tooltip show the line break.
        symbols.append("<html>").append(((count == 1) ? singularTag.getText() : pluralTag.getText()))
                .append("<br/>").append(truncated);

        // For example, 13 items add AND_N_MORE with "3", and 11 items add AND_ONE_MORE.
        if (count > MAX_LISTED_ITEMS) {
            int others = count - MAX_LISTED_ITEMS;
            symbols.append(" ")
                    .append(((others == 1) ? Tags.AND_ONE_MORE : Tags.AND_N_MORE).format(new String[]{others + ""}));
        }
        symbols.append("</html>");
        return symbols;
    }
}
