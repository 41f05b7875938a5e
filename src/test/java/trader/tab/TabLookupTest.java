/*
 * Checks TabFinder and the filters it is given, namely lambdas, NamedTabFilter, TitleFilter and
 * ClassFilter, against tabs in one ActivatableContainer. It also checks TabLayout's test of
 * whether a window takes new tabs. Tabs are appended with LAST, so strip order is add order, and
 * the first-match assertions depend on that. The window is disposed after each test.
 */
package trader.tab;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.BlotterComponent;

/** Finding a tab in a window by its name, title or class, and telling which windows take new tabs. */
class TabLookupTest {

    private final ActivatableContainer window = new ActivatableContainer(false);

    /** A tab of its own kind, so class lookups can tell it from plain tabs. */
    static class NewsTab extends Tab {
        NewsTab() {
            super(null);
        }
    }

    @AfterEach
    void dispose() {
        window.dispose();
    }

    private Tab tab(Tab tab, String title) {
        tab.setTitle(title);
        window.addTab(tab, PlacementStrategy.LAST);
        return tab;
    }

    private static BlotterComponent page(String title) {
        BlotterComponent page = new BlotterComponent();
        page.setTitle(title);
        return page;
    }

    @Test
    void theFirstTabOnTheStripThatMatchesIsFound() {
        Tab orders = tab(new Tab(null) { }, "Orders");
        Tab moreOrders = tab(new Tab(null) { }, "Orders 2");
        // Both titles start with "Orders", and find returns the one earlier on the strip.
        // findPageIn with "ends with 2" reaches the second one, and a predicate that never matches
        // yields null.
        assertSame(orders, TabFinder.find(tab -> tab.getTitle().startsWith("Orders"), window));
        assertSame(moreOrders, TabFinder.findPageIn(tab -> tab.getTitle().endsWith("2"), window));
        assertNull(TabFinder.find(tab -> false, window));
    }

    @Test
    void aNameIsMatchedIgnoringCaseButNeverByTheTabItself() {
        Tab orders = tab(new Tab(null) { }, "Orders");
        Tab other = tab(new Tab(null) { }, "ORDERS");
        // The tab given as the second argument is skipped. With orders skipped, "orders" matches
        // "ORDERS" case-insensitively, and the reverse holds when other is skipped. A null tab
        // matches nothing.
        assertSame(other, TabFinder.find(new NamedTabFilter(null, orders, "orders"), window));
        assertSame(orders, TabFinder.find(new NamedTabFilter(null, other, "orders"), window));
        assertFalse(new NamedTabFilter(null, orders, "orders").matches(null));
    }

    @Test
    void aPageFindsTheTabWhoseNameHoldsItsTitle() {
        Tab portfolio = tab(new Tab(null) { }, "Portfolio (U123)");
        // The page title "Portfolio" is contained in the tab title "Portfolio (U123)", so they
        // match; "Trades" is not contained, so it does not.
        assertTrue(new TitleFilter(null, page("Portfolio")).matches(portfolio));
        assertFalse(new TitleFilter(null, page("Trades")).matches(portfolio));
    }

    @Test
    void aClassLookupWantsExactlyThatClass() {
        Tab plain = tab(new Tab(null) { }, "Plain");
        NewsTab news = (NewsTab) tab(new NewsTab(), "News");
        assertSame(news, TabFinder.find(new ClassFilter(null, NewsTab.class), window));
        // plain's class is an anonymous subclass of Tab, so a filter for Tab.class does not match
        // it; the class must be equal, not assignable. TabList.find behaves the same way and
        // returns null on an empty list.
        assertFalse(new ClassFilter(null, Tab.class).matches(plain));
        assertSame(news, new TabList(window.getTabs()).find(NewsTab.class));
        assertNull(new TabList().find(NewsTab.class));
    }

    @Test
    void onlyALiveWindowShowingItsTabStripTakesNewTabs() {
        TabLayout layout = new TabLayout();
        // A fresh window with no content set shows its strip and is accepted. A window given a
        // single page, a closed window, and null are all refused.
        assertTrue(layout.accepts(window));
        ActivatableContainer single = new ActivatableContainer(false);
        single.setContent(new JPanel());
        assertFalse(layout.accepts(single), "a window showing one page has no strip");
        single.dispose();
        ActivatableContainer closed = new ActivatableContainer(false);
        closed.close();
        assertFalse(layout.accepts(closed));
        assertFalse(layout.test(null));
    }
}
