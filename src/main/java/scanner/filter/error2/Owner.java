package scanner.filter.error2;

/**
 * Closes the field's error popup once it has been shown for the hide delay.
 */
class Owner implements Runnable {
    final AbstractTextErrorHandler owner;

    Owner(AbstractTextErrorHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.hideTooltip();
    }
}
