/*
 * Renders a Save button per order row and saves the order when clicked. A click on an algo order
 * schedules an AlgoTraderActionListener 1500 ms later instead of saving at once. Any other order
 * goes to the order controller with an order kind taken from the hotkey in the mouse event, or
 * DEFAULT when there is none. Rendering describes the button through label client properties:
 * abbreviated text, pressed state, a disable flag and the surrounding background. Rows that cannot
 * be saved are drawn disabled.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;
import jclient.page.PageUtils;

import jcolumn.composite.OrderChecks;

import pelbetec.HotkeyAction;

import ji18n.Language;

import jtable.basic.CellContext;

import jutils.ColorPalette;

import feature.algotrader.AlgoOrderState;

import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;
import trader.order.OrderKind;

public class SaveOrderColumn extends ButtonOrderColumn {
    /**
     * Background used around the button for highlighted orders when the page has custom colours.
     */
    private static final Color SAVE_COLOR = ColorPalette.HIGHLIGHT;

    /**
     * Width, header and tooltip text are set once here, since configure sets nothing beyond the
     * id.
     */
    public SaveOrderColumn() {
        super(3301, ColumnType.SAVE_BUTTON);
        setWidth(50);
        headerText = Tags.SAVE.getText();
        identifier = Language.get("Save_tip");
    }

    /**
     * The fixed id 3301 replaces the columnId argument.
     */
    @Override public void configure(ClientContext context, Layout layout, int columnId) {
        super.configure(context, layout, 3301);
    }

    /**
     * Every cell shows the same tooltip, the text set in the constructor.
     */
    @Override public String getToolTipText(CellContext context, Object value, MouseEvent event) {
        return identifier;
    }

    /**
     * In release mode, a missing order, or one that fails OrderChecks.canSubmit, ends the click
     * with no action.
     */
    @Override public void handleClick(CellContext context, Object value, MouseEvent event) {
        boolean releaseMode = Column.isReleaseMode();
        Order order = orderOf(value);
        if (releaseMode) {
            if (order == null)
                return;
            if (!OrderChecks.canSubmit(order))
                return;
        }
        if (order == null)
            return;
        AlgoOrderState algoState = order.getAlgoState();
        if (releaseMode) {
            if (algoState != null) {
                // algo orders are saved with a delay
                algoState = order.getAlgoState();
                // The listener gets this column and the order, and the return skips the immediate
                // save below.
                algoState.scheduleAction(1500L, new AlgoTraderActionListener(this, order));
                return;
            }
        } else if (algoState != null) {
            algoState.scheduleAction(1500L, new AlgoTraderActionListener(this, order));
            return;
        }
        // A click with no matching hotkey saves with OrderKind.DEFAULT.
        HotkeyHandler2 hotkey = HotkeyAction.fromEvent(event);
        OrderKind orderKind = hotkey == null ? OrderKind.DEFAULT : hotkey.getOrderKind();
        getContext().getOrderController().save(order, orderKind);
    }

    /**
     * In release mode the button is active only when the order exists, canSave is true and
     * renderAll allows it. The abbreviation takes the first character of the Save text, so that
     * text must not be empty or substring throws.
     */
    @Override public void renderValue(CellContext context, Object value, Component component, boolean selected, boolean focused) {
        TableRow row = (TableRow)value;
        boolean releaseMode = Column.isReleaseMode();
        Order order = orderFor(row);
        JLabel label = (JLabel)component;
        if (releaseMode) {
            if (order != null && order.canSave() && renderAll(context, order, row)) {
                String text = Tags.SAVE.getText();
                label.setText(text);
                label.putClientProperty("abbrText", text.substring(0, 1));
                label.putClientProperty("pressedIn", isPressedIn((Object)row));
                label.putClientProperty("disable", "");
                // With custom colours, a highlighted order gets black text on SAVE_COLOR. Any
                // other order gets white text on directColor if direct, or on invertedColor if
                // not.
                if (PageUtils.hasCustomColors(context)) {
                    boolean highlighted = order.isHighlighted();
                    label.setForeground(highlighted ? Color.BLACK : Color.white);
                    label.putClientProperty("aroundBg", highlighted ? SAVE_COLOR : order.isDirect() ? directColor : invertedColor);
                } else {
                    // Without custom colours, selection flips the test. A matching order gets
                    // directColor on an unselected row and invertedColor on a selected one.
                    boolean matches = getStatusFor(row).contains(order);
                    label.putClientProperty("aroundBg", (row.isSelected() ? !matches : matches) ? directColor : invertedColor);
                    component.setForeground(Color.white);
                }
                return;
            }
            // A disabled button takes the cell's own background around it and is never shown
            // pressed.
            label.putClientProperty("pressedIn", Boolean.FALSE);
            label.putClientProperty("disable", "1");
            label.putClientProperty("aroundBg", component.getBackground());
        }
        // Reached for disabled rows in release mode and for every row outside it.
        component.setForeground(Color.white);
    }
}
