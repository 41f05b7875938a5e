package scanner.filter.error2;

/**
 * Closes the field's error popup once it has been shown for the hide delay.
 */
class HideTooltipTask implements Runnable {
    final AbstractTextErrorHandler owner;

    HideTooltipTask(AbstractTextErrorHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.hideTooltip();
    }
}
