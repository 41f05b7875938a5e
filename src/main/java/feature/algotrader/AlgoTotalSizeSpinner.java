/*
 * Total-size spinner for an algo order panel that writes a committed total into the order. Each
 * value change is deferred with invokeLater, then handled under the lastValue lock. The path
 * depends on the adjusting flag as read at change time. When the flag is set, the total goes
 * straight to the order. When it is clear, a sent, incomplete order asks the user to confirm, then
 * applies or rolls back the change. lastValue keeps the last accepted total so a rejected edit can
 * be restored.
 */
package feature.algotrader;

import java.util.concurrent.atomic.AtomicInteger;

import jclient.Order;

import ji18n.Language;

import talnozo.Fraction;

import veldaren.spinner.QuantitySpinner;

import jutils.Quantity;
import jutils.StringUtils;

/**
 * Specialized spinner used by the Algo order panel for the total size.  
 * Detects when the user changes the order size, and may prompt for confirmation.
 */
public class AlgoTotalSizeSpinner extends QuantitySpinner
{
    /**
     * Last accepted total size; also used as the lock for the pending prompt flag.
     */
    private final AtomicInteger lastValue = new AtomicInteger(0);

    /**
     * Read and written only under lastValue's monitor. When true, the next change is applied
     * without a prompt.
     */
    private boolean pendingPrompt  = false;

    final AlgoOrderPanel owner;

    /**
     * Creates a new spinner.
     */
    AlgoTotalSizeSpinner(AlgoOrderPanel owningForm, boolean numeric)
    {
        super(numeric);
        this.owner = owningForm;
        addListeners();
    }

    /**
     * Attaches FocusListeners and KeyListeners to the text field of this spinner.
     */
    private void addListeners()
    {
        getEditor().addFocusListener(new TotalSizeFocusHandler(this));
        getEditor().addKeyListener(new TotalSizeKeyHandler(this));
    }

    private void commitEdit()
    {
        // Popups are closed first because onValueChanged ignores a change while the popup is
        // visible.
        getEditor().closeAllPopups();
        onValueChanged();
        getEditor().transferFocus();
    }

    @Override
    public Order getOrder()
    {
        // Null without a tab context, which makes both change paths return without touching an
        // order.
        return AlgoOrderPanel.hasTabContextOf(owner) ? owner.getOrder() : null;
    }

    private void setPendingPrompt(boolean b)
    {
        synchronized (lastValue) {
            pendingPrompt = b;
        }
    }

    private boolean isPendingPrompt()
    {
        synchronized (lastValue) {
            return pendingPrompt;
        }
    }
    
    public void setValue(Object obj)
    {
        // An Integer is first compared with the current value, so the same total leaves the model
        // untouched. Integer.MAX_VALUE clears the model to null instead of becoming a quantity.
        if (obj instanceof Integer) {
            int totalSizeInt = (Integer) obj;
            int potentiallyFixedFrozenTotalSizeInt = getIntValue();
            
            if (totalSizeInt != potentiallyFixedFrozenTotalSizeInt) {
                if (totalSizeInt == Integer.MAX_VALUE) {
                    AlgoOrderPanel.getLogger().debug("Trying to set invalid Integer value to TotalSizeSpinner");
                    getModel().setValue(null);
                }
                
                else {
                    AlgoOrderPanel.getLogger().info("setting value {} in TotalSizeSpinner", totalSizeInt);
                    getModel().setValue(Quantity.of((long) totalSizeInt));
                }
            }
        }
        
        else {
            super.setValue(obj);
        }
    }

    @Override
    protected void onValueChanged()
    {
        super.onValueChanged();
        // may be called from the super constructor before the fields are initialized
        if (lastValue == null || getEditor().comboPopup().isPopupVisible()) {
            return;
        }
        // The flag is read now, but the work runs later on the event thread, so a flag toggled in
        // between does not change how this edit is handled.
        final boolean pendingPrompt = isPendingPrompt();
        StringUtils.invokeLater(() -> processValueChange(pendingPrompt));
    }

    private void onValueChangedDoNotShowPromptInAwt()
    {
        final int newValue = getIntValue();
        final Order order = getOrder();
        if (!StringUtils.isValidSize(newValue) || order == null || Order.isLocked(order)) {
            return;
        }

        // Without a prompt, a valid size on an unlocked order is recorded and pushed to the order,
        // and listeners are always notified.
        lastValue.set(newValue);
        order.setTotalSize(newValue);
        
        order.notifyChanged();
    }

