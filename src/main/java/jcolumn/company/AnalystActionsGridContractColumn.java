package jcolumn.company;

import feature.analystaction.data.ContractIndicationType;
import feature.analystaction.data.AnalystActionsTable;
import feature.analystaction.ui.AnalystActionDecorator;
import feature.calendars.columns.ColumnWidthStore;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import jclient.Contract2;
import jclient.TableRow;

import jcolumn.ContractSingleDescColumn;
import jcolumn.MultiTextRenderer;
import jcolumn.RightIconBaseRenderer;
import jcolumn.style.StyleDecoratedRenderer;

import jtable.basic.MouseEventFilter;
import jtable.basic.CellContext;
import jtable.row.BaseRowTable;

import jutils.StringUtils;
import jutils.EventBus;
import jutils.ClickEvent;

import trader.common.tag.Tags;

/**
 * Contract column of the analyst actions grid. It decorates contract cells with the
 * analyst indication of the row and shows that indication as a tooltip.
 */
public class AnalystActionsGridContractColumn extends ContractSingleDescColumn {
    /** {@code decoratedRenderer} is a renderer for decorating table cells with icons and custom styles.*/
    private static final StyleDecoratedRenderer decoratedRenderer = new StyleDecoratedRenderer();

    /**
     * Default constructor for the {@code AnalystActionsGridContractColumn} class.
     * Initializes the column with the specified IDs.
     */
    public AnalystActionsGridContractColumn() {
        // Icon and header ids are fixed, so every instance of this column shares the same header.
        super(2023, 1);
    }

    // Returns the custom icon renderer used for this column
    @Override
    public RightIconBaseRenderer getIconRenderer() {
        // One static renderer serves every instance of this column, so each render call must set
        // all of its decoration again.
        return decoratedRenderer;
    }

    /**
     * Renders the contract name and analyst-specific content in a table cell.
     *
     * The analyst indication of the row is applied to the cell, and the stored column width
     * is widened when the rendered content needs more room.
     */
    @Override
    protected void renderLabel(Component component, boolean isSelected, TableRow row, Object data) {
        // Flags are read once so every branch below sees the same value within this call.
        StringUtils[] flags = CompanyCalendarColumn.getFlags();
        // Base rendering runs first so the analyst decoration below is applied on top of it and
        // not overwritten.
        super.renderLabel(component, isSelected, row, data);
        // The cast requires the rendered component to be a MultiTextRenderer; any other component
        // throws ClassCastException.
        MultiTextRenderer renderer = (MultiTextRenderer) component;
        boolean noContract = Contract2.isEmpty(row.getContract());
        // With no flags set, only rows that have a contract and belong to an AnalystActionsTable
        // are decorated; every other cell has its decoration cleared so a reused component keeps
        // no earlier row's indication.
        if (flags == null ? !noContract && row.getTable() instanceof AnalystActionsTable : noContract) {
            // Apply the analyst-specific content to the cell
            AnalystActionsTable actionsTable = (AnalystActionsTable) row.getTable();
            AnalystActionDecorator.decorate(component, actionsTable.getIndicationType(row.getContract()), actionsTable.getDisplayOptions());
            renderer.renderTickDot();
            if (component instanceof JLabel
                    && (flags != null || renderer.hasTickDotState() && !renderer.isTextRendered() && renderer.hasCustomFields())) {
                renderer.addText(((JLabel) component).getText());
            }
            if (flags != null) {
                StringUtils.updateState(StringUtils.checkState());
                AnalystActionDecorator.decorate(component, null, null);
            }
        } else {
            AnalystActionDecorator.decorate(component, null, null);
        }

        // Widen the stored column width so the content fits
        BaseRowTable table = row.getTable();
        if (flags == null) {
            if (table instanceof ColumnWidthStore) {
                // With custom fields the panel is measured, because the component alone does not
                // include them.
                Dimension preferredSize = renderer.hasCustomFields() ? renderer.panel().getPreferredSize() : component.getPreferredSize();
                int columnWidth = ((ColumnWidthStore) table).getColumnWidth(this);
                // The stored width only grows. Stored 150 with content 180 becomes 180; content
                // 120, or a stored width of 0, leaves it unchanged.
                if (preferredSize.width > 0 && columnWidth > 0 && preferredSize.width > columnWidth) {
                    ((ColumnWidthStore) table).setColumnWidth(this, preferredSize.width);
                }
            }
            AnalystActionDecorator.refresh(component);
        }
    }

    /**
     * Returns the tooltip text to display when the mouse hovers over a cell in the table.
     */
    @Override
    public String getToolTipText(CellContext cxt, Object o, MouseEvent event) {
        StringUtils[] flags = CompanyCalendarColumn.getFlags();
        String tooltip = null;
        if (MouseEventFilter.accepts(event, 10) && (flags != null || cxt instanceof AnalystActionsTable)) {
            Contract2 contract = ((TableRow) o).getContract();
            // Rows without a contract, or whose contract has no indication, get no analyst
            // tooltip.
            if (!Contract2.isEmpty(contract)) {
                ContractIndicationType actionType = ((AnalystActionsTable) cxt).getIndicationType(contract);
                if (actionType != null) {
                    tooltip = Tags.ANALYST_INDICATION_TOOLTIP.format(new twslaunch.trader.common.tag.Tag[] { actionType.tag() });
                }
            }
        }

        if (flags == null) {
            // Publish the mouse event when a tooltip is shown
            if (tooltip != null) {
                // The event is posted only when an analyst tooltip was built.
                EventBus.INSTANCE.post(new ClickEvent(event, false));
            }
            // Cells without an analyst indication fall back to the base column tooltip.
            tooltip = tooltip != null ? tooltip : super.getToolTipText(cxt, o, event);
        }
        return tooltip;
    }
   
}
