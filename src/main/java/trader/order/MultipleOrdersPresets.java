package trader.order;

import jfix.FixSettlementType;

import norrivio.Attributes;

import syvivio.IndicativeDataColumn;
import syvivio.OrderType;

/**
 * The values a mass order edit starts from and saves back: the order type entry, the time in
 * force, the order attributes, the settlement type and the option flags. An entry of the order
 * type may also be a placeholder such as {@link IndicativeDataColumn#ANY}, which keeps each
 * order's own type.
 */
public class MultipleOrdersPresets {

    /** What a mass order edit does when some of its orders fail validation. */
    public enum ValidationInstruction { ABORT_OPERATION, PROCEED_SKIP_INVALID, ASK_BEFORE_PROCEEDING }

    /** The order type entry: an OrderType, a placeholder or null for none chosen. */
    private Object orderType;
    private String tif;
    private final Attributes orderData = new Attributes();
    private FixSettlementType settlement;
    private boolean useDefault;
    private boolean allowCheck;

    /** True while no order type is preset, so the user picks one freely. */
    public boolean getDefaults() {
        return orderType == null;
    }

    /** The order type entry as chosen, placeholders included; null when none is preset. */
    public Object getIbType() {
        return orderType;
    }

    /**
     * The preset entry, or with {@code resolved} set only a real order type; null when there is
     * none.
     */
    public Object getAltOrderType(boolean resolved) {
        return resolved ? getOrderType(false) : orderType;
    }

    /**
     * The preset order type; null when the entry is a placeholder or missing. With {@code
     * fallback} set, a missing type gives {@link OrderType#NONE}.
     */
    public OrderType getOrderType(boolean fallback) {
        OrderType type = orderType instanceof OrderType ? (OrderType) orderType : null;
        return type == null && fallback ? OrderType.NONE : type;
    }

    /** The order type the order type combo should show for these presets. */
    public OrderType getComboOrderType() {
        return getOrderType(false);
    }

    /** Keeps the entry chosen in the order type combo. */
    public void setOrderType(Object entry) {
        this.orderType = IndicativeDataColumn.isPlaceholder(entry) || entry instanceof OrderType ? entry : null;
    }

    /** The preset time in force; null when each order keeps its own. */
    public String getTif() {
        return tif;
    }

    /** Keeps the chosen time in force; null for none. */
    public void setLabel(String tif) {
        this.tif = tif;
    }

    /** The order attributes applied to every order. */
    public Attributes getOrderData() {
        return orderData;
    }

    public FixSettlementType getSettlementType() {
        return settlement;
    }

    public void setSettlement(FixSettlementType settlement) {
        this.settlement = settlement;
    }

    /** Whether the orders take the default values where nothing is preset. */
    public boolean getUseDefault() {
        return useDefault;
    }

    public void setUseDefault(boolean useDefault) {
        this.useDefault = useDefault;
    }

    /** Whether the orders are checked before they are sent. */
    public boolean isAllowCheck() {
        return allowCheck;
    }

    public void setAllowCheck(boolean allowCheck) {
        this.allowCheck = allowCheck;
    }
}
