package feature.desktop;

/** Something that reacts when the bounds of a watched component change. */
interface ResizeTarget {
    /** Called after the component was resized or moved. */
    void onBoundsChanged();
}
