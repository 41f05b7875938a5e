package trader.tab;

import jclient.Window2;

/**
 * Tells which windows lay their pages out as tabs a new page can be added to: live tab
 * containers that are neither closing nor destroyed and show their tab strip.
 */
public class TabLayout implements trader.common.WindowPredicate
{
    /** Whether the window is a live tab container that shows its tabs. */
    public boolean accepts(Window2 window)
    {
        if (!(window instanceof ActivatableContainer)) {
            return false;
        }
        ActivatableContainer container = (ActivatableContainer) window;
        return container.isClosing() == 0
            && !container.destroyed()
            && container.getContent() == container.getTabPane();
    }

    @Override
    public boolean test(Window2 window)
    {
        return accepts(window);
    }
}
