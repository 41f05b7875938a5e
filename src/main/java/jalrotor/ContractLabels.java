package jalrotor;

import jclient.Contract2;
import talnozo.Fraction;

/**
 * Labels of a contract taken in a ratio, as in a hedge: "2 x description", or the description
 * alone for a ratio of one.
 */
public final class ContractLabels {
    private ContractLabels() {
    }

    public static String format(Contract2 contract, Fraction ratio) {
        String name = contract == null ? "" : contract.getDisplayName();
        if (ratio == null || !ratio.hasValue() || ratio.equals(Fraction.ONE)) {
            return name;
        }
        return AccountNames.formatFraction(ratio) + " x " + name;
    }
}
