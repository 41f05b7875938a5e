/*
 * Window predicate for live main frames: the window, cast to ActivatableContainer, must have the
 * descriptor name MainFrame, a closing state of zero, not be destroyed, and pass
 * MainFrameDetector's check, which runs only after the cheaper tests pass.
 */
package trader.tab;

import feature.mainwin.MainFrameDetector;

import jclient.Window2;

class MainFrameFilter implements trader.common.WindowPredicate
{
    final TabManager manager;

    MainFrameFilter(TabManager manager) { this.manager = manager; }

    @Override
    public boolean test(Window2 window)
    {
        ActivatableContainer container = (ActivatableContainer) window;
        return "MainFrame".equals(container.getDescriptor().getName())
            && container.isClosing() == 0
            && !container.destroyed()
            && MainFrameDetector.isMainFrame(container.getDescriptor());
    }
}
