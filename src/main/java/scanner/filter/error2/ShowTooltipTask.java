package scanner.filter.error2;

/**
 * Shows the field's error popup once the show delay has passed.
 */
class ShowTooltipTask implements Runnable {
    final AbstractTextErrorHandler owner;

    ShowTooltipTask(AbstractTextErrorHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showTooltip();
    }
}
