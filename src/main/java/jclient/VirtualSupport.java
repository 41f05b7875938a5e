package jclient;

import java.util.ArrayList;
import java.util.List;

import jutils.Quantity;

/**
 * Sizes of a contract entered in lots rather than units: the sizes a chooser offers and the steps
 * it takes are whole lots.
 */
public class VirtualSupport {

    private final Contract2 contract;
    private final QuantityHandler quantityHandler = new QuantityHandler();

    public VirtualSupport(Contract2 contract) {
        this.contract = contract;
    }

    public QuantityHandler getQuantityHandler() {
        return quantityHandler;
    }

    /** Offers sizes and steps in whole lots of the contract. */
    public final class QuantityHandler {

        private long lot() {
            return Math.max(1, contract.getLotSize());
        }

        /** Sizes from the value up, one lot apart and written as the contract writes sizes. */
        public List<String> listOptions(Contract2 target, NumberSettings settings, Quantity value) {
            int count = settings != null ? settings.getOptionCount() : NumberSettings.DEFAULT_OPTION_COUNT;
            long lot = lot();
            long start = value == null || !Quantity.isValid(value) ? lot : Math.max(lot, value.longValue() / lot * lot);
            List<String> options = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                options.add(target.getSizeRules().getFormatter().format(start + i * lot));
            }
            return options;
        }

        /** The step rounded up to whole lots. */
        public Quantity adjustStep(Quantity step) {
            long lot = lot();
            long units = step == null || !Quantity.isValid(step) ? lot : Math.max(lot, (long) Math.ceil(step.doubleValue() / lot) * lot);
            return Quantity.of(units);
        }
    }
}
