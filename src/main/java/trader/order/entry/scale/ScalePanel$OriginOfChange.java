package trader.order.entry.scale;

/**
 * What made the scale panel apply its values: a size field changed, or a price field lost the
 * focus with a new value.
 */
enum ScalePanel$OriginOfChange {
    /** The initial or subsequent component size was edited. */
    SIZE_INCREMENTED,
    /** A field lost the focus after its value changed. */
    FOCUS_CHANGED
}
