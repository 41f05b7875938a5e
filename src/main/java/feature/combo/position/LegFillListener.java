package feature.combo.position;

/**
 * Told, for each other leg of a combo, how much of that leg a combo fill implies, so the caller
 * can update the leg positions it holds.
 */
@FunctionalInterface
public interface LegFillListener {

    /** The leg with the conid is filled by the signed quantity. */
    void onLegFill(int conid, double quantity);
}
