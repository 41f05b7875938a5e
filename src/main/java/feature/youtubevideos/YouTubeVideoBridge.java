package feature.youtubevideos;

/**
 * Object the player page is given as its link back to the loader that built it.
 */
final class YouTubeVideoBridge {

    private final YouTubeVideoLoader loader;

    YouTubeVideoBridge(YouTubeVideoLoader loader) {
        this.loader = loader;
    }

    /** Address of the video the page plays. */
    public String getUrl() {
        return loader.url;
    }
}
