package jalrorio;

import jclient.Contract2;

/** Names of combinations that the exchange lists under a symbol of their own. */
public final class ComboNames {

    private ComboNames() {
    }

    /** A combination the exchange lists under its own local symbol. */
    public static boolean isNamed(Contract2 contract) {
        if (contract == null || !contract.isCombo()) {
            return false;
        }
        String local = contract.getLocalSymbol();
        return local != null && !local.trim().isEmpty();
    }

    /** The leg ratios of a listed combination, for example "(+1 -2 +1)". */
    public static String format(ComboDefinition def) {
        StringBuilder sb = new StringBuilder("(");
        for (ComboLeg leg : def) {
            if (sb.length() > 1) {
                sb.append(' ');
            }
            sb.append(leg.isSell() ? '-' : '+').append(leg.getRatio());
        }
        return sb.append(')').toString();
    }
}
