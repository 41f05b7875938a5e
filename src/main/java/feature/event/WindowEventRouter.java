/*
 * Acts as the desktop-level handler. It resolves the event's window group, then gathers
 * FinancialsPeriod listeners from every tab's frames (through TabDispatchCallback and
 * CollectingWindowListener) and from the status bar's window for the tab panel. All of them are
 * delivered through a single EventNotifier. A group counts as eligible only when it is defined and
 * linked; ineligible groups collapse to GROUP_UNKNOWN.
 */
package feature.event;

import feature.desktop.DesktopFrame;
import feature.desktop.DesktopHost;
import feature.desktop.DesktopPanel;
import feature.desktop.DockableWindow;
import feature.search.recorder.RecorderUtil;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import belvalio.IWindowConfigurationProvider;
import belvalio.WindowGroup;

import jutils.StringUtils;

import trader.tab.ActivatableContainer;

/**
 * Routes an event to the listening windows of the event's window group. Delivery is posted to the client dispatcher.
 */
public class WindowEventRouter implements SummaryModel {

    private final DesktopHost desktop;

    public WindowEventRouter(DesktopHost desktop) {
        this.desktop = desktop;
    }

    @Override
    public void dispatch(ComponentProvider event) {
        boolean enabled = ComponentEvent2.isDispatchEnabled();

        final WindowGroup group = findWindowGroup(event);

        List<FinancialsPeriod> listeners = new ArrayList<>();
        // The tab visitor and the status-bar step fill this same list, so it is created before the
        // callback is registered.
        CollectingWindowListener orderListener = new CollectingWindowListener(this, listeners, group);

        desktop.getTabController().addCallback(new TabDispatchCallback(this, orderListener));

        if (desktop.getStatusBar() != null) {
            DockableWindow defaultWindow = desktop.getStatusBar().getWindow(desktop.getTabPanel());

            collectListeners(listeners, defaultWindow, group);
        }

        // An empty list posts nothing.
        if (!listeners.isEmpty()) {
            desktop.getClientHandle().getDispatcher().post(new EventNotifier(this, listeners, event));
        }

        // Before initialization, the flag is written back as !enabled, which equals the value read
        // at the start, undoing any change made during this call.
        if (!StringUtils.isInitialized()) {
            ComponentEvent2.setDispatchDisabled(!enabled);
        }
    }

    /**
     * With dispatch disabled, a component that carries its own window configuration supplies the
     * group directly. Otherwise the window comes from, in order: the component itself if dockable,
     * its enclosing DesktopFrame, or the status bar panel's lookup. The window's group is kept
     * only when eligible, else GROUP_UNKNOWN.
     */
    private WindowGroup findWindowGroup(ComponentProvider event) {
        boolean w = ComponentEvent2.isDispatchEnabled();
        Component component = event.getComponent();

        WindowGroup group;
        if (w || component instanceof IWindowConfigurationProvider) {
            IWindowConfigurationProvider provider = (IWindowConfigurationProvider) component;
            group = provider.getWindowConfiguration().getWindowGroup();

            if (!w) {
                return isGroupEligible(group) ? group : WindowGroup.GROUP_UNKNOWN;
            }
        }

        DockableWindow window = null;
        if (!w && component instanceof DockableWindow) {
            window = (DockableWindow) component;
        } else {
            Object parent = w ? component : RecorderUtil.findAncestor(DesktopFrame.class, component);
            DesktopFrame frame = (DesktopFrame) parent;
            if (w || frame != null) {
                window = frame.getWindow();
            } else {
                DesktopPanel panel = desktop.getStatusBar();
                if (panel != null) {
                    window = panel.findWindow(component);
                }
            }
        }

        group = groupOf(window);

        if (!w) {
            group = isGroupEligible(group) ? group : WindowGroup.GROUP_UNKNOWN;
        }
        return group;
    }

    /**
     * With dispatch disabled, a group qualifies only when it is both defined and linked; for
     * example, a defined but unlinked group gives false.
     */
    private static boolean isGroupEligible(WindowGroup group) {
        boolean c = ComponentEvent2.isDispatchEnabled();
        boolean k = WindowGroup.isDefined(group);

        if (!c) {
            if (!k) {
                return false;
            }
            k = group.isLinked();
        }
        return k;
    }

    /**
     * With dispatch disabled, a window that has no window configuration, null included, yields
     * GROUP_UNKNOWN.
     */
    private static WindowGroup groupOf(DockableWindow w) {
        boolean x = ComponentEvent2.isDispatchDisabled();
        if (!x || w instanceof IWindowConfigurationProvider) {
            IWindowConfigurationProvider provider = (IWindowConfigurationProvider) w;
            return provider.getWindowConfiguration().getWindowGroup();
        }
        return WindowGroup.GROUP_UNKNOWN;
    }

    /**
     * Package entry used by CollectingWindowListener for each visited frame.
     */
    static void collectListenersFor(List target, DockableWindow window, WindowGroup group) {
        collectListeners(target, window, group);
    }

    /**
     * With dispatch disabled and an eligible target group, the window must be in the same group by
     * StringUtils.sameGroup, or nothing is added. An ineligible target such as GROUP_UNKNOWN skips
     * that check, so any window qualifies. A qualifying window is added if it is a
     * FinancialsPeriod, and so is its contained window if it is an ActivatableContainer holding
     * one.
     */
    private static void collectListeners(List target, DockableWindow window, WindowGroup group) {
        boolean x = ComponentEvent2.isDispatchEnabled();
        boolean eligible = isGroupEligible(group);

        if (!x) {
            if (eligible) {
                WindowGroup windowGroup = groupOf(window);
                eligible = StringUtils.sameGroup(group, windowGroup);

                if (!eligible) {
                    return;
                }
            }
            eligible = window instanceof FinancialsPeriod;
        }

        if (!x) {
            if (eligible) {
                target.add((FinancialsPeriod) window);
            }

            eligible = window instanceof ActivatableContainer;
        }

        if (!x) {
            if (!eligible) {
                return;
            }
            eligible = ((ActivatableContainer) window).getContainedWindow() instanceof FinancialsPeriod;
        }

        if (!x && eligible) {
            target.add((FinancialsPeriod) ((ActivatableContainer) window).getContainedWindow());
        }
    }

}
