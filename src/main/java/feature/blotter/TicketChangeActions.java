/*
 * Holds the action for a quantity revision and the action for a price revision of an incoming
 * electronic ticket. An instance is built either from the two actions or from their encoding
 * letters, and each letter is matched only against its own allowed list. describeChanges turns an
 * order's quantity change and price change into a two-character code, quantity first, and logs it.
 * In that code '-' marks an unchanged side, and 'N' stands in for the action's own letter in some
 * cases.
 */
package feature.blotter;

import feature.blotter.confirm.IncomingTicketAcceptSettings$PriceChange;
import feature.blotter.confirm.IncomingTicketAcceptSettings$QuantityChange;

import jclient.Order;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Defines the electronic ticket revision settings: the action for a quantity change and the action for a price change.
 */
public class TicketChangeActions {
    /**
     * logger
     */
    private static final Logger logger = LogManager.getLogger(TicketChangeActions.class);

    /** actions allowed for a quantity change */
    public static final ElectronicTicketRevisionSettings$Action[] quantityActions = {
            ElectronicTicketRevisionSettings$Action.CANCEL_ALL_NESTED_ORDERS_QUANTITY,
            ElectronicTicketRevisionSettings$Action.CANCEL_ALL_NESTED_ORDERS_VIOLATING_QUANTITY,
            ElectronicTicketRevisionSettings$Action.PRORATE_LEAVES_QTY_WITHOUT_ROUNDING,
            ElectronicTicketRevisionSettings$Action.PRORATE_LEAVES_QTY_WITH_ROUNDING };

    /** actions allowed for a price change */
    public static final ElectronicTicketRevisionSettings$Action[] priceActions = {
            ElectronicTicketRevisionSettings$Action.CANCEL_ALL_NESTED_ORDERS_PRICE,
            ElectronicTicketRevisionSettings$Action.CANCEL_ALL_NESTED_ORDERS_VIOLATING_PRICE,
            ElectronicTicketRevisionSettings$Action.UPDATE_NESTED_ORDERS_LMT_PRICE };

    /** current quantity action */
    private final ElectronicTicketRevisionSettings$Action quantityAction;
    /** current price action */
    private final ElectronicTicketRevisionSettings$Action priceAction;

    /**
     * Both actions are final, so an instance always answers with the actions it was built with.
     */
    public ElectronicTicketRevisionSettings$Action getQuantityAction() {
        return quantityAction;
    }

    /** The action on a change of the ticket's unfilled quantity, as getQuantityAction gives it. */
    public ElectronicTicketRevisionSettings$Action getUnfilledQuantityAction() {
        return getQuantityAction();
    }

    /** The action on a change of the ticket's limit price, as getPriceAction gives it. */
    public ElectronicTicketRevisionSettings$Action getLmtPriceAction() {
        return getPriceAction();
    }

    public ElectronicTicketRevisionSettings$Action getPriceAction() {
        return priceAction;
    }

    /** Init from encoding letters */
    public TicketChangeActions(char quantityAction, char priceAction) {
        // A letter with no match falls back to the first entry of its list:
        // CANCEL_ALL_NESTED_ORDERS_QUANTITY for quantity and CANCEL_ALL_NESTED_ORDERS_PRICE for
        // price.
        this(findAction(quantityAction, quantityActions, true), findAction(priceAction, TicketChangeActions.priceActions, false));
    }

    /**
     * Takes the two actions as given, without checking them against quantityActions or
     * priceActions.
     */
    public TicketChangeActions(ElectronicTicketRevisionSettings$Action quantityAction, ElectronicTicketRevisionSettings$Action priceAction) {
        this.quantityAction = quantityAction;
        this.priceAction = priceAction;
    }

    /**
     * Scans the list in order and returns the first action whose encodingLetter equals the letter.
     * Letters are compared only in live mode, so outside live mode the scan finds nothing and the
     * default is returned. The default is the quantity cancel action when defaultToQuantity is
     * true, otherwise the price cancel action.
     */
    private static ElectronicTicketRevisionSettings$Action findAction(char letter, ElectronicTicketRevisionSettings$Action[] actions, boolean defaultToQuantity) {
        boolean bv = BlotterManager.isLiveMode();
        ElectronicTicketRevisionSettings$Action[] electronicRevisionSettingsActions = actions;
        int count = electronicRevisionSettingsActions.length;
        boolean defaultToQuantity2;
        int index = 0;

        while(true) {
            if (index < count) {
                ElectronicTicketRevisionSettings$Action action = electronicRevisionSettingsActions[index];
                if(bv) {
                    boolean matches = action.encodingLetter() == letter;
                    if(!bv) {
                        break;
                    }
                    if(matches) {
                        return action;
                    }
                    ++index;
                    continue;
                }
                ++index;
                continue;
            }

            defaultToQuantity2 = defaultToQuantity;
            defaultToQuantity = defaultToQuantity2;
            break;
        }

        defaultToQuantity2 = defaultToQuantity;
        return defaultToQuantity2 ? ElectronicTicketRevisionSettings$Action.CANCEL_ALL_NESTED_ORDERS_QUANTITY : ElectronicTicketRevisionSettings$Action.CANCEL_ALL_NESTED_ORDERS_PRICE;
    }

