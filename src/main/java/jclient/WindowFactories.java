package jclient;

import feature.webviewframe.learntab.faqbrowser.FaqBrowserFactory;
import feature.webviewframe.learntab.newsibkr.NewsIBKRFactory;
import feature.webviewframe.learntab.videotutorials.VideoTutorialsFactory;

/**
 * The window factories of a session, each made on first use and kept for the session.
 */
public class WindowFactories {
    private final ClientContext client;
    private FaqBrowserFactory faqBrowserFactory;
    private VideoTutorialsFactory videoTutorialsFactory;
    private NewsIBKRFactory newsFactory;
    private jalrotor.marketvalue.MarketValueFactory marketValueFactory;

    public WindowFactories(ClientContext client) {
        this.client = client;
    }

    /** The windows of the FAQ pages. */
    public synchronized FaqBrowserFactory getFaqBrowserFactory() {
        if (faqBrowserFactory == null) {
            faqBrowserFactory = new FaqBrowserFactory();
        }
        return faqBrowserFactory;
    }

    /** The windows of the video tutorials. */
    public synchronized VideoTutorialsFactory getVideoTutorialsFactory() {
        if (videoTutorialsFactory == null) {
            videoTutorialsFactory = new VideoTutorialsFactory();
        }
        return videoTutorialsFactory;
    }

    /** The windows of the broker's news pages. */
    public synchronized NewsIBKRFactory getNewsIBKRFactory() {
        if (newsFactory == null) {
            newsFactory = new NewsIBKRFactory();
        }
        return newsFactory;
    }

    private trader.faModelAllocation.FaModelAllocationWindowManager faModelAllocationWindowManager;

    /** The windows of the FA model allocation; made on first use. */
    public synchronized trader.faModelAllocation.FaModelAllocationWindowManager faModelAllocationWindowManager() {
        if (faModelAllocationWindowManager == null) {
            faModelAllocationWindowManager = new trader.faModelAllocation.FaModelAllocationWindowManager(client);
        }
        return faModelAllocationWindowManager;
    }

    /** The market value window. */
    public synchronized jalrotor.marketvalue.MarketValueFactory getMarketValueFactory() {
        if (marketValueFactory == null) {
            marketValueFactory = new jalrotor.marketvalue.MarketValueFactory(client);
        }
        return marketValueFactory;
    }
}
