package feature.youtubevideos;

import java.awt.BorderLayout;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;

/**
 * A tab that plays the video or playlist of its content in a YouTubeVideoPanel. Loading another
 * playlist replaces the player; closing the tab unloads it.
 */
public class YouTubeVideoTab extends Tab {

    private final YouTubeVideoContent content;
    private YouTubeVideoPanel player;

    public YouTubeVideoTab(YouTubeVideoContent content) {
        super(content);
        this.content = content;
        setLayout(new BorderLayout());
        setTitle(content.getTitle());
        showPlayer();
    }

    public YouTubeVideoContent getVideoContent() {
        return content;
    }

    /** Plays the playlist at the embed URL in this tab, under the title. */
    public void loadPlaylist(String url, String title) {
        content.load(url, title);
        setTitle(title);
        showPlayer();
    }

    /** Puts a new player for the content's URL in place of the current one. */
    private void showPlayer() {
        if (player != null) {
            remove(player);
            player.dispose();
        }
        player = new YouTubeVideoPanel(content.getUrl(), false);
        add(player, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    @Override
    public void onClose(ActivatableContainer container) {
        super.onClose(container);
        if (player != null) {
            player.dispose();
        }
    }
}
