package feature.rss.topnews;

import feature.rss.newswire.NewsFeed;

import veldaren.wintab.WintabWindow;

import jutils.StringUtils;

/**
 * Brings the open top news windows of a feed up to date: each one showing the feed shows its
 * account and feed again and is redrawn.
 */
class ParentPredicate implements Runnable {

    private final NewsFeed source;

    ParentPredicate(NewsFeed source) {
        this.source = source;
    }

    @Override
    public void run() {
        for (WintabWindow window : TopNewsFactory.clientAccess().windowRegistry().find(new TopNewsWindowFilter())) {
            TopNewsTabWindow owner = (TopNewsTabWindow) window;
            TopNewsSource shown = owner.getModel().getSource();
            if (shown == null || !StringUtils.areEqual(shown.getProvider(), source)) {
                continue;
            }
            if (owner.getModel() instanceof TopNewsModel) {
                ((TopNewsModel) owner.getModel()).refreshSource();
            }
            owner.getWintab().getComponent().repaint();
        }
    }
}
