package feature.performance.detailswindow;

/**
 * Told when the positions behind a breakdown chart changed.
 */
interface BreakdownListener {
    void onBreakdownChanged();
}
