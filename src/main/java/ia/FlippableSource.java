package ia;

/**
 * The log source of the greeks check of the analytics: the option model (NIA) greeks compared
 * with those of the DPS price scans are logged under this class, so they can be found together.
 */
public final class FlippableSource {

    private FlippableSource() {
    }
}
