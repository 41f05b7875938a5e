package feature.mainwin;

import java.awt.Container;

import javax.swing.SwingUtilities;

import jclient.TabWindow;

import trader.tab.ActivatableContainer;

/** Finds the main-window container a window is shown in. */
public final class MainWinHelper
{
    private MainWinHelper()
    {
    }

    /**
     * The container that holds the window: the main window it is docked into, or the window
     * itself when it stands alone; null for no window.
     */
    public static ActivatableContainer containerFor(TabWindow window)
    {
        if (window == null)
        {
            return null;
        }
        Container main = SwingUtilities.getAncestorOfClass(ActivatableContainer.class, window);
        return main instanceof ActivatableContainer ? (ActivatableContainer) main : window;
    }
}
