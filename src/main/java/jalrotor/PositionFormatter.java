package jalrotor;

import jclient.Contract2;

/**
 * Writes a position size of a contract: see {@link AccountNames#formatQuantity(Contract2, double)}.
 */
public final class PositionFormatter {
    private PositionFormatter() {
    }

    public static String format(Contract2 contract, double quantity) {
        return AccountNames.formatQuantity(contract, quantity);
    }
}
