/*
 * Right-click menu for an order table that acts on the order in the selected row, offering Go To,
 * Start, Stop and Cancel. Each handler reads the selected row again when it fires and does nothing
 * when no row is selected. The constructor only wires the listeners and sets the item order.
 * updateItemStates must run before the menu is shown so that visibility and enabled state match
 * the current selection.
 */
package feature.algotrader;

import java.awt.event.ActionEvent;

import jclient.ActionEventSource;
import jclient.Contract2;
import jclient.Order;
import jclient.TableRow;
import jclient.TablePopupMenu;

import jutils.StringUtils;

import trader.common.tag.ActionMenuItem;
import trader.common.tag.Tags;
import trader.order.OrderKind;

public class AlgoOrderContextMenu extends TablePopupMenu
{
    ActionMenuItem startItem = new ActionMenuItem("Start");
    ActionMenuItem stopItem = new ActionMenuItem("Stop");
    ActionMenuItem cancelItem = new ActionMenuItem("Cancel");
    ActionMenuItem goToItem = new ActionMenuItem("GoTo");

    public AlgoOrderContextMenu()
    {
        // Only the cancel handler takes the ActionEvent, because it passes the click on as the
        // source of the cancel request.
        cancelItem.addActionListener(e -> onCancel(e));
        goToItem.addActionListener(e -> onGoTo());
        startItem.addActionListener(e -> onStart());
        stopItem.addActionListener(e -> onStop());
        add(goToItem);
        addSeparator();
        add(startItem);
        add(stopItem);
        addSeparator();
        add(cancelItem);
    }

    /**
     * Start and Stop are shown only when the selection is not an algo order, or when nothing is
     * selected. They are enabled only for a working order: Start when it is stopped, Stop when it
     * is not. Cancel depends only on whether the order status allows cancelling.
     */
    public void updateItemStates()
    {
        Order selectedTab = getSelectedOrder();
        boolean isAlgoOrder = selectedTab != null
                              && selectedTab.isAlgoOrder();
        startItem.setVisible(!isAlgoOrder);
        stopItem.setVisible(!isAlgoOrder);
        startItem.setEnabled(!isAlgoOrder
                             && selectedTab != null
                             && selectedTab.isWorking()
                             && selectedTab.isStopped());
        stopItem.setEnabled(!isAlgoOrder
                            && selectedTab != null
                            && selectedTab.isWorking()
                            && !selectedTab.isStopped());
        cancelItem.setEnabled(selectedTab != null && selectedTab.getOrderStatus().canCancel());
    }

    private void onStart()
    {
        Order selectedTab = getSelectedOrder();
        if (selectedTab == null) {
            return;
        }
        // An attached algo controller performs the start itself. Without one, the user only gets a
        // message, and its text depends on whether the order was transmitted.
        if (selectedTab.getAlgoController() != null) {
            selectedTab.getAlgoController().onStart(0, true);
            return;
        }
        if (!selectedTab.isTransmitted()) {
            StringUtils.showMessage(this, Tags.START_UNAVAILABLE.getText());
            return;
        }
        StringUtils.showMessage(this, Tags.START_UNAVAILABLE_TRANSMITTED.getText());
    }

    private void onStop()
    {
        Order selectedTab = getSelectedOrder();
        if (selectedTab == null) {
            return;
        }
        if (selectedTab.getAlgoController() != null) {
            selectedTab.getAlgoController().onStop();
            return;
        }
        if (!selectedTab.isTransmitted()) {
            StringUtils.showMessage(this, Tags.STOP_UNAVAILABLE.getText());
            return;
        }
        StringUtils.showMessage(this, Tags.STOP_UNAVAILABLE_TRANSMITTED.getText());
    }

    private void onGoTo()
    {
        Order selectedTab = getSelectedOrder();
        if (selectedTab != null) {
            // The cast on null selects the Contract2 overload of navigateTo.
            getApplication().getOrderNavigator().navigateTo(selectedTab, (Contract2) null);
        }
    }

    private void onCancel(ActionEvent e)
    {
        Order selectedTab = getSelectedOrder();
        if (selectedTab != null) {
            getApplication().getOrderActions().cancel(selectedTab, OrderKind.MANUAL,
                                                                        new ActionEventSource(e));
        }
    }

    private Order getSelectedOrder()
    {
        // Returns null when no row is selected.
        TableRow selectedTab = getTable().getSelectdRow();
        return selectedTab == null ? null : selectedTab.getOrder();
    }
}
