/*
 * Renders one group cell holding two underlying option values, or shows it empty of rows where it
 * does not apply. collectLabels supplies the value labels, which are formatted and spaced. In the
 * horizontal layout each value gets a static tag label in front of it and the pairs go into
 * borderedPanel. In the vertical layout zero-width struts are interleaved and the layout helper
 * arranges the list. initialize must run before a horizontal renderCell, since it creates
 * borderedPanel.
 */
package jcolumn.quotedetails;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Box;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import feature.formatter.NumberFormatter3;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.TickListSource;

import jfix.ColumnFilter;

import jtable.basic.CellContext;

import veldaren.table.sparse.SparseCellRenderer;

import torlerel.TorleRelType;

import qmor.tickdot.TickDotLocation;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

import trader.quotedetails.QuoteDetailsConfig;

/**
 * Shows the underlying's option data values in one quote details cell.
 */
public class UnderlyingOptionDataGroupColumn extends SwitchablePricesGroupColumn implements TickListSource {
    private static final int ITEM_GAP = 3;

    /**
     * Same order as TAG_LABELS, which is built from this array, so label i names value i.
     */
    private static final Tag[] OPTION_TAGS = {Tags.UNDERLYING_OPTION_FIRST_LABEL, Tags.UNDERLYING_OPTION_SECOND_LABEL};
    /**
     * Per-value spacings passed to applyAlignments: OPTION_SPACINGS in the vertical layout,
     * ALT_SPACINGS in the horizontal one.
     */
    private static final int[] OPTION_SPACINGS = {2, 2};
    private static final int[] ALT_SPACINGS = {4, 4};
    /**
     * Static, so every instance and every rendered cell inserts these same label components.
     */
    private static final Component[] TAG_LABELS = BaseLabelColumn.createLabels(OPTION_TAGS);

    private static final Component[] SPACER_STRUTS = {
        Box.createHorizontalStrut(0), Box.createHorizontalStrut(0)
    };

    /**
     * Not serialized; stays null until initialize runs.
     */
    private transient QuoteColumnPanel borderedPanel;


    @Override
    public int getIndex() {
        return 1;
    }

    @Override
    public Tag getHeaderTag() {
        return Tags.SWITCHABLE_GROUP_HEADER;
    }

    @Override
    public boolean isSortable() {
        return true;
    }

    @Override
    protected Tag[] getTags() {
        return OPTION_TAGS;
    }

    @Override
    public int getRowHeight() {
        return 60;
    }

    public UnderlyingOptionDataGroupColumn()  {
        super(2019, 12, ColumnType.GROUP);
        // Width takes the row height value, 60, so the cell is as wide as it is tall.
        setWidth(getRowHeight());
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int index) {
        super.initialize(context, layout, index);

        applyColumnOptions(2055, 2056);

        borderedPanel = new QuoteColumnPanel();
        // A left inset of ITEM_GAP (3) and no other inset on the panel that holds the horizontal
        // pairs.
        borderedPanel.setBorder(new EmptyBorder(0, ITEM_GAP, 0, 0));
    }

    @Override
    protected int getSpanCount() {
        return 2;
    }

    @Override
    protected BaseLabelColumn createDotLabel() {
        return new BaseLabelColumn(" ", TickDotLocation.NONE);
    }

    @Override
    public TorleRelType[] getTickTypes() {
        return TorleRelType.UNDERLYING_OPTION_TYPES;
    }

    /**
     * Returns the superclass tick types, not the UNDERLYING_OPTION_TYPES that getTickTypes above
     * returns, so the two methods give different arrays.
     */
    @Override
    public TorleRelType[] tickers() {
        return super.getTickTypes();
    }

    @Override
    public void renderCell(CellContext context, Object rowObject, Component component, boolean isSelected, boolean hasFocus) {

        final boolean isVertical = isVertical();
        // Vertical stacks are left-aligned; horizontal values are right-aligned next to their tag
        // labels.
        final int alignment = isVertical ? SwingConstants.LEFT : SwingConstants.RIGHT;

        applyTagStyle(component, Tags.UNDERLYING_OPTION_TITLE, alignment, ITEM_GAP);
        applyIcon(component, DEFAULT_ICON);

        final List<Component> components = collectLabels(context, rowObject, isHighlighted(), component, isSelected, hasFocus);

        NumberFormatter3.formatList(components);

        applyAlignments(components, isVertical ? OPTION_SPACINGS : ALT_SPACINGS);

        final SparseCellRenderer renderer = (SparseCellRenderer) component;

        if (!isVertical) {
            // Count taken before any insert, so the loop bound depends only on the number of
            // values.
            int componentCount = components.size();

            // put a tag label in front of each value
            for (int i = 0; i < TAG_LABELS.length && i < componentCount; i++) {
                // Two values [v0, v1] become [L0, v0, v1] at i=0, then [L0, v0, L1, v1] at i=1; a
                // single value gets only L0.
                components.add(i * 2, TAG_LABELS[i]);
            }
            borderedPanel.addComponentPairs(components, true, true);
            renderer.setContent(borderedPanel);
        } else {
            int componentCount = components.size();
            if (componentCount > 0) {
                // Two values [v0, v1] become [v0, S0, v1], and since the size is now 3 S1 is
                // appended; a single value ends as [v0, S0].
                components.add(1, SPACER_STRUTS[0]);
            }
            if (components.size() > 2) {
                components.add(SPACER_STRUTS[1]);
            }
            getLayoutHelper().arrange(components, getSpacerStruts());
            renderer.setContent(getLayoutHelper());
            decorate(context, renderer, this);

        }
    }

    @Override
    public String getTooltip(CellContext context, Object rowObject, MouseEvent e) {
        // A click that hits the toggle is consumed here and shows no tooltip.
        if (handleToggleClick(context, rowObject, e)) {
            return null;
        }

        final StringBuilder builder = new StringBuilder();

        appendText(builder, getCellText(context));
        // Returns null rather than an empty string when there is no cell text.
        if (builder.length() > 0) {
            return builder.toString();
        }

        return null;
    }

    @Override
    public boolean isRowVisible(OrderRow row) {
        if (row == null) {
            return false;
        }

        Contract2 contract = row.getContract();
        // Visible only for a non-underlying contract while the display mode is UNDERLYING_PRICES,
        // and then only if it has an underlying and its filter is not NO_OPTION_DATA; every other
        // case, a null row included, is hidden.
        if (!Contract2.isUnderlying(contract) &&
            getContext().getSession().getConfig().getDetails().getDisplayMode() == QuoteDetailsConfig.DetailsDisplayMode.UNDERLYING_PRICES
          ) {
            return row.getContract().hasUnderlying() && row.getContract().getFilter() != ColumnFilter.NO_OPTION_DATA;
        }
        return false;
    }

}
