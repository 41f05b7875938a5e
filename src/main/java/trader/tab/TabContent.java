package trader.tab;

import java.awt.Component;
import java.awt.Container;

import javax.swing.SwingUtilities;

import trader.action.ActionSource;
import trader.action.OrderSource;
import trader.common.hotkey.HotkeyHandler2;

/** The content a tab shows; it finds its tab through the container it sits in. */
public interface TabContent
{
    /** The tab whose page holds this content, or null while it is not placed. */
    default Tab getTab()
    {
        if (!(this instanceof Component)) return null;
        return (Tab) SwingUtilities.getAncestorOfClass(Tab.class, (Component) this);
    }

    default Tab getTabable()
    {
        return getTab();
    }

    default HotkeyHandler2 getHotkeyHandler()
    {
        Tab tab = getTab();
        return tab != null ? tab.getHotkeyHandler() : HotkeyHandler2.NONE;
    }

    /** Where the tab's actions take their selection from: the content itself if it offers one. */
    default ActionSource getActionSource()
    {
        return this instanceof ActionSource ? (ActionSource) this : ActionSource.DEFAULT;
    }

    /** Where the tab's order actions find their orders. */
    default OrderSource getIOrders()
    {
        return this instanceof OrderSource ? (OrderSource) this : OrderSource.DEFAULT;
    }

    /** Releases the listeners of the content when its tab closes. */
    default void destroy()
    {
    }

    /** Whether there is no content, or content without any component in it. */
    static boolean isEmpty(TabContent content)
    {
        if (content == null) return true;
        return content instanceof Container && ((Container) content).getComponentCount() == 0;
    }
}
