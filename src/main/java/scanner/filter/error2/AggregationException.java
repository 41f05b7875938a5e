package scanner.filter.error2;

/**
 * Shows the field's error popup once the show delay has passed.
 */
class AggregationException implements Runnable {
    final AbstractTextErrorHandler owner;

    AggregationException(AbstractTextErrorHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showTooltip();
    }
}
