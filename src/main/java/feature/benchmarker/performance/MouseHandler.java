package feature.benchmarker.performance;

/**
 * A row of the performance table that handles the mouse on its own cells, such as a row that
 * opens the rows below it; it keeps its own background rather than the alternate one of the
 * position rows.
 */
interface MouseHandler {
}
