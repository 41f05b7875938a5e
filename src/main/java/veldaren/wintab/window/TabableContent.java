package veldaren.wintab.window;

import java.awt.Component;

import trader.action.WindowAction;
import trader.tab.ActivatableContainer;

/**
 * A view that lays itself out in the container it is shown in: it fills the container's header,
 * names its main action and is told when the container is ready to show it.
 */
public interface TabableContent {

    /** The title used where space is short, e.g. on the tab. */
    String getShortTitle();

    /** Shows the component at the side of the view; views without a side panel ignore it. */
    void setSideComponent(Component component);

    /** The action the container offers as the view's main button, or null for none. */
    WindowAction getPrimaryAction();

    /** Called when the container is ready to show the view; activate brings it to the front. */
    void tabableReady(boolean activate);

    /** The container the view is shown in, or null. */
    ActivatableContainer getActivatableContainer();

    /** Puts the view's header parts into the container. */
    void layoutTabContent(ActivatableContainer container);
}
