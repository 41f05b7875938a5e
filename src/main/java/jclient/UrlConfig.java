package jclient;

/** Addresses of the web pages the learn tab shows, from the session's settings. */
public class UrlConfig {

    private final ClientConfig config;

    public UrlConfig(ClientConfig config) {
        this.config = config;
    }

    /** The address the session's settings give under the key; empty when they give none. */
    public String getUrl(String key) {
        return config.getText( key);
    }

    /** Address of the page about programs built on an old interface version. */
    public String getOldApiUrl() {
        return config.getText( "oldApiUrl");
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

    /** Address of the page that explains insured deposits. */
    public String getInsuredDepositUrl() {
        return config.getText( "insuredDepositUrl");
    }

    /** Address of the client query engine services. */
    public String getCqeServicesUrl() {
        return config.getText( "cqeServicesUrl");
    }

    /** Address of the account portal. */
    public String getPortalUrl() {
        return config.getText( "portalUrl");
    }

    /** Address of the page about short stock rebate rates. */
    public String getRebateRateUrl() {
        return config.getText( "rebateRateUrl");
    }

    /** Address of the guide to getting started with models. */
    public String gettingStartedUrl() {
        return config.getText( "gettingStartedUrl");
    }

    /** Address of the tutorials, as getVideoTutorialsUrl. */
    public String tutorialUrl() {
        return getVideoTutorialsUrl();
    }

    /** Address of the page about stop orders that any trade may trigger. */
    public String getAnyStopLink() {
        return config.getText( "anyStopUrl");
    }

    /** Address of the news pages. */
    public String getNewsUrl() {
        return config.getText( "newsUrl");
    }

    /** Address of the help page about tags, that tag values link to. */
    public String getTagUrl() {
        return config.getText( "tagHelpUrl");
    }

    /** Address the help tooltips open when their link is clicked: the tag help page. */
    public String getUrl() {
        return getTagUrl();
    }
}
