/*
 * Checks how TabSelector picks one tab window from a mixed list and how the window filters accept
 * or reject windows. Each test builds its windows through the tab helper, which records them so
 * the AfterEach hook can dispose them. The selector then gets those windows, deliberately out of
 * order, plus an optional array of windows to leave out. Every lookup is compared with assertSame,
 * so the selector has to return one of the given objects itself.
 */
package feature.page;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import belvalio.BladeTabsType;

import feature.tabs.TabHost;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import trader.tab.ActivatableContainer;
import trader.tab.ContainerRole;

/** Choosing the tab window that hosts content: primary, secondary, inactive or latest, and the window filters. */
class TabSelectorTest {

    /**
     * Every window the helper built, so dispose() can release each one after every test, including
     * a test whose assertions failed.
     */
    private final List<ActivatableContainer> made = new ArrayList<>();

    /**
     * Builds a window whose activity and order are fixed by overriding the two getters, then sets
     * its role, desktop marker and blade type. In these tests, windows with a null marker are the
     * ones the selector treats as its own desktop's; "other" marks a foreign one.
     */
    private ActivatableContainer tab(boolean active, ContainerRole role, int order, String desktop) {
        ActivatableContainer tab = new ActivatableContainer() {
            @Override
            public boolean isActive() {
                return active;
            }

            @Override
            public int getOrder() {
                return order;
            }
        };
        tab.setRole(role);
        tab.setContainerMarker(desktop);
        // Every helper-made window starts as a main window; the filter test turns one off by
        // resetting this to UNKNOWN.
        tab.setBladeType(BladeTabsType.MAINWIN);
        made.add(tab);
        return tab;
    }

    @AfterEach
    void dispose() {
        // Disposing releases the native resources of each window the test made, so none outlive
        // it.
        made.forEach(Window::dispose);
    }

    @Test
    void theDesktopsOwnTabsAreChosenByRoleThenActivityThenOrder() {
        ActivatableContainer idle = tab(false, ContainerRole.PRIMARY, 1, null);
        ActivatableContainer second = tab(true, ContainerRole.SECONDARY, 2, null);
        ActivatableContainer primary = tab(true, ContainerRole.PRIMARY, 3, null);
        ActivatableContainer elsewhere = tab(true, ContainerRole.PRIMARY, 9, "other");
        // Worked through: the list holds idle(1), second(2), elsewhere(9), primary(3). findPrimary
        // passes over idle as inactive and elsewhere as foreign, leaving primary. The only
        // secondary is second. select returns primary rather than elsewhere, despite elsewhere's
        // higher order 9, so this desktop's windows win over foreign ones.
        TabSelector selector = new TabSelector(null, List.of(idle, second, elsewhere, primary), null);
        assertSame(primary, selector.findPrimary(), "an inactive primary and another desktop's are passed over");
        assertSame(second, selector.findSecondary());
        assertSame(idle, selector.firstInactive());
        assertSame(idle, selector.first());
        assertSame(primary, selector.best());
        assertSame(primary, selector.select(), "the latest of the desktop's tabs before any other window");
    }

    @Test
    void excludedTabsAreLeftOutAndOtherWindowsAreTheLastResort() {
        ActivatableContainer mine = tab(true, ContainerRole.PRIMARY, 5, null);
        ActivatableContainer older = tab(true, ContainerRole.NONE, 1, "other");
        ActivatableContainer newer = tab(true, ContainerRole.NONE, 4, "other");
        // mine is the only window on the selector's desktop and is also excluded, so every
        // desktop-bound lookup comes back null. select then falls back to the foreign windows and
        // takes newer, whose order 4 beats older's 1.
        TabSelector selector = new TabSelector(null, List.of(mine, older, newer), new ActivatableContainer[] {mine});
        assertNull(selector.findPrimary());
        assertNull(selector.first());
        assertNull(selector.best());
        assertSame(newer, selector.select());
    }

    /**
     * Builds a TabHost with no implementing class. The proxy answers equals by identity and every
     * other call with null, so hosts from two separate calls never compare equal.
     */
    private static TabHost host() {
        return (TabHost) Proxy.newProxyInstance(TabHost.class.getClassLoader(), new Class<?>[] {TabHost.class},
                (proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0] : null);
    }

    @Test
    void filtersTakeMainWindowsUnlinkedOrOnTheGivenHost() {
        ActivatableContainer main = tab(true, ContainerRole.NONE, 0, null);
        ActivatableContainer other = tab(true, ContainerRole.NONE, 0, null);
        other.setBladeType(BladeTabsType.UNKNOWN);
        MainWindowMatcher mainWindows = new MainWindowMatcher();
        assertTrue(mainWindows.test(main));
        assertFalse(mainWindows.test(other));

        UnlinkedFilter unlinked = new UnlinkedFilter();
        assertTrue(unlinked.test(main), "a window in no link group");
        // Joining a link group is what makes the unlinked filter reject the window.
        main.setLink("Group1");
        assertFalse(unlinked.test(main));
        // other has no link, yet it is still rejected; it differs from main only in its blade
        // type, so the unlinked filter also requires a main window.
        assertFalse(unlinked.test(other));

        TabHost host = host();
        main.setTabHost(host);
        other.setTabHost(host);
        ActivatableContainer excluded = tab(true, ContainerRole.NONE, 0, null);
        excluded.setTabHost(host);
        // Accepts main windows on this host except the excluded one; the first argument is left
        // null here.
        TabFilter onHost = new TabFilter(null, excluded, host);
        assertTrue(onHost.test(main));
        assertFalse(onHost.test(other), "not a main window");
        assertFalse(onHost.test(excluded));
        // A fresh proxy is a different host, because equals is identity, so main no longer
        // matches.
        assertFalse(new TabFilter(null, null, host()).test(main), "another host");
    }
}
