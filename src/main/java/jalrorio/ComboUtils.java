package jalrorio;

import java.util.List;

import jclient.Contract2;

/**
 * Small helpers for combination contracts.
 */
public final class ComboUtils {
    private ComboUtils() {
    }

    /** The contract is a combination with legs. */
    public static boolean isCombo(Contract2 contract) {
        return contract != null && contract.isCombo();
    }

    /** The legs of the definition by local symbol, joined with "/". */
    public static String describeLegs(ComboDefinition legs) {
        List<Contract2> contracts = new java.util.ArrayList<>();
        if (legs != null) {
            for (ComboLeg leg : legs) {
                contracts.add(leg.getContract());
            }
        }
        return describeLegs(contracts);
    }

    /** The legs by local symbol (or symbol when they have none), joined with "/". */
    public static String describeLegs(List<Contract2> legs) {
        if (legs == null || legs.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Contract2 leg : legs) {
            if (sb.length() > 0) {
                sb.append('/');
            }
            String s = leg.getLocalSymbol();
            sb.append(s == null || s.isEmpty() ? leg.getSymbol() : s);
        }
        return sb.toString();
    }
}
