/*
 * Decides whether a click on a table row in the activity section should move the divider of the
 * split holding the table, or toggle the owner's activity panel, and answers each click through a
 * ConfirmListener. handleClick filters out the clicks it rejects and schedules ApplyActionTask for
 * the rest. That task reaches the adapter's pending flags and applyAction only through the static
 * accessors at the end. onDividerMoved makes the same layout change directly, without the click
 * filtering.
 */
package trader.common.activity;

import feature.messages.Messages;
import feature.search.recorder.RecorderUtil;
import feature.selector.menu.ConfirmListener;
import feature.ui.DividerComponent;

import javax.swing.JComponent;

import veldaren.SettingsComponent;

import jutils.StringUtils;

import trader.common.order.TradingSession2;
import trader.option.gui.OptionTraderPage;
import trader.rebalance.portfolio.RebalancePanel;

public class TableRowAdapter implements ViewAction {

    /**
     * Two accepted clicks closer together than this count as a double click: clicks at 1000 and
     * 1300 ms differ by 300, so the second is cancelled.
     */
    private static final int CLICK_DELAY_MS = 500;

    private final TradingSession2 helper;
    private final SettingsComponent dividerPane;
    private long lastClickTime;
    /**
     * Cleared once a click selected by code has been applied, and set again by the next click that
     * did not come from code.
     */
    private boolean enabled = true;
    /**
     * Set when a click is scheduled; while it is set, every later click is cancelled, and only
     * setPendingOpen clears it.
     */
    private boolean pendingOpen;
    private boolean pendingClose;

    public TableRowAdapter(SettingsComponent dividerPane, TradingSession2 helper) {
        this.dividerPane = dividerPane;
        this.helper = helper;
    }

    @Override
    public void handleClick(int tableRow, boolean selectedByCode, ConfirmListener listener) {
        if (!selectedByCode) {
            this.enabled = true;
        }

        boolean isEditing = false;
        if (helper.getTablePanel().getParent() instanceof JComponent) {
            JComponent component = (JComponent) helper.getTablePanel().getParent();
            // A parent already at or above its preferred height is confirmed at once, with no
            // layout change.
            if (component.getSize().height >= component.getPreferredSize().height) {
                listener.onOK();
                return;
            }
            // isEditing is true when the table sits inside a closed DividerComponent; such clicks
            // are cancelled.
            isEditing = isEditing();
        } else {
            isEditing = isEditing();
        }

        if (isEditing) {
            listener.onCancel();
            return;
        }

        long diff = System.currentTimeMillis() - lastClickTime;
        boolean isDoubleClick = (diff < CLICK_DELAY_MS);
        if (isDoubleClick || pendingOpen || !enabled) {
            listener.onCancel();
            return;
        }

        // lastClickTime moves only for accepted clicks, so rejected clicks do not extend the
        // double-click window.
        lastClickTime = System.currentTimeMillis();
        pendingOpen = true;
        // ApplyActionTask runs through invokeLater and reaches this adapter's private state only
        // through the static accessors below.
        StringUtils.invokeLater(new ApplyActionTask(this, tableRow, selectedByCode, listener));
    }

    private void applyAction(final int tableRow, final boolean selectedByCode, final ConfirmListener listener) {
        // The layout changes only while clicks are enabled and pendingClose is set. With a divider
        // pane, the divider moves to the location the session derives for the row; otherwise an
        // option trader page or rebalance panel owner toggles its activity panel.
        if (enabled && pendingClose) {
            if (dividerPane != null) {
                int loc = helper.dividerLocationFor(tableRow);
                dividerPane.setDividerLocation(loc);
                dividerPane.invalidate();
                dividerPane.getParent().validate();
                dividerPane.getParent().repaint();
            } else if (helper.getOwnerPage() instanceof OptionTraderPage) {
                ((OptionTraderPage) helper.getOwnerPage()).toggleActivityPanel();
            } else if (helper.getOwnerPanel() instanceof RebalancePanel) {
                ((RebalancePanel) helper.getOwnerPanel()).toggleActivityPanel();
            }
            helper.getTablePanel().refreshLayout(true);
        }
        if (selectedByCode) {
            enabled = false;
        }
        listener.onOK();
    }

    private boolean isEditing() {
        DividerComponent dc = RecorderUtil.findAncestor(DividerComponent.class, helper.getTablePanel());
        boolean result = (dc != null) && !dc.isOpen();
        return result;
    }

    @Override
    public void onDividerMoved(int dividerLocation) {
        if (dividerPane != null) {
            int loc = helper.dividerLocationFor(dividerLocation);
            dividerPane.setDividerLocation(loc);
            dividerPane.invalidate();
            dividerPane.getParent().validate();
            dividerPane.getParent().repaint();
        } else if (helper.getOwnerPage() instanceof OptionTraderPage) {
            ((OptionTraderPage) helper.getOwnerPage()).toggleActivityPanel();
        } else if (helper.getOwnerPanel() instanceof RebalancePanel) {
            ((RebalancePanel) helper.getOwnerPanel()).toggleActivityPanel();
        }
        helper.getTablePanel().refreshLayout(true);
    }

    @Override
    public boolean isDividerCollapsed() {
        // Returns true when the pane's last divider location is anything but -1, and false when
        // there is no pane.
        return dividerPane != null ? dividerPane.getLastDividerLocation() != -1 : false;
    }

    public static boolean isFeatureEnabled() {
        return Messages.ACTIVITY_FEATURE.isEnabled();
    }

    @Override
    public void onSelect(int tableRow) {
        // A plain selection counts as a user click, so it re-enables clicks, and its outcome is
        // ignored.
        handleClick(tableRow, false, ConfirmListener.NO_OP_LISTENER);
    }

    // accessors used by ApplyActionTask
    static boolean setPendingClose(TableRowAdapter adapter, boolean value) {
        adapter.pendingClose = value;
        return value;
    }

    static boolean setPendingOpen(TableRowAdapter adapter, boolean value) {
        adapter.pendingOpen = value;
        return value;
    }

    static void applyAction(TableRowAdapter adapter, int tableRow, boolean selectedByCode, ConfirmListener listener) {
        adapter.applyAction(tableRow, selectedByCode, listener);
    }
}
