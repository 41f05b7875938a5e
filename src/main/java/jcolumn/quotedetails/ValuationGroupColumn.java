/*
 * Renders a two-value valuation group cell in the same way as the option data column, with three
 * differences. The switch icon appears only for switchable contracts. Rendering stops early when
 * there are no labels. The first two labels get distinct format styles and explicit alignment. In
 * the horizontal layout tag labels are paired with the values in borderedPanel. In the vertical
 * layout zero-width struts are inserted and the layout helper arranges the list. Row visibility
 * combines the underlying check, the display mode, the column filter, an identity setting and
 * ratio applicability.
 */
package jcolumn.quotedetails;

import feature.company.ratios.RatioHelper;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import feature.formatter.NumberFormatter3;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.Layout;

import jfix.ColumnFilter;

import jtable.basic.CellContext;

import veldaren.table.sparse.SparseCellRenderer;

import qmor.tickdot.TickDotLocation;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

import trader.quotedetails.QuoteDetailsConfig;

import twslaunch.jutils.CollectionUtils2;

public class ValuationGroupColumn extends SwitchablePricesGroupColumn {

    private static final int ITEM_GAP = 3;

    /**
     * Format styles passed to NumberFormatter3.formatLabel for the second and first value labels.
     */
    private static final int SECOND_LABEL_STYLE = 2;
    private static final int FIRST_LABEL_STYLE = 1;

    private static final Tag[] VALUATION_TAGS = {Tags.VALUATION_FIRST_LABEL, Tags.VALUATION_SECOND_LABEL};

    /**
     * Static, so each instance and each cell inserts these same label components next to the
     * values.
     */
    private static final Component[] TAG_LABELS = BaseLabelColumn.createLabels(VALUATION_TAGS);

    private static final Component[] SPACER_STRUTS = {
        Box.createHorizontalStrut(0), Box.createHorizontalStrut(0)
    };


    /**
     * Not serialized; null until initialize creates it.
     */
    private transient QuoteColumnPanel borderedPanel;


    @Override
    protected int getSpanCount() {
        return 2;
    }

    @Override
    public int getIndex() {
        return -1;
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
        return VALUATION_TAGS;
    }

    @Override
    public int getRowHeight() {
        return 60;
    }

    public ValuationGroupColumn() {
        super(2007, 9, ColumnType.GROUP);
        // Width takes the row height value, 60.
        setWidth(getRowHeight());
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int index) {
        super.initialize(context, layout, index);

        applyColumnOptions(400, 406);

        borderedPanel = new QuoteColumnPanel();
        // Only a left inset of ITEM_GAP (3) pixels around the horizontal pairs.
        borderedPanel.setBorder(new EmptyBorder(0, ITEM_GAP, 0, 0));
    }

    @Override
    protected BaseLabelColumn createDotLabel() {
        return new BaseLabelColumn(" ", TickDotLocation.NONE);
    }

    @Override
    public void renderCell(CellContext context, Object rowObject, Component tableComponent, boolean isSelected, boolean hasFocus) {

        final boolean isVertical = isVertical();
        final int horisontalAlignment = isVertical ? SwingConstants.LEFT : SwingConstants.RIGHT;

        applyTagStyle(tableComponent, Tags.VALUATION_TITLE, horisontalAlignment, ITEM_GAP);

        // rowObject must be an OrderRow, or the cast throws ClassCastException.
        final OrderRow row = (OrderRow) rowObject;

        // A null icon is passed for contracts that are not switchable.
        final Icon icon = isSwitchable(row.getContract()) ? DEFAULT_ICON : null;
        applyIcon(tableComponent, icon);

        final List<Component> components = collectLabels(context, rowObject, isHighlighted(),
                                                         tableComponent, isSelected, hasFocus);
        // With no labels the cell keeps only the title style and icon already applied, and no
        // content is set.
        if (CollectionUtils2.isEmpty(components)) {
            return;
        }

        NumberFormatter3.formatList(components);
        // Styles are applied after the common formatList pass, so they act on already formatted
        // labels.
        NumberFormatter3.formatLabel(components.get(0), FIRST_LABEL_STYLE);
        NumberFormatter3.formatLabel(components.get(1), SECOND_LABEL_STYLE);

        for (Component component : components) {

            // Only JLabel instances take the alignment; other components are left as they are.
            if(component instanceof JLabel) {
                ((JLabel) component).setHorizontalAlignment(horisontalAlignment);
            }
        }

        final SparseCellRenderer renderer = (SparseCellRenderer) tableComponent;

        if (!isVertical) {
            int componentCount = components.size();
            if (componentCount > 0) {
                // [v0, v1] becomes [L0, v0, v1]; the size is then 3, so L1 goes in at index 2,
                // giving [L0, v0, L1, v1].
                components.add(0, TAG_LABELS[0]);
            }
            if (components.size() > 2) {
                components.add(2, TAG_LABELS[1]);
            }
            borderedPanel.addComponentPairs(components, true, true);
            renderer.setContent(borderedPanel);
        } else {
            int componentCount = components.size();
            if (componentCount > 0) {
                // [v0, v1] becomes [v0, S0, v1] and then [v0, S0, v1, S1]; a single value ends as
                // [v0, S0].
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
    public String getTooltip(CellContext context, Object rowObject,
                             MouseEvent e) {

        // A toggle click is consumed and yields no tooltip.
        if (handleToggleClick(context, rowObject, e)) {
            return null;
        }

        final StringBuilder builder = new StringBuilder();

        appendText(builder, getCellText(context));
        // Empty text gives null instead of an empty string.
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
        // Underlying contracts are never shown.
        if(!Contract2.isUnderlying(contract)) {
            // True when the display mode is anything other than UNDERLYING_VALUATION; the name
            // holds that comparison, not a mode.
            boolean displayMode = getContext().getSession().getConfig().getDetails().getDisplayMode() != QuoteDetailsConfig.DetailsDisplayMode.UNDERLYING_VALUATION;

            if(displayMode && row.getContract().hasUnderlying()) {

                // Outside UNDERLYING_VALUATION, a contract with an underlying whose filter is
                // NO_VALUATION_PRIMARY or NO_VALUATION_SECONDARY is hidden before the ratio check
                // runs.
                if(row.getContract().getFilter() == ColumnFilter.NO_VALUATION_PRIMARY ||
                   row.getContract().getFilter() == ColumnFilter.NO_VALUATION_SECONDARY) {
                    return false;
                }
            }
            // Any remaining non-underlying contract is shown only when the identity setting is
            // enabled and ratios apply to it. For example, a contract with an underlying and
            // filter NO_VALUATION_PRIMARY, in UNDERLYING_VALUATION mode, reaches this check.
            if(getContext().getSettings().getIdentity().isEnabled() && RatioHelper.isRatioApplicable(row.getContract())) {
                return true;
            }
        }

        return false;
    }

}
