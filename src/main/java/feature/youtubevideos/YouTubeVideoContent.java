package feature.youtubevideos;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

/**
 * What a video player tab plays: the embed URL of the video or playlist and its title. Loading
 * another playlist into the tab replaces both.
 */
public class YouTubeVideoContent extends AbstractContent {
    private static final long serialVersionUID = 1L;

    private volatile String url;
    private volatile String title;

    public YouTubeVideoContent(String url, String title) {
        this.url = url;
        this.title = title;
    }

    /** The embed URL the player loads. */
    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    /** Takes the URL and title of another video or playlist. */
    public void load(String url, String title) {
        this.url = url;
        this.title = title;
    }

    @Override
    public ContentCopySettings getCopySettings() {
        // A player tab plays one video; its content is never copied to another window.
        return ContentCopySettings.DO_NOT_COPY;
    }
}
