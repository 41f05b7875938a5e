package jclient;

/** Addresses of the web pages the learn tab shows, from the session's settings. */
public class UrlConfig {

    private final ClientConfig config;

    public UrlConfig(ClientConfig config) {
        this.config = config;
    }

    /** Address of the questions and answers pages. */
    public String getFaqUrl() {
        return config.getText( "faqUrl");
    }

    /** Address of the video tutorials. */
    public String getVideoTutorialsUrl() {
        return config.getText( "videoTutorialsUrl");
    }

    /** Address of the bond details pages; empty when the session has none. */
    public String getBondDetailsUrl() {
        return config.getText( "bondDetailsUrl");
    }

    /** Address of the news pages. */
    public String getNewsUrl() {
        return config.getText( "newsUrl");
    }
}
