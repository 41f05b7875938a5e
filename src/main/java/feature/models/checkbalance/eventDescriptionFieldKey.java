package feature.models.checkbalance;

/**
 * Remembers that the view was put on the layer background, so the view knows it is shown on a
 * layer rather than on a plain window.
 */
class eventDescriptionFieldKey {

    private boolean onLayer;

    /** Marks the view as shown on the layer background. */
    void onLayerBackground() {
        onLayer = true;
    }

    boolean isOnLayer() {
        return onLayer;
    }
}