    /**
     * This handles the actual value change, prompting if necessary to update the order.
     */
    private void onValueChangedMayShowPromptInAwt()
    {
        // The owner's busy flag lets only one prompt-capable update run at a time. A call that
        // finds it already set does nothing, and the finally block always clears it.
        if (AlgoOrderPanel.getBusyFlag(owner).compareAndSet(false, true)) {
            try {
                onValueChangedMayShowPromptInAwt_();

            } finally {
                AlgoOrderPanel.getBusyFlag(owner).set(false);
            }
        }
    }

    /**
     * This handles the actual value change, prompting if necessary to update the order.
     */
    private void onValueChangedMayShowPromptInAwt_()
    {
        // lastValue is null only during super construction, and then 0 serves as the old total.
        final int oldValue = lastValue == null
                             ? 0 : lastValue.get();
        final int newValue = getIntValue();
        final Order order = getOrder();
        final Fraction TotalSizeWas = order == null ? null : order.getTotalQuantity();

        if (!StringUtils.isValidSize(newValue)
                           || order == null || Order.isLocked(order)) {
            return;
        }

        // Confirmation is needed only for a sent, not completed order whose total actually
        // changed, e.g. from 1000 to 1500.
        boolean needsFrozenWarning = order.isSent()
                                     && !order.isCompleted()
                                     && oldValue != newValue;

        boolean changeAccepted = true;
        if (needsFrozenWarning) {
            final String warning = Language.format("Acc_dist_total_size_confirmation_prompt", new
                                                        String[] { String.valueOf(oldValue),
                                          String.valueOf(newValue) });
            changeAccepted = StringUtils.confirm(this, warning, 1);
        }

        if (changeAccepted) {
            // If accepted, both the spinner and the order take the new total, and the change is
            // recorded under the user name.
            lastValue.set(newValue);
            setValue(newValue);

            order.changeTotalSize(AlgoOrderPanel.getUserName(owner), newValue);
            if (needsFrozenWarning) {
                AlgoOrderPanel.getTabStateOf(owner).log(String.format(
                        "total size change from %s to %s ACCEPTED by user", oldValue,
                        newValue));
                AlgoOrderPanel.getTabStateOf(owner).log(String.format("Order Sizes: size=%s, cumFill=%s, total=%s",
                                                                                           order.getSize(), order.getCumulativeFill(),
                                                                                           order.getTotalQuantity()));
                AlgoOrderPanel.getTabStateOf(owner).flush();
            }
        }
        
        else {
            // If rejected, the spinner and the order are set back to the previous total, so the
            // typed value is discarded.
            lastValue.set(oldValue);
            setValue(oldValue);
            
            order.setTotalSize(oldValue);
            
            if (needsFrozenWarning) {
                AlgoOrderPanel.getTabStateOf(owner).log(String.format(
                        "total size change from %s to %s REJECTED by user", oldValue,
                        newValue));
                AlgoOrderPanel.getTabStateOf(owner).log(String.format("Order Sizes: size=%s, cumFill=%s, total=%s",
                                                                                           order.getSize(), order.getCumulativeFill(),
                                                                                           order.getTotalQuantity()));
                AlgoOrderPanel.getTabStateOf(owner).flush();
            }
        }

        // Listeners are notified only when the order's total quantity differs from the one read at
        // the start. A rejected edit that leaves the total as it was therefore sends no
        // notification.
        if (!order.getTotalQuantity().isEqualTo(TotalSizeWas)) {
            order.notifyChanged();
        }
    }

    /** Takes the typed total, as Enter or leaving the field does. */
    static void commit(AlgoTotalSizeSpinner spinner)
    {
        spinner.commitEdit();
    }

    /**
     * Marks a total set by the program rather than typed: while marked, a change is applied to
     * the order without asking the user.
     */
    static void setAdjusting(AlgoTotalSizeSpinner spinner, boolean adjusting)
    {
        spinner.setPendingPrompt(adjusting);
    }

    @Override
    protected String getSpinnerName()
    {
        return "AlgoPanel#TotalSizeSpinner";
    }

    private void processValueChange(final boolean pendingPrompt)
    {
        // Holding this lock also blocks setPendingPrompt and isPendingPrompt on other threads
        // until the update is done, including any confirmation dialog.
        synchronized (lastValue) {
            if (!pendingPrompt) {
                onValueChangedMayShowPromptInAwt();

            } else {
                onValueChangedDoNotShowPromptInAwt();
            }
        }
    }
}
