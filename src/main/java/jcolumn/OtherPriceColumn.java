/*
 * Shows and edits an order's other price in a 70 pixel price column that also serves flow-line
 * rows. Editing, edit checks, value updates and final painting go through a PriceEditorModel
 * created in initialize, so initialize must run before any of them. extractValue always returns
 * null, so renderValue reads the price straight from the order. It formats the price with the
 * order's unit, styles the cell, and finishes with the model's render. Tooltips and the
 * additional-parameter choice depend on the row's order type and flow-line state.
 */
package jcolumn;

import norrivio.Attribute;
import norrivio.attribs.TouchedTrigger;
import norrivio.attribs.holder.RelativeOffsetHolder;
import norrivio.attribs.holder.TrailingAmountHolder;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.JLabel;
import javax.swing.table.TableCellEditor;

import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;

import jcolumn.model.PriceEditorModel;
import jcolumn.sort.SortContext;
import jcolumn.style.StyleDecoratedRenderer;

import ji18n.Language;

import jtable.basic.CellContext;

import veldaren.table.sparse.FlowLineEditor;

import jutils.ColorPalette;
import jutils.StringUtils;

import qmor.orders.AdditionalParameterType;

import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.order.Unit;
import trader.permticket.flowline.FlowLineOrderColumn;
import trader.permticket.flowline.IFlowLineOrderColumn;
import trader.permticket.flowline.IFlowLineOrderColumn.FlowLineDecoration;

public class OtherPriceColumn extends OrderColumn implements HeaderTextProvider, FlowLineOrderColumn {

    @Override
    public Tag getTag() {
        return Tags.OTHER_PRICE_FLOW_LINE;
    }

    @Override
    public IFlowLineOrderColumn.FlowLineDecoration getFlowLineDecoration() {
        return IFlowLineOrderColumn.FlowLineDecoration.NONE;
    }

    /**
     * Transient, and created only in initialize.
     */
    private transient PriceEditorModel priceModel;

    OtherPriceColumn() {
        super(3230, ColumnType.PRICE);
        setAlignment(4);
        setForeground2(Color.black);
        setBackground(Color.white);
        setWidth(70);
    }

    @Override
    public AdditionalParameterType getAdditionalParameterType(TableRow tableRow) {
        boolean debug = isDebugMode();
        if (!debug) {
            if (tableRow == null) {
                // Outside debug mode, a missing row or order gets the inherited answer. Only an
                // order type that excludes the other price forces EXCLUDE.
                return super.getAdditionalParameterType(tableRow);
            }
        }
        Order order = tableRow.getOrder();
        if (!debug) {
            if (order == null) {
                return super.getAdditionalParameterType(tableRow);
            }
            order = tableRow.getOrder();
        }
        if (order.getOrderType().excludesOtherPrice()) {
            return AdditionalParameterType.EXCLUDE;
        }
        return super.getAdditionalParameterType(tableRow);
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int identifierId) {
        super.initialize(context, layout, 3230);
        setHeaderText(Tags.OTHER_PRICE.getText());
        setIdentifier(Language.get("Column_Tip_25"));
        priceModel = new PriceEditorModel(this);
    }

    @Override
    public TableCellEditor getCellEditorFor(CellContext cellContext, Object row) {
        return priceModel.getEditor(cellContext, (TableRow) row);
    }

    @Override
    public boolean matchesAttributes(TableRow tableRow) {
        // Checks the row against three attributes at once: trailing amount, relative offset and
        // touched trigger.
        return super.hasAttributes(tableRow, false, new Attribute[]{TrailingAmountHolder.ATTRIBUTE, RelativeOffsetHolder.ATTRIBUTE, TouchedTrigger.ATTRIBUTE});
    }

    @Override
    public String getPriceText(Order order) {
        boolean debug = isDebugMode();
        if (!debug) {
            if (order == null) {
                return Tags.OTHER_PRICE.getText();
            }
        }
        // The order type supplies a language key. A null order or an empty key falls back to the
        // generic other price text, and debug mode returns the raw key.
        String label = order.getOrderType().getOtherPriceLabel();
        if (debug) {
            return label;
        }
        if (StringUtils.isNotEmpty(label)) {
            return Language.get(order.getOrderType().getOtherPriceLabel());
        }
        return Tags.OTHER_PRICE.getText();
    }

