package jalrotor;

import java.text.NumberFormat;

import jclient.Contract2;

/**
 * The format of a contract's position sizes: see {@link AccountNames#sizeFormat(Contract2)}.
 */
public final class PositionFormats {
    private PositionFormats() {
    }

    public static NumberFormat forContract(Contract2 contract) {
        return AccountNames.sizeFormat(contract);
    }
}
