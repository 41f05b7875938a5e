package feature.rss.details;

import java.awt.Font;

import jclient.FontChangeListener;

/**
 * Shows the story of a news window in the news font whenever that font changes.
 */
class AccessPredicate implements FontChangeListener {
    private final NewsPanelWindow window;

    AccessPredicate(NewsPanelWindow window) {
        this.window = window;
    }

    @Override
    public void onFontChanged(Font font) {
        NewsPanelWindow.getContentView(window).applyFont(font);
    }
}
