package ia.termstruct;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventBase;

/**
 * The events a term structure model sends to its window; listeners compare them by identity.
 */
public final class PricingLoader {

    /** The chosen series of the model changed. */
    public static final WintabEvent SELECTION_CHANGED = new NamedEvent("SELECTION_CHANGED");

    private PricingLoader() {
    }

    /** An event known by its name, which is what it prints as. */
    private static final class NamedEvent extends WintabEventBase {
        private final String name;

        NamedEvent(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
