/*
 * Runnable that calls toFront on the activatable container it was built with. Nothing else happens
 * when it runs.
 */
package trader.quotedetails;

import trader.tab.ActivatableContainer;

class FrontTask implements Runnable {

    final QuoteDetailsWindowManager windowManager;
    final ActivatableContainer container;

    FrontTask(QuoteDetailsWindowManager windowManager, ActivatableContainer container) {
        this.windowManager = windowManager;
        this.container = container;
    }

    @Override
    public void run() {
        container.toFront();
    }
}
