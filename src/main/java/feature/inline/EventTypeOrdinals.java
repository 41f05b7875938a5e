/*
 * Maps each InlineModelEvent.EventType ordinal to a small fixed switch index, filled once by the
 * static initializer when the class loads.
 */
package feature.inline;

/** Switch indices for the inline model event types. */
class EventTypeOrdinals {
    /**
     * Sized and indexed by ordinal, so SYSTEM_FONT, PARAMS_READY and TABLE_ROW_INDEX get no entry
     * and keep the default 0.
     */
    static final int[] values = new int[InlineModelEvent.EventType.values().length];

    static {
        // Each assignment is guarded on its own, so a constant missing at run time leaves only its
        // own slot at 0.
        try {
            values[InlineModelEvent.EventType.ORDER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            values[InlineModelEvent.EventType.SYSTEM_COPY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            values[InlineModelEvent.EventType.INLINE_COPY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            values[InlineModelEvent.EventType.INLINE_SHOWN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            values[InlineModelEvent.EventType.INLINE_HIDDEN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            values[InlineModelEvent.EventType.ENABLED_FEATURES.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            values[InlineModelEvent.EventType.REPAINT_CONTENT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
