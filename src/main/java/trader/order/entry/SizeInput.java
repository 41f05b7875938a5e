package trader.order.entry;

import java.util.function.IntSupplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jclient.ClientContext;
import veldaren.spinner.OnFocusBehaviour;
import trader.order.pcttoggle.PercentToggle;
import trader.order.pcttoggle.SharesAndDollarQuantityTogglePopup;

/**
 * A size field of an order entry form: which size it edits, the prefix of its spinners' ids, and
 * the percent and shares/dollar toggles shown beside it. The spinners read it through the static
 * accessors.
 */
public class SizeInput {
    private static final Logger LOGGER = LogManager.getLogger(SizeInput.class);

    private final OrderEntry orderEntry;
    private final SizeInput$SizeInputType inputType;
    private final String namePrefix;
    /** While enabled, empty edits of the cash quantity are left uncommitted. */
    private final OnFocusBehaviour cashQtySetting;
    /** Columns the spinners show; 0 keeps each spinner's own size. */
    private volatile int displaySize;
    private volatile SharesAndDollarQuantityTogglePopup<?> sharesAndDollarPopup;

    public SizeInput(OrderEntry orderEntry, SizeInput$SizeInputType inputType, String namePrefix,
            OnFocusBehaviour cashQtySetting) {
        this.orderEntry = orderEntry;
        this.inputType = inputType;
        this.namePrefix = namePrefix;
        this.cashQtySetting = cashQtySetting != null ? cashQtySetting : new OnFocusBehaviour(false);
    }

    public OrderEntry getOrderEntry() {
        return orderEntry;
    }

    public SizeInput$SizeInputType getInputType() {
        return inputType;
    }

    /** The percent toggle of the edited order, or null when it has none. */
    public PercentToggle getPercentToggle() {
        return orderEntry == null ? null : PercentToggle.find(orderEntry.getOrder(), false);
    }

    /** The shares/dollar popup open on this input, or null. */
    public SharesAndDollarQuantityTogglePopup<?> getSharesAndDollarPopup() {
        return sharesAndDollarPopup;
    }

    public void setSharesAndDollarPopup(SharesAndDollarQuantityTogglePopup<?> popup) {
        this.sharesAndDollarPopup = popup;
    }

    public void setDisplaySize(int columns) {
        this.displaySize = columns;
    }

    static OrderEntry getOrderEntry(SizeInput input) {
        return input.orderEntry;
    }

    static SizeInput$SizeInputType getInputType(SizeInput input) {
        return input.inputType;
    }

    static String getNamePrefix(SizeInput input) {
        return input.namePrefix;
    }

    static OnFocusBehaviour getCashQtySetting(SizeInput input) {
        return input.cashQtySetting;
    }

    /** The columns a spinner of the input shows: the input's own size when set, else the spinner's. */
    static int computeDisplaySize(SizeInput input, Object spinner, IntSupplier baseSize) {
        int columns = input != null ? input.displaySize : 0;
        return columns > 0 ? columns : baseSize.getAsInt();
    }

    static ClientContext getApplication() {
        return ClientContext.instance();
    }

    static Logger getLogger() {
        return LOGGER;
    }
}
