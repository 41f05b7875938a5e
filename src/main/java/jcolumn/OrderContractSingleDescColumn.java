/*
 * Shows an order's contract description as styled text, lets a pending order's symbol be typed in,
 * and offers a clear button on order-entry rows. extractValue picks a description by row kind.
 * renderLabel then styles it, adding a traded suffix and background for blotter rows with
 * executions, and formats it through one static renderer. handleClick and getToolTipText both
 * hit-test that renderer's clear-button region, so the same spot cancels the order and explains
 * it. Edits are gated by isEditable, and setValue then hands the trimmed text to the view's input
 * model.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

import feature.activitymonitor.ui.EForm;
import feature.blotter.confirm.ConfirmRow;
import feature.ui.ContractTooltipHelper;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Page;
import jclient.TableRow;
import jclient.page.PageLookup;

import jcolumn.sort.SortContext;
import jcolumn.style.DecorationStyle;
import jcolumn.style.StyleDecoration;

import jfix.FixOrderState;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;
import jtable.layout.LayoutTableView;

import veldaren.EventUtils;

import jutils.ColorPalette;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.model.PortfolioItem;
import portfolio.model.PortfolioTag;

import trader.alert.table.orders.AlertUtils;
import trader.common.data.table.IUserInputAcceptor;
import trader.common.data.table.InputTableModel;
import trader.common.tag.Tags;
import trader.order.OrderKind;

public class OrderContractSingleDescColumn extends SharedOrderColumn implements PortfolioTag {

    private static final Logger logger = LogManager.getLogger(OrderContractSingleDescColumn.class);

    /**
     * One renderer is shared by all instances of this column, and its clear-button hit test and
     * tooltip lookup are reused by the click and tooltip handlers.
     */
    private static final AttachedOrderDecoratedRenderer renderer = new AttachedOrderDecoratedRenderer(MultiTextRenderer.IconRenderStyle.ICONS_TO_THE_RIGHT);

    @Override
    public int[] getHiddenIndices() {
        return new int[]{ 4203 };
    }

    @Override
    public boolean isRequired() {
        // A column that has no layout yet is never required, so this also guards against calls
        // made before initialize.
        return layout != null && layout.hasRequiredColumns();
    }

    /**
     * One raw comparator is shared by all instances and returned for every sort context.
     */
    private static final Comparator comparator = new ColumnComparator();

    public OrderContractSingleDescColumn() {
        super(3004);
        setWidth(110);
    }

    public OrderContractSingleDescColumn(int key) {
        super(key);
        setWidth(110);
    }

    @Override
    public void initialize(ClientContext clientContext, Layout layout, int columnId) {
        // The passed columnId is ignored, so the column always registers under the same fixed id
        // as the no-argument constructor.
        super.initialize(clientContext, layout, 3004);
        setHeaderText(Tags.ORDER_CONTRACT_DESC_HEADER.text());
        setTooltip(Tags.ORDER_CONTRACT_DESC_TOOLTIP.text());
        identifier = Tags.ORDER_CONTRACT_DESC_TIP.text();
        cellEditor = MiscCellEditor.INSTANCE;
    }

    @Override
    public final Object extractValue(TableRow row) {
        // Algo quantity is never treated as editable when extracting the cell value.
        return getDescriptionText(row, false);
    }

    public final Object getDescription(TableRow row) {
        // Unlike extractValue, this skips the DescriptionRow and PortfolioItem cases and returns
        // the plain contract description rather than styled decorations.
        if (row.getRecordType() != 7 && !isTrailingOrder(row, false)) {
            return null;
        }
        return ContractSingleDescColumn.getContractDescription(row);
    }

    private static Object getDescriptionText(TableRow row, boolean isAlgoQuantityEditable) {

        // Description and portfolio rows return before the record-type filter, so they show text
        // even when that filter would reject them.
        if (row instanceof DescriptionRow) {
            return ((DescriptionRow) row).getDescription();
        } else if (row instanceof PortfolioItem) {

            // A portfolio row with symbol X shows "X " followed by the suffix tag text, styled as
            // a symbol.
            return ContractSingleDescColumn.SYMBOL_STYLE.apply(row.getSymbol() + " " + Tags.PORTFOLIO_SYMBOL_SUFFIX.text());

        } else if (row.getRecordType() != 7 && !isTrailingOrder(row, isAlgoQuantityEditable)) {
            return null;
        }
        return ContractSingleDescColumn.getStyledValues(row, DescriptionMode.STANDARD);
    }

    @Override
    public String getToolTipText(CellContext cellContext, Object value, MouseEvent event) {
        // The cell's value is the row itself, so it is cast back to a TableRow.
        TableRow row = (TableRow) value;
        // Hovering the clear button takes precedence over every other tooltip, but only on
        // order-entry rows.
        if (isOrderEntryRow(cellContext, row) && renderer.isPointInsideOfClearButton(event)) {
            return Tags.CLEAR_ORDER_TOOLTIP.text();
        }

        Contract2 contract = row.getContract();
        // A contract with a custom tooltip gets a fixed tag text before the renderer's own tooltip
        // is consulted.
        if (!Contract2.isUndefined(contract) && contract.hasCustomTooltip()) {
            return Tags.CONTRACT_CUSTOM_TOOLTIP.text();
        }

        String toolTipText = renderer.getTooltip(event);
        // When the renderer's tooltip equals the contract's registered helper tooltip, the view is
        // also asked to show the matching tooltip page. This requires the cell context to be a
        // LayoutTableView.
        if (ContractTooltipHelper.hasTooltip(row.getContract())
                && StringUtils.areEqual(toolTipText, ContractTooltipHelper.tooltipFor(row.getContract().getId()))) {

            ((LayoutTableView) cellContext).showTooltipPage(PageLookup.tooltipPage(Page.TooltipColumn.ORDER_CONTRACT_DESC, getColumnId(), row.getContract().getId()));

            return toolTipText;
        }

        if (toolTipText == null) {
            // With no renderer tooltip, a composite contract gets a full description, HTML first
            // when the contract uses it. Both calls require the row to be an OrderRow.
            if (!Contract2.isUndefined(contract) && contract.isComposite()) {
                if (contract.usesHtmlDescription()) {
                    return DescriptionColumn.buildHtmlDescription((jclient.OrderRow) row);
                }
                if (contract.getDescriptionInfo().isAvailable()) {
                    return DescriptionColumn.buildDescription((jclient.OrderRow) row, true, false);
                }
            }
            // Otherwise the tooltip is built from the styled cell text and the width taken by the
            // row's icons.
            int attachedFlag = IconRenderer.totalWidth(row, renderer);
            toolTipText = renderer.getCellToolTipStringValue(this, ContractSingleDescColumn.getStyledValues(row, DescriptionMode.STANDARD), attachedFlag, contract);
        }
        return toolTipText;
    }

    @Override
    public void handleClick(CellContext cellContext, Object value, MouseEvent event) {
        // The event is preprocessed before the early return, so every click passes through it.
        EventUtils.preprocess(event);

        TableRow row = (TableRow) value;
        // Only a click inside the clear button on an order-entry row acts. Any other click is
        // ignored.
        if (!isOrderEntryRow(cellContext, row) || !renderer.isPointInsideOfClearButton(event)) {
            return;
        }
        // The order is cancelled as a clear-button cancel. The contract's display name, or empty
        // text for a blank contract, is then logged.
        getContext().getOrderService().cancel(row.getOrder(), OrderKind.CLEAR_BUTTON);
        String number;
        if (Contract2.isBlank(row.getOrder().getContract())) {
            number = StringUtils.EMPTY;
        } else {
            number = row.getOrder().getContract().getDisplayName();
        }
        logger.info("OrderContractSingleDescColumn: clear order button is clicked, order is canceled: " + number);
    }

    private boolean isOrderEntryRow(CellContext context, TableRow row) {
        // A row counts as order entry only if it is an OrderRow in entry mode, and never when the
        // cell context is an AlertUtils.
        return row instanceof jclient.OrderRow && AttachedOrderDecoratedRenderer.isInOrderEntryMode((jclient.OrderRow) row) && !(context instanceof AlertUtils);
    }

    @Override
    public boolean isEditable(CellContext cellContext, Object value) {
        // The input model comes from a LayoutTableView, so no other context allows editing.
        if (!(cellContext instanceof LayoutTableView)) {
            return false;
        }
        TableRow row = (TableRow) value;
        InputTableModel model = ((LayoutTableView) cellContext).getInputModel();
        // A row that has an order is editable only in state P. A null row, or a row without an
        // order, goes on to the model's canAccept check.
        if (row != null && row.getOrder() != null && row.getOrder().getState() != FixOrderState.P) {
            return false;
        }
        return model != null && model.canAccept(row);
    }

    /**
     * The editor always opens empty instead of showing the current description.
     */
    @Override
    public void updateTextField(CellContext cellContext, Object rowObject, Component component, boolean isAlgoQuantityEditable) {
        ((JTextField) component).setText(null);
    }

    @Override
    protected void renderLabel(Component component, boolean isSelected, TableRow row, Object object) {

        // Base colors and coloring rules are applied first, so the traded background set at the
        // end overrides them.
        renderCell(row, isSelected, component);
        if (row instanceof jclient.OrderRow) renderer.setRendererColorIfNecessary(getBackground(), getForeground(), (jclient.OrderRow) row);

        String value;

        if (row instanceof ConfirmRow) {
            component.setFont(renderer.font());
        }

        // A row counts as traded only when its source is a blotter component showing executions or
        // trades and its order has executions.
        boolean isTradedRow = row.getSource() instanceof BlotterComponent
                && row.getOrder().hasExecutions()
                && (((BlotterComponent) row.getSource()).showsExecutions() || ((BlotterComponent) row.getSource()).showsTrades());

        // The suffix is added only when the value is null or already holds decorations, and a null
        // value is rebuilt as the standard description. For example, two decorations become three,
        // the last being the traded suffix in FONT_M2.
        if (isTradedRow && (object == null || object instanceof StyleDecoration[])) {

            List list = new ArrayList();
            if (object != null) {
                Collections.addAll(list, (StyleDecoration[]) object);
            } else {
                Collections.addAll(list, ContractSingleDescColumn.getStyledValues(row, DescriptionMode.STANDARD));
            }

            list.add(DecorationStyle.FONT_M2.styleNotation(" " + Tags.TRADED_SUFFIX.text()));

            StyleDecoration[] decorations = new StyleDecoration[list.size()];
            list.toArray(decorations);
            object = decorations;
        }

        // The attached-order icon width is added to the row's icon width, so the text leaves room
        // for both.
        int attachedIcon = renderer.updateAttachedOrderIcon(row, (JComponent) component);

        // EForm rows are formatted without icon width. Components that are not a CellRenderer get
        // empty text and a warning.
        if (row instanceof EForm) {
            value = renderer.getStringValue((StyleDecoration[]) object);
        } else if (component instanceof CellRenderer) {
            value = renderer.getStringValue(getIconRenderer(), (StyleDecoration[]) object,
                    IconRenderer.totalWidth(row, (CellRenderer) component) + attachedIcon);
        } else {
            logger.warn("OrderContractSingleDescColumn: Unexpected component type: " + component);
            value = StringUtils.EMPTY;
        }

        super.renderLabel(component, isSelected, row, value);

        // Icons are drawn only when some text was produced.
        if (StringUtils.isPresent(value) && component instanceof CellRenderer) {
            IconRenderer.renderIcon(layout, row, (CellRenderer) component);
        }

        // The traded background is set last so it replaces the colors set in renderCell.
        if (isTradedRow) {
            component.setBackground(ColorPalette.TRADED_ROW_BACKGROUND);
        }
    }

    /**
     * Input is trimmed, so " ABC " becomes "ABC", and is passed to the input model with no symbol
     * info. The context must be a LayoutTableView.
     */
    @Override
    public void setValue(CellContext cellContext, Object row, Object value) {
        ((LayoutTableView) cellContext).getInputModel()
                .accept(StringUtils.asString(value).trim(), (TableRow) row, IUserInputAcceptor.SymbolInfo.NON_SPECIFIED);
    }

    @Override
    public TableCellRenderer getRendererFor(CellContext context) {
        return renderer;
    }

    @Override
    public Comparator<TableRow> comparatorFor(SortContext context) {
        return comparator;
    }

    @Override
    public void renderCell(TableRow row, boolean isSelected, Component component) {
        // A modelColor client property overrides the foreground set by applyColors2, and the
        // order's coloring rules then run after both.
        applyColors2(component);
        Object clientColor = ((JComponent) component).getClientProperty("modelColor");
        if (clientColor != null) {
            component.setForeground((Color) clientColor);
        }

        applyColoringRules(row.getOrder(), component, layout, isSelected);

    }

}
