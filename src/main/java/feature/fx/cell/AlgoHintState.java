package feature.fx.cell;

/**
 * Told when the price display configs change, e.g. when a refresh from the config tree restored
 * saved splits or changed the list. Listeners register with the config list.
 */
public interface AlgoHintState {

    /** The display configs changed; views showing them should lay out again. */
    void onConfigChanged();
}
