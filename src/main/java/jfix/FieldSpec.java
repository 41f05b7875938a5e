package jfix;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The legs of a combo bucket read from its label (tag 8020): the label itself, which names the
 * bucket, and the ratio of each leg's conid. The label lists the legs as conid:ratio pieces
 * separated by commas, semicolons or bars; a piece without a ratio counts 1, and pieces that are
 * not numbers are skipped.
 */
public class FieldSpec {
    private final String label;
    private final Map<Integer, Double> ratios = new LinkedHashMap<>();

    public FieldSpec(String label) {
        this.label = label == null ? "" : label;
        for (String piece : this.label.split("[,;|]")) {
            String p = piece.trim();
            if (p.isEmpty()) {
                continue;
            }
            int colon = p.indexOf(':');
            try {
                int conid = Integer.parseInt(colon < 0 ? p : p.substring(0, colon).trim());
                double ratio = colon < 0 ? 1.0 : Double.parseDouble(p.substring(colon + 1).trim());
                ratios.put(conid, ratio);
            } catch (NumberFormatException e) {
                // not a leg: part of the bucket's name
            }
        }
    }

    /** The label the bucket is known by. */
    public String getLabel() {
        return label;
    }

    /** The conids of the legs, in label order. */
    public Set<Integer> getKeys() {
        return Collections.unmodifiableSet(ratios.keySet());
    }

    /** The ratio of the leg; null for a conid that is not a leg. */
    public Double getValue(Integer conid) {
        return ratios.get(conid);
    }

    @Override
    public String toString() {
        return label + ratios;
    }
}
