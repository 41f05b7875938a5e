package trader.tab;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Where tab containers live: a host takes containers in, says which are its own and brings them
 * up. The shared hosts are the default desktop, the log of windows opened from messages, and ALL
 * and NONE to match every or no container.
 */
public interface TabHost
{
    TabHost DEFAULT = new Basic("default", false);
    TabHost DEFAULT_KEY = DEFAULT;
    TabHost LOG = new Basic("log", false);
    TabHost ALL = new Basic("all", true);
    TabHost NONE = new Basic("none", false);

    /** Whether the container belongs to this host. */
    default boolean accepts(ActivatableContainer container)
    {
        return container != null;
    }

    /** Whether the container belongs to this host; the same test as accepts. */
    default boolean accept(ActivatableContainer container)
    {
        return accepts(container);
    }

    /** Whether the host holds the container. */
    default boolean hasTab(ActivatableContainer container)
    {
        return accepts(container);
    }

    /** Marks the container as the host's active tab or not; an active one is shown. */
    default void setTabActive(ActivatableContainer container, boolean active)
    {
        if (active) activate(container, false);
    }

    /** Shows the window when it is a container of the host; see activate(ActivatableContainer, boolean). */
    default void activate(java.awt.Window window, boolean focus)
    {
        if (window instanceof ActivatableContainer) activate((ActivatableContainer) window, focus);
    }

    /** Shows the container, and gives it the focus if asked. */
    default void activate(ActivatableContainer container, boolean focus)
    {
        if (container == null) return;
        if (focus) container.activate();
        else if (!container.isVisible()) container.setVisible(true);
    }

    /** Shows the container in the host, as addContainer. */
    default void show(ActivatableContainer container, boolean created)
    {
        addContainer(container, created);
    }

    /** Takes the container in; a container built just now is also shown. */
    default void addContainer(ActivatableContainer container, boolean created)
    {
        if (created && container != null && !container.isVisible()) container.setVisible(true);
    }

    /** A host that remembers its containers while they are alive. */
    final class Basic implements TabHost
    {
        private final String name;
        private final boolean acceptsAll;
        private final Set<ActivatableContainer> containers = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

        Basic(String name, boolean acceptsAll)
        {
            this.name = name;
            this.acceptsAll = acceptsAll;
        }

        @Override
        public boolean accepts(ActivatableContainer container)
        {
            if (container == null || this == NONE) return false;
            return acceptsAll || containers.contains(container);
        }

        /** Whether the host holds the container; a window that was closed it holds no more. */
        @Override
        public boolean hasTab(ActivatableContainer container)
        {
            return container != null && container.isDisplayable() && containers.contains(container);
        }

        /** A container made the host's active tab is one of its own from then on. */
        @Override
        public void setTabActive(ActivatableContainer container, boolean active)
        {
            if (active && container != null && this != NONE) containers.add(container);
            TabHost.super.setTabActive(container, active);
        }

        @Override
        public void addContainer(ActivatableContainer container, boolean created)
        {
            if (container == null || this == NONE) return;
            containers.add(container);
            TabHost.super.addContainer(container, created);
        }

        @Override
        public String toString()
        {
            return "TabHost[" + name + "]";
        }
    }
}
