package jalrorio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A combo being put together from its legs, of one kind, and the price type it is meant to be
 * priced in (a FIX price type, tag 423; per unit by default).
 */
public class Combo {

    /** The price type combos are priced in unless set otherwise: per unit (FIX 423=2). */
    public static final int DEFAULT_PRICE_TYPE = 2;

    private final ComboKind kind;
    private final List<ComboLeg> legs = new ArrayList<>();
    private int priceType = DEFAULT_PRICE_TYPE;

    public Combo(ComboKind kind) {
        this.kind = kind == null ? ComboKind.DEFAULT : kind;
    }

    public ComboKind getKind() {
        return kind;
    }

    public synchronized void addLeg(ComboLeg leg) {
        if (leg != null) {
            legs.add(leg);
        }
    }

    public synchronized List<ComboLeg> getLegs() {
        return Collections.unmodifiableList(new ArrayList<>(legs));
    }

    public synchronized int size() {
        return legs.size();
    }

    /**
     * The legs' ratios in leg order, divided by their greatest common divisor, e.g. 2:4 gives 1:2.
     */
    public synchronized int[] calculateLegRatios() {
        int[] ratios = new int[legs.size()];
        int g = 0;
        for (int i = 0; i < ratios.length; i++) {
            ratios[i] = Math.abs(legs.get(i).getRatio());
            g = gcd(g, ratios[i]);
        }
        if (g > 1) {
            for (int i = 0; i < ratios.length; i++) {
                ratios[i] /= g;
            }
        }
        return ratios;
    }

    /** Sets the legs' ratios in leg order; ratios past the last leg are ignored. */
    public synchronized void applyLegRatios(int[] ratios) {
        if (ratios == null) {
            return;
        }
        for (int i = 0; i < ratios.length && i < legs.size(); i++) {
            legs.get(i).setRatio(ratios[i]);
        }
    }

    private static int gcd(int a, int b) {
        return b == 0 ? a : gcd(b, a % b);
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    /**
     * Whether the confirmation prices the combo in this combo's price type; a confirmation that
     * names no price type counts as the fallback type.
     */
    public boolean matchesPriceType(LegConfirmResponse response, int fallback) {
        if (response == null) {
            return false;
        }
        int confirmed = response.hasPriceType() ? response.getPriceType() : fallback;
        return confirmed == priceType;
    }

    /** The legs as a combo definition, ratios and sides as they are now. */
    public synchronized ComboDefinition getDefinition() {
        ComboDefinition definition = new ComboDefinition(new ArrayList<>(legs));
        definition.setKind(kind);
        return definition;
    }

    /** Every leg has a contract the server knows. */
    public boolean isValid() {
        return getDefinition().isComplete();
    }

    @Override
    public synchronized String toString() {
        return "Combo[" + kind + " " + legs + " priceType=" + priceType + "]";
    }
}
