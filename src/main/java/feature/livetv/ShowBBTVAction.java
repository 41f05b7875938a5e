package feature.livetv;

import pelbetec.WindowTypeAction;

import trader.common.tag.Tags;

/**
 * Opens the live TV window under the title it is made with (e.g. the Asian edition's title); each
 * title has a window of its own.
 */
public class ShowBBTVAction {

    /** Window type the live TV windows are registered under. */
    public static final String WINDOW_TYPE = "Live_TV";

    private final Tags title;

    public ShowBBTVAction(Tags title) {
        this.title = title;
    }

    /** Opens (or brings up) the window of the action's title. */
    public void execute() {
        WindowTypeAction.open(WINDOW_TYPE, title.getKey(), title, null);
    }

    /** The video player tab of the container, which playlists can be loaded into; null when it has none. */
    public static feature.youtubevideos.YouTubeVideoTab forTab(trader.tab.ActivatableContainer container) {
        return container == null ? null : container.getTabs().find(feature.youtubevideos.YouTubeVideoTab.class);
    }
}
