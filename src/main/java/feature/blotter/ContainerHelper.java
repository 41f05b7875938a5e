package feature.blotter;

import java.awt.Component;

import trader.tab.ActivatableContainer;

/**
 * Helpers for the window a blotter page is restored into.
 */
final class ContainerHelper {

    private ContainerHelper() {
    }

    /** The page to bring up once a restored page is in the window: the last one added, else the one shown. */
    static Component activation(final ActivatableContainer container) {
        final int count = container.getPageCount();
        if (count > 0) {
            return container.getPage(count - 1);
        }
        return container.getActiveComponent();
    }
}
