package feature.calendars.unified;

/**
 * A view that shows two calendar models side by side; it presents them to the window as one
 * event source and one on/off toggle.
 */
interface PercentLookup {

    /** One registry and toggle over both models. */
    default DualWintabListener combine(UnifiedCalendarModel first, UnifiedCalendarModel second) {
        return new DualWintabListener(this, first, second);
    }
}
