package jfix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;

/**
 * The legs of a combo by leg conid, in leg order: each with its ratio and, where known, the
 * exchange it routes to.
 */
public final class ComboLegs {
    private final Map<Integer, Double> m_ratios = new LinkedHashMap<>();
    private final Map<Integer, String> m_exchanges = new LinkedHashMap<>();

    public ComboLegs() {
    }

    /** The legs of a combo key; the key knows no exchanges. */
    public ComboLegs(ComboKey key) {
        if (key != null) {
            for (Integer conid : key.getConids()) {
                Double ratio = key.getRatio(conid);
                addLeg(conid, ratio != null ? ratio : 1.0, null);
            }
        }
    }

    /** The legs of a combo definition, with their contracts' exchanges. */
    public static ComboLegs of(ComboDefinition definition) {
        ComboLegs legs = new ComboLegs();
        if (definition != null) {
            for (ComboLeg leg : definition) {
                if (leg.getContract() != null) {
                    legs.addLeg(leg.getContract().getConid(), leg.getRatio(), leg.getContract().getExchange());
                }
            }
        }
        return legs;
    }

    public void addLeg(int conid, double ratio, String exchange) {
        m_ratios.put(conid, ratio);
        if (exchange != null) {
            m_exchanges.put(conid, exchange);
        }
    }

    /** The leg conids, in leg order. */
    public List<Integer> getLegConids() {
        return new ArrayList<>(m_ratios.keySet());
    }

    /** The leg conids as a set. */
    public Set<Integer> getConIds() {
        return Collections.unmodifiableSet(m_ratios.keySet());
    }

    /** Whether the legs are those of the key: the same conids with the same ratio sizes. */
    public boolean matches(ComboKey key) {
        if (key == null || !m_ratios.keySet().equals(key.getConIds())) {
            return false;
        }
        for (Map.Entry<Integer, Double> leg : m_ratios.entrySet()) {
            Double ratio = key.getRatio(leg.getKey());
            if (ratio != null && Math.abs(ratio) != Math.abs(leg.getValue())) {
                return false;
            }
        }
        return true;
    }

    public List<Integer> getLegIds() {
        return new ArrayList<>(m_ratios.keySet());
    }

    /** The ratio of the leg with the conid, as text; empty for an unknown leg. */
    public String getRatio(String conid) {
        Double ratio = m_ratios.get(parse(conid));
        if (ratio == null) return "";
        return ratio == Math.rint(ratio) ? Long.toString(ratio.longValue()) : ratio.toString();
    }

    /** The exchange of the leg with the conid; empty where none is known. */
    public String getExchange(String conid) {
        String exchange = m_exchanges.get(parse(conid));
        return exchange != null ? exchange : "";
    }

    public int size() {
        return m_ratios.size();
    }

    public boolean isEmpty() {
        return m_ratios.isEmpty();
    }

    private static Integer parse(String conid) {
        try {
            return Integer.valueOf(conid.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return m_ratios.toString();
    }
}
