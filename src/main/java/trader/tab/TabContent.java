package trader.tab;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import feature.font.FontType;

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

    /** Components the content adds to its tab's header; none by default. */
    default List<Component> getExtraComponents()
    {
        return Collections.emptyList();
    }

    /** Help links the content adds to its tab; none by default. */
    default List<Component> getHelpComponents()
    {
        return Collections.emptyList();
    }

    /** Readies the content's selection before hotkeys and menus read it; content without one has nothing to ready. */
    default void prepareSelection()
    {
    }

    /** The tab that stands for this content; its tab. */
    default Tab getTabHandle()
    {
        return getTab();
    }

    /** The tab page the content shows on; its tab. */
    default Tab getPage()
    {
        return getTab();
    }

    /** The font type the content's text follows; content that names none follows the global one. */
    default FontType getFontType()
    {
        return FontType.GLOBAL;
    }

    /** The components the content is made of. */
    default List<Component> getChildren()
    {
        return this instanceof Container ? Arrays.asList(((Container) this).getComponents()) : Collections.emptyList();
    }

    /** The child components font and focus updates walk; the content's components by default. */
    default List<Component> getChildComponents()
    {
        return getChildren();
    }

    /** Called once the content is added to its tab. */
    default void onAdded()
    {
    }

    /** Where order actions take their selection from; the content's action source. */
    default ActionSource getOrderSource()
    {
        return getActionSource();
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
