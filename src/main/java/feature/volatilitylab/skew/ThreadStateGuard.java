package feature.volatilitylab.skew;

/**
 * The skew chart's series as its renderer and axis see them: the renderer paints each series with
 * the series' own paint and labels it from the series' points.
 */
interface ThreadStateGuard {

    /** The series drawn at the index of the chart's dataset. */
    SkewSeries getSeries(int index);
}
