package feature.performance.portfolio.trades;

/**
 * Owner of a trades sidecar: the submission of several orders at once that the sidecar is shown
 * for. The sidecar only keeps a reference to it.
 */
class MultipleOrdersSubmission {
}
