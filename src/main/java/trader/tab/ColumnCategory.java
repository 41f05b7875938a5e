package trader.tab;

import java.awt.Component;
import java.util.Objects;

import javax.swing.SwingUtilities;

import jclient.BlotterComponent;

/**
 * The blotter-side handle of a tab whose rows are grouped into one category of columns. It does
 * not lay out the tab's content itself: the content component stays in whatever panel the tab puts
 * it in, and the category only refers to it so the tab manager can find the container that shows
 * the tab, and so focus and visibility questions can be answered for the content.
 */
public class ColumnCategory extends BlotterComponent
{
    private volatile Component content;
    private volatile boolean destroyed;

    /**
     * @param name    the page name, or null for an unnamed category
     * @param content the component holding the tab's columns
     */
    public ColumnCategory(String name, Component content)
    {
        super(name);
        this.content = content;
    }

    /** The component holding the tab's columns, or null after {@link #destroy()}. */
    public Component getContent()
    {
        return content;
    }

    public void setContent(Component content)
    {
        this.content = content;
    }

    /** The component the container lookups start from: the content while it is placed, else the page's panel. */
    public Component getAnchor()
    {
        Component c = content;
        return c != null && c.getParent() != null ? c : getComponent();
    }

    /** Whether the given component is the content or lies inside it. */
    public boolean holds(Component component)
    {
        Component c = content;
        return component != null && c != null
                && (component == c || (c instanceof java.awt.Container
                        && SwingUtilities.isDescendingFrom(component, c)));
    }

    @Override
    public boolean isFocused()
    {
        java.awt.Component owner = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        return holds(owner) || super.isFocused();
    }

    @Override
    public boolean isActivePage()
    {
        Component c = content;
        return c != null ? c.isShowing() : super.isActivePage();
    }

    public boolean isDestroyed()
    {
        return destroyed;
    }

    @Override
    public void destroy()
    {
        if (destroyed) {
            return;
        }
        destroyed = true;
        content = null;
        super.destroy();
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "[" + Objects.toString(getPageName(), "") + "]";
    }
}
