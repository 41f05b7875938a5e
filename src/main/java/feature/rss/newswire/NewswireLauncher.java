package feature.rss.newswire;

import java.awt.Point;
import java.util.Collections;
import java.util.Set;

import feature.rss.tabable.NewsTabableBase;

import jclient.Instrument2;

import pelbetec.selection.SelectionContext;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;

/** Opens news tabs for instruments: beside a tab, or in a window of their own. */
public final class NewswireLauncher {

    private NewswireLauncher() {
    }

    /** Opens the instrument's news in a new tab of the window that holds the tab. */
    public static void open(Instrument2 instrument, Tab tab) {
        ActivatableContainer container = tab == null ? null : tab.getActivatable();
        NewsTabableBase news = new NewsTabableBase(tab == null ? null : tab.getContent());
        news.addItems(Collections.singleton(instrument));
        if (container == null) {
            show(news, null);
            return;
        }
        container.addTab(news);
        container.showTab(news);
    }

    /** Opens the instruments' news in a new window, where the selection came from. */
    public static void openSet(Set<Instrument2> instruments, SelectionContext context) {
        NewsTabableBase news = new NewsTabableBase(null);
        news.addItems(instruments);
        show(news, context);
    }

    private static void show(NewsTabableBase news, SelectionContext context) {
        ActivatableContainer window = ActivatableContainer.create(true);
        window.addTab(news);
        window.setSize(ActivatableContainer.DEFAULT_SIZE);
        Point location = context == null ? null : context.getLocation();
        if (location != null) {
            window.setLocation(location);
        } else {
            window.setLocationByPlatform(true);
        }
        window.showTab(news);
    }
}
