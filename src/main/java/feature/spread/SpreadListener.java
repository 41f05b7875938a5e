package feature.spread;

/**
 * Told when the instruments of the spread trading universe change, so what was filtered by them
 * can be filtered again.
 */
public interface SpreadListener {

    void onRegistryChanged(SpreadRegistry registry);
}
