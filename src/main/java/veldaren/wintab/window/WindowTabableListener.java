package veldaren.wintab.window;

import java.awt.Component;

import trader.tab.ActivatableContainer;

/**
 * A view a window launcher places into a container: it is told when the container is ready, puts
 * its body and header into it and shows itself there.
 */
public interface WindowTabableListener {

    /** The container the view goes into is ready. */
    void onTabableReady();

    /** Shows the view in its container, as the shown tab when switchTo is set. */
    void showTab(boolean switchTo);

    /** Puts the view's body and header into the container. */
    void attachTo(ActivatableContainer tab);

    /** The component was taken out of the view. */
    void onViewRemoved(Component view);
}
