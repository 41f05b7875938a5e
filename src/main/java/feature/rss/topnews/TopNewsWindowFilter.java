package feature.rss.topnews;

import java.util.function.Predicate;

import veldaren.wintab.WintabWindow;

/** Picks the top news windows among the session's windows. */
class TopNewsWindowFilter implements Predicate<WintabWindow> {

    @Override
    public boolean test(WintabWindow window) {
        return window instanceof TopNewsTabWindow;
    }
}
