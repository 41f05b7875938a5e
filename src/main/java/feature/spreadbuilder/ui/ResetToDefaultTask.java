/*
 * Runnable that switches the owner's controller back to the Contract2.priceKey mode through
 * changeMode, the path that can notify mode listeners.
 */
package feature.spreadbuilder.ui;

import jclient.Contract2;

class ResetToDefaultTask implements Runnable {
    final SpreadBuilderComponent owner;

    ResetToDefaultTask(SpreadBuilderComponent owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.getController().changeMode(Contract2.priceKey);
    }
}