    /**
     * Returns an empty string when both sides are NO_CHANGE; otherwise it returns one quantity
     * letter followed by one price letter. For example, in live mode with simulation off, an
     * INCREASED quantity under CANCEL_ALL_NESTED_ORDERS_QUANTITY and an unchanged price give "N-".
     */
    public String describeChanges(Order electronicOrder) {
        IncomingTicketAcceptSettings$QuantityChange quantityChange = electronicOrder.quantityChange();
        IncomingTicketAcceptSettings$PriceChange priceChange = electronicOrder.priceChange();
        if (quantityChange == IncomingTicketAcceptSettings$QuantityChange.NO_CHANGE && priceChange == IncomingTicketAcceptSettings$PriceChange.NO_CHANGE) {
            return "";
        }
        String resultStr = encodeQuantityChange(quantityChange) + encodePriceChange(priceChange);
        // Logs the settings, both change kinds and the resulting code at info level.
        logger.info(String.format("%s%n\tquantityChange=%s,priceChange=%s,MessageString=%s", describe(),
                quantityChange, priceChange, resultStr));
        return resultStr;
    }

    /**
     * Encode as an action letter
     */
    private String encodeQuantityChange(IncomingTicketAcceptSettings$QuantityChange quantityChange) {
        return String.valueOf(quantityChangeLetter(quantityChange));
    }

    /**
     * In live mode an unchanged quantity gives '-'. An increase gives 'N' when the action cancels
     * all nested orders, or only the violating ones. Every other case gives the action's own
     * encoding letter.
     */
    private char quantityChangeLetter(IncomingTicketAcceptSettings$QuantityChange quantityChange) {
        boolean bv = BlotterManager.isLiveMode();
        IncomingTicketAcceptSettings$QuantityChange expected = IncomingTicketAcceptSettings$QuantityChange.NO_CHANGE;
        if(bv) {
            if (quantityChange == expected) {
                return '-';
            }
            expected = IncomingTicketAcceptSettings$QuantityChange.INCREASED;
        }
        // Outside live mode the comparison is against NO_CHANGE, and only
        // CANCEL_ALL_NESTED_ORDERS_QUANTITY yields 'N'.
        if (quantityChange == expected) {
            if (quantityAction == ElectronicTicketRevisionSettings$Action.CANCEL_ALL_NESTED_ORDERS_QUANTITY) {
                return 'N';
            }
            if (bv && quantityAction == ElectronicTicketRevisionSettings$Action.CANCEL_ALL_NESTED_ORDERS_VIOLATING_QUANTITY) {
                return 'N';
            }
        }

        return quantityAction.encodingLetter();
    }

    /**
     * Encode as an action letter
     */
    private String encodePriceChange(IncomingTicketAcceptSettings$PriceChange priceChange) {
        return String.valueOf(priceChangeLetter(priceChange));
    }

    /**
     * With simulation off, NO_CHANGE gives '-', and MORE_AGGRESSIVE or CHANGED_TO_MKT gives 'N'.
     * Any other change gives the price action's encoding letter.
     */
    private char priceChangeLetter(IncomingTicketAcceptSettings$PriceChange priceChange) {
        boolean bv = BlotterManager.isSimulated();
        if(!bv) {
            if (priceChange == IncomingTicketAcceptSettings$PriceChange.NO_CHANGE) {
                return '-';
            }
            if (priceChange == IncomingTicketAcceptSettings$PriceChange.MORE_AGGRESSIVE) {
                return 'N';
            }
            if (priceChange == IncomingTicketAcceptSettings$PriceChange.CHANGED_TO_MKT) {
                return 'N';
            }
            return priceAction.encodingLetter();
        }
        // In simulated mode any change gives the price action's letter, and NO_CHANGE gives 'N'.
        if (priceChange != IncomingTicketAcceptSettings$PriceChange.NO_CHANGE) {
            return priceAction.encodingLetter();
        }
        return 'N';
    }

    /**
     * to present the defined changes as a string description
     */
    private final String describe() {

        // The same text serves describeChanges' log line and toString.
        return String.format("ElectronicTicketRevisionSettings: %s - %s", this.quantityAction, this.priceAction);
    }

    @Override
    public String toString() {
        return this.describe();
    }
}
