package feature.configure.order.algo;

import java.awt.Component;

import twslaunch.trader.common.traverse.Traverser;

/**
 * Walks a panel and fills each of its type selectors with the known type names (see
 * ComponentVisitor).
 */
class FillTypeSelectorsTask implements Runnable
{
    private final Component root;

    FillTypeSelectorsTask(Component root) {
        this.root = root;
    }

    @Override
    public void run() {
        Traverser.create(new ComponentVisitor(this), root).traverse();
    }
}
