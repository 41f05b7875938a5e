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
public class ComboDefinition implements Iterable<ComboLeg>, Cloneable, ComboDescriptor {
    private List<ComboLeg> legs = new ArrayList<>();
    private long quantity = 1;
    private ComboLegDefinitionData.LegSimplifyAction simplifyAction = ComboLegDefinitionData.LegSimplifyAction.KEEP_RATIOS;
    private ComboKind kind = ComboKind.DEFAULT;
    private belvalio.DNUnderlyingInfo underlying;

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

    /** The number of legs the combo is made of. */
    public int getLegTotal() {
        return legs.size();
    }

    public ComboLeg getLeg(int index) {
        return legs.get(index);
    }

    /** The leg at the index, as getLeg. */
    public ComboLeg legAt(int index) {
        return getLeg(index);
    }

    @Override
    public boolean hasSingleLeg() {
        return legs.size() == 1;
    }

    @Override
    public ComboLeg getLeg() {
        return legs.isEmpty() ? null : legs.get(0);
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

    public int getCount() {
        return legs.size();
    }

    /** The positions of the legs, in order. */
    public List<Integer> getLegIndices() {
        List<Integer> indices = new ArrayList<>(legs.size());
        for (int i = 0; i < legs.size(); i++) {
            indices.add(i);
        }
        return indices;
    }

    /** The position of the leg of the contract id, or -1. */
    public int indexOf(int conid) {
        for (int i = 0; i < legs.size(); i++) {
            if (legs.get(i).getConid() == conid) {
                return i;
            }
        }
        return -1;
    }

    /** A copy of the legs, in order. */
    public List<ComboLeg> toList() {
        return new ArrayList<>(legs);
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

    /** Legs without an exchange of their own are routed to the combo definition's exchange. */
    public void applyEntry(jsecdef.DerivativeCacheEntry entry) {
        String exchange = entry.getExchange();
        if (exchange == null || exchange.isEmpty()) return;
        for (ComboLeg leg : legs) {
            String own = leg.getExchange();
            if (own == null || own.isEmpty()) leg.setExchanges(Collections.singletonList(exchange));
        }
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

    /** Whether the legs give the combo a key: at least one leg with a contract id. */
    public boolean hasSecCodes() {
        return !getKey().isEmpty();
    }

    /** Whether one of the legs is the contract of the id. */
    public boolean contains(int conid) {
        return findLeg(conid) != null;
    }

    /** Made of more than one leg. */
    public boolean isComplex() {
        return legs.size() > 1;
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

    /** The first leg, or null for a combo without legs. */
    public ComboLeg getFirstLeg() {
        return legs.isEmpty() ? null : legs.get(0);
    }

    /** The legs as the user reads them, for example "+1 AAA -2 BBB". */
    public String getLegsText() {
        return getDisplayName();
    }

    /** A plain spread: every leg is a derivative of one and the same underlying symbol. */
    public boolean isVanilla() {
        if (legs.isEmpty()) {
            return false;
        }
        String symbol = legs.get(0).getSymbol();
        for (ComboLeg l : legs) {
            if (l.getSecType() == null || !l.getSecType().isDerivative() || symbol == null || !symbol.equals(l.getSymbol())) {
                return false;
            }
        }
        return true;
    }

    /** Every leg has an implied volatility (has a strike), so the combo can be shown in volatility. */
    public boolean isVolatility() {
        if (legs.isEmpty()) {
            return false;
        }
        for (ComboLeg l : legs) {
            if (l.getSecType() == null || !l.getSecType().supportsVolatility()) {
                return false;
            }
        }
        return true;
    }

    /** Sets whether the underlying is one of the combo's legs. */
    public void setKind(ComboKind kind) {
        this.kind = kind;
    }

    /** Sets the underlying the combo's derivative legs are written on. */
    public void setUnderlying(belvalio.DNUnderlyingInfo underlying) {
        this.underlying = underlying;
    }

    /** Sets how the legs are simplified when the combo is defined. */
    public void setSimplifyAction(ComboLegDefinitionData.LegSimplifyAction action) {
        simplifyAction = action;
    }

    /** Simplifies the legs now as the action says and keeps the action for the definition. */
    public void simplify(ComboLegDefinitionData.LegSimplifyAction action) {
        setSimplifyAction(action);
        if (action == ComboLegDefinitionData.LegSimplifyAction.KEEP_RATIOS) {
            normalize();
        }
    }

    /** The common factor of the legs' ratios; above 1 for a combo that was not simplified. */
    /** The key of the combo by its legs: signed ratios by leg conid, negative for sold legs. */
    public jfix.ComboKey getKey() {
        java.util.Map<Integer, Double> ratios = new java.util.LinkedHashMap<>();
        for (ComboLeg leg : legs) {
            if (leg.getContract() != null) {
                double r = leg.getRatio();
                ratios.merge(leg.getContract().getConid(), leg.getSideCode() == ComboLeg.BUY ? r : -r, Double::sum);
            }
        }
        return ratios.isEmpty() ? jfix.ComboKey.EMPTY : new jfix.ComboKey(ratios);
    }

    /** Every leg is traded in the same ratio, so the combo is one unit of each leg. */
    public boolean isOneToOne() {
        for (ComboLeg l : legs) {
            if (Math.abs(l.getRatio()) != Math.abs(legs.get(0).getRatio())) {
                return false;
            }
        }
        return !legs.isEmpty();
    }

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

    /** Whether the combo reads better with buy and sell swapped: its first leg is sold. */
    public boolean isFlipPreferred() {
        return !legs.isEmpty() && legs.get(0).isSell();
    }

    /** Whether every leg is sold, so the flipped combo (all legs bought) is the one to use. */
    public boolean isFlipSupported() {
        if (legs.isEmpty()) {
            return false;
        }
        for (ComboLeg l : legs) {
            if (!l.isSell()) {
                return false;
            }
        }
        return true;
    }

    /** The same legs with buy and sell swapped. */
    /** Same as requestContract: resolves the legs into the combo contract for the callback. */
    public void resolve(boolean subscribe, boolean validate, trader.common.data.DataCallback callback) {
        requestContract(subscribe, validate, callback);
    }

    /** Same as requestContract: resolves the combo contract and passes it to the callback. */
    public void subscribe(boolean subscribe, boolean validate, trader.common.data.DataCallback callback) {
        requestContract(subscribe, validate, callback);
    }

    /**
     * Hands the callback the combo contract of these legs, registered in the session; with
     * subscribe its top of book is subscribed too. With validate, legs that are not all complete
     * are refused.
     */
    public void requestContract(boolean subscribe, boolean validate, trader.common.data.DataCallback callback) {
        if (validate && !isComplete()) {
            callback.onError("Combo legs are not complete: " + this);
            return;
        }
        jsecdef.DerivativeCacheEntry entry = new jsecdef.DerivativeCacheEntry();
        entry.setField(jsecdef.DerivativeCacheEntry.SYMBOL, getDisplayName());
        entry.setField(jsecdef.DerivativeCacheEntry.SEC_TYPE, jfix.ColumnFilter.COMBO.getFixName());
        jclient.ContractRegistry registry = jclient.ClientContext.getInstance().getContractRegistry();
        jclient.Contract2 combo = registry.createCombo(entry, this);
        if (combo == null) {
            callback.onError("No combo contract for legs: " + this);
            return;
        }
        if (subscribe) {
            registry.subscribe(combo, app.marketdata.MarketDataType.TOP);
        }
        callback.onContract(combo);
    }

    /** Same as requestContract: creates the combo contract of these legs for the callback. */
    public void createContract(boolean subscribe, boolean validate, trader.common.data.DataCallback callback) {
        requestContract(subscribe, validate, callback);
    }

    /**
     * Sends the definition: the legs are first simplified as setSimplifyAction says, then the
     * complete combo contract goes to the callback; with subscribe its top of book is subscribed.
     */
    public void submit(trader.common.data.DataCallback callback, boolean subscribe) {
        if (simplifyAction == ComboLegDefinitionData.LegSimplifyAction.KEEP_RATIOS) {
            normalize();
        }
        requestContract(subscribe, true, callback);
    }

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

    /**
     * The price of one combo unit from leg prices by contract id; Double.MAX_VALUE when a leg has
     * no price.
     */
    public double computePrice(Contract2 combo, jutils.TypedMap<Double> prices) {
        double total = 0;
        for (ComboLeg l : legs) {
            Double price = prices.get(l.getConid());
            if (price == null) {
                return Double.MAX_VALUE;
            }
            total += (l.isSell() ? -1 : 1) * l.getRatio() * price;
        }
        return total;
    }

    /**
     * The price of one combo unit of the position (a combo position) from the source's leg
     * prices; the price is Double.MAX_VALUE when a leg has none.
     */
    public feature.evrule.PriceResult computePrice(Object position, jalrorio.data.ComboPriceSource source) {
        double total = 0;
        for (ComboLeg l : legs) {
            double price = source.getLegPrice(l.getConid());
            if (price == Double.MAX_VALUE || Double.isNaN(price)) {
                total = Double.MAX_VALUE;
                break;
            }
            total += (l.isSell() ? -1 : 1) * l.getRatio() * price;
        }
        return new feature.evrule.PriceResult(new talnozo.Fraction(total));
    }

    /** The value of one combo unit from the source's leg values; Double.MAX_VALUE when a leg has none. */
    public double computeValue(Contract2 combo, jalrorio.data.ComboValueSource source) {
        double total = 0;
        for (ComboLeg l : legs) {
            double value = source.getLegValue(l.getConid());
            if (value == Double.MAX_VALUE || Double.isNaN(value)) {
                return Double.MAX_VALUE;
            }
            total += (l.isSell() ? -1 : 1) * l.getRatio() * value;
        }
        return total;
    }

    /** The legs as shown: "+1 AAA -2 BBB". */
    private final transient ComboPricing pricing = new ComboPricing();

    /** How the combo's close price comes from its legs. */
    public ComboPricing getPricing() {
        return pricing;
    }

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

    /** Same as getDisplayName: the legs as the user reads them. */
    public String getDescription() {
        return getDisplayName();
    }

    /** Computes the combo's key again from its legs, as they are after normalizing; gives it back. */
    public jfix.ComboKey updateKey() {
        return getKey();
    }

    /** Same as getKey. */
    public jfix.ComboKey getComboKey() {
        return getKey();
    }

    /** The legs as text: each leg's conid and signed ratio (see ComboKey.getLabel()). */
    public String getLabel() {
        return getKey().getLabel();
    }

    /** The definition itself, as a contract's combo gives it. */
    public ComboDefinition getDefinition() {
        return this;
    }

    private String groupId;

    /** The id of the group the combo is traded in; null when it is not grouped. */
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /** Whether a leg's contract is synthetic. */
    public boolean hasSyntheticLeg() {
        return getSyntheticLeg() != null;
    }

    /** The first leg whose contract is synthetic; null when no leg's is. */
    public ComboLeg getSyntheticLeg() {
        for (ComboLeg l : legs) {
            if (jclient.Contract2.isSynthetic(l.getContract())) {
                return l;
            }
        }
        return null;
    }
}
