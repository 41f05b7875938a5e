package feature.combo.json;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects the legs a combo table adds to the combo description, each in its serialized form
 * (for example an expiry leg as "expiry-dataId-flag"), in the order they are appended.
 */
public class LegBuilder {

    /** Separator of the legs in the built description. */
    public static final String SEPARATOR = ",";

    private final List<String> legs = new ArrayList<>();

    /** Adds a serialized leg; empty legs are skipped. */
    public LegBuilder append(String leg) {
        if (leg != null && !leg.isEmpty()) {
            legs.add(leg);
        }
        return this;
    }

    /** The legs appended so far, in order. */
    public List<String> getLegs() {
        return Collections.unmodifiableList(legs);
    }

    public boolean isEmpty() {
        return legs.isEmpty();
    }

    /** The legs joined by the separator. */
    public String build() {
        return String.join(SEPARATOR, legs);
    }

    @Override
    public String toString() {
        return build();
    }
}
