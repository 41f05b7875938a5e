package jalrorio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jalrorio.data.PercentLookup;
import jclient.Contract2;
import jutils.Quantity;

/**
 * The legs of a combination and the number of combo units: what a combo order or quote is made of.
 */
public class ComboDefinition implements Iterable<ComboLeg>, Cloneable {
    private List<ComboLeg> legs = new ArrayList<>();
    private long quantity = 1;

    public ComboDefinition() {
    }

    public ComboDefinition(List<ComboLeg> legs) {
        if (legs != null) {
            this.legs.addAll(legs);
        }
    }

    public int size() {
        return legs.size();
    }

    public int legCount() {
        return legs.size();
    }

    public int getLegCount() {
        return legs.size();
    }

    public ComboLeg getLeg(int index) {
        return legs.get(index);
    }

    public ComboLeg get(int index) {
        return getLeg(index);
    }

    public ComboLeg leg(int index) {
        return legs.get(index);
    }

    /** The leg of the given contract id, or null. */
    public ComboLeg findLeg(int conid) {
        for (ComboLeg l : legs) {
            if (l.getConid() == conid) {
                return l;
            }
        }
        return null;
    }

    public List<ComboLeg> getLegs() {
        return Collections.unmodifiableList(legs);
    }

    public void addLeg(ComboLeg leg) {
        if (leg != null) {
            legs.add(leg);
        }
    }

    /** Adds a bought leg of the contract with the given ratio. */
    public void addLeg(double ratio, Contract2 contract) {
        int r = (int) Math.round(Math.abs(ratio));
        legs.add(new ComboLeg(contract, Math.max(1, r), ratio < 0 ? ComboLeg.SELL : ComboLeg.BUY));
    }

    public void removeLeg(int index) {
        legs.remove(index);
    }

    @Override
    public Iterator<ComboLeg> iterator() {
        return getLegs().iterator();
    }

    public boolean isEmpty() {
        return legs.isEmpty();
    }

    public boolean hasLegs() {
        return !legs.isEmpty();
    }

    /** Every leg has a contract the server knows (a contract id). */
    public boolean isComplete() {
        if (legs.isEmpty()) {
            return false;
        }
        for (ComboLeg l : legs) {
            if (l.getConid() <= 0) {
                return false;
            }
        }
        return true;
    }

    public boolean isValid() {
        return isComplete();
    }

    public boolean hasLocalSymbol() {
        for (ComboLeg l : legs) {
            if (l.getContract() == null || l.getContract().getLocalSymbol() == null
                    || l.getContract().getLocalSymbol().isEmpty()) {
                return false;
            }
        }
        return !legs.isEmpty();
    }

    public long quantity() {
        return quantity;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    /**
     * Divides the ratios by their greatest common divisor, moving it into the quantity, so 2:4
     * becomes 1:2 of twice as many units.
     */
    public void normalize() {
        int g = 0;
        for (ComboLeg l : legs) {
            g = gcd(g, Math.abs(l.getRatio()));
        }
        if (g > 1) {
            for (ComboLeg l : legs) {
                l.setRatio(l.getRatio() / g);
            }
            quantity *= g;
        }
    }

    /** The common factor of the legs' ratios; above 1 for a combo that was not simplified. */
    public double getFactor() {
        int g = 0;
        for (ComboLeg l : legs) {
            g = gcd(g, Math.abs(l.getRatio()));
        }
        return g == 0 ? 1.0 : g;
    }

    /** Greeks can be worked out when some leg is an option. */
    public boolean isGreeksEnabled() {
        for (ComboLeg l : legs) {
            if (l.getContract() != null && l.getContract().hasGreeks()) {
                return true;
            }
        }
        return false;
    }

    private static int gcd(int a, int b) {
        return b == 0 ? a : gcd(b, a % b);
    }

    /** The same legs with buy and sell swapped. */
    public ComboDefinition flippedLegs() {
        ComboDefinition d = clone();
        for (ComboLeg l : d.legs) {
            l.setSide(l.isSell() ? ComboLeg.BUY : ComboLeg.SELL);
        }
        return d;
    }

    /**
     * The price of one combo unit: the legs' prices from the lookup times their ratios, bought
     * legs added and sold legs taken off. NaN when a leg has no price.
     */
    public double computePrice(Contract2 combo, PercentLookup lookup) {
        double total = 0;
        for (ComboLeg l : legs) {
            Quantity price = lookup.priceOf(l.getSideCode(), l.getContract());
            if (price == null || !price.isValid()) {
                return Double.NaN;
            }
            total += (l.isSell() ? -1 : 1) * l.getRatio() * price.doubleValue();
        }
        return total;
    }

    /** The legs as shown: "+1 AAA -2 BBB". */
    public String getDisplayName() {
        StringBuilder sb = new StringBuilder();
        for (ComboLeg l : legs) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(l.isSell() ? '-' : '+').append(l.getRatio()).append(' ').append(l.getDescription());
        }
        return sb.toString();
    }

    @Override
    public ComboDefinition clone() {
        try {
            ComboDefinition d = (ComboDefinition) super.clone();
            d.legs = new ArrayList<>();
            for (ComboLeg l : legs) {
                d.legs.add(l.clone());
            }
            return d;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ComboDefinition && legs.equals(((ComboDefinition) o).legs);
    }

    @Override
    public int hashCode() {
        return legs.hashCode();
    }

    @Override
    public String toString() {
        return getDisplayName();
    }
}