    @Override
    public void renderValue(CellContext cellContext, Object row, Component component, boolean isSelected, boolean isLast) {
        boolean release = isReleaseMode();
        Order order = ((TableRow) row).getOrder();
        String text;
        if (release && order == null) {
            text = null;
        } else {
            // Flow-line rows show their flow-line price instead of the other price.
            text = ((TableRow) row).isFlowLine() ? order.getFlowLinePrice() : order.getOtherPrice();
        }
        JLabel label = (JLabel) component;
        if (text != null) {
            // In release mode, order types with a price unit are formatted with the order's own
            // unit, and those with a default unit use Unit.DEFAULT. Highlighting then depends only
            // on isEditable.
            boolean highlight = order.getOrderType().hasPriceUnit();
            if (release) {
                if (highlight) {
                    text = Unit.format(text, order.getDetails().getPriceUnit());
                } else if (order.getOrderType().hasDefaultUnit()) {
                    text = Unit.format(text, Unit.DEFAULT);
                }
                label.setText(text);
                label.setHorizontalAlignment(getAlignment());
                highlight = isEditable(cellContext, row);
            }
            if (highlight) {
                // In release mode a FlowLineEditor row goes straight to the model's render and
                // skips local styling.
                boolean flowLine = row instanceof FlowLineEditor;
                if (release) {
                    if (flowLine) {
                        this.priceModel.render(cellContext, (TableRow) row, component, isSelected, isLast);
                        return;
                    }
                    flowLine = ((TableRow) row).isFlowLine();
                }
                if (flowLine) {
                    // Flow-line rows get dark grey text on the dimmed background.
                    applyDefaultStyle(component);
                    if (release) {
                        this.priceModel.render(cellContext, (TableRow) row, component, isSelected, isLast);
                        return;
                    }
                }
                // Other highlighted cells take the column's own colours.
                applyColors2(component);
                if (!release) {
                    label.setText(null);
                }
            }
        } else {
            label.setText(null);
        }
        // Every path through this method ends in exactly one priceModel.render call, either
        // through an early return or here.
        this.priceModel.render(cellContext, (TableRow) row, component, isSelected, isLast);
    }

    @Override
    public boolean isEditable(CellContext cellContext, Object row) {
        boolean release = isReleaseMode();
        // In release mode flow-line rows are never editable, and other rows defer to the price
        // model.
        boolean editable = ((TableRow) row).isFlowLine();
        if (release) {
            if (editable) {
                return false;
            }
            editable = this.priceModel.isEditable(cellContext, (TableRow) row);
        }
        return editable;
    }

    @Override
    public final Object extractValue(TableRow tableRow) {
        // Always null. The displayed price is read from the order in renderValue, and sorting uses
        // priceComparator.
        return null;
    }

    @Override
    public void updateTextField(CellContext cellContext, Object row, Component component, boolean selected) {
        this.priceModel.updateEditor(cellContext, (TableRow) row, component, selected);
    }

    @Override
    public final void setValue(CellContext cellContext, Object row, Object newValue) {
        this.priceModel.setValue(cellContext, (TableRow) row, newValue);
    }

    @Override
    public String getToolTipText(CellContext cellContext, Object row, MouseEvent mouseEvent) {
        boolean release = isReleaseMode();
        TableRow tableRow = (TableRow) row;
        // In release mode a flow-line row with a valid order gets the full order description.
        int measure = tableRow.isFlowLine() ? 1 : 0;
        if (release) {
            if (measure != 0 && !Order.isInvalid(tableRow.getOrder())) {
                return getDescription(tableRow);
            }
            if (getSortPriority() <= 0) {
                return null;
            }
            // The column width is compared with the sort priority. At width 70, a priority of 80
            // builds a tooltip, while a priority of 70 or less gives none.
            measure = getWidth();
        }
        if (measure >= getSortPriority()) {
            return null;
        }
        String text = StringUtils.asString(extractValue(tableRow));
        StringBuilder builder = new StringBuilder().append(getHeaderText());
        if (release) {
            // A space separates the header and the value text, and is left out when the value text
            // is empty.
            text = StringUtils.isEmpty(text) ? "" : " " + text;
        }
        return builder.append(text).toString();
    }

    public static String getDescription(TableRow tableRow) {
        // Joins the order's symbol text, a text description of its contract and its summary
        // through the ORDER_DESCRIPTION template.
        return Tags.ORDER_DESCRIPTION.format(new String[]{tableRow.getOrder().getSymbolText(false), StyleDecoratedRenderer.getTextContractDesc(tableRow.getOrder().getContract()), tableRow.getOrder().getSummary()});
    }

    public static void applyDefaultStyle(Component component) {
        setForegroundColor(component, Color.DARK_GRAY);
        setBackgroundColor(component, ColorPalette.DIMMED_BACKGROUND);
    }

    /**
     * A single comparator instance is shared by every column.
     */
    private static final Comparator priceComparator = new PriceComparator();

    @Override
    public Comparator comparatorFor(SortContext sortContext) {
        return priceComparator;
    }
}
