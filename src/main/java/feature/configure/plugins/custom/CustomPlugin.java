package feature.configure.plugins.custom;

import feature.configure.ConfigurationException;
import feature.configure.data_holders.RssSourcesPanel;
import feature.configure.panels.generic.ConfigContainerPanel;
import feature.configure.plugins.generic.ConfigTreeNode;
import feature.rss.newswire.SourceCapability;

import java.awt.Component;

import jclient.ApplicationMode;

import ji18n.Language;

import trader.common.tag.Tags;

/**
 * Settings node of the news sources: its page is the news sources panel, which is checked and
 * stored when the settings are applied.
 */
public class CustomPlugin extends ConfigTreeNode {

    private RssSourcesPanel sourcesPanel;

    public CustomPlugin() {
        this(null);
    }

    public CustomPlugin(ConfigTreeNode parent) {
        super(parent, NEWS_SUPPLIERS, ApplicationMode.TRADING);
    }

    @Override
    public String tagName() {
        return NEWS_SUPPLIERS;
    }

    @Override
    protected ConfigContainerPanel createGraphicNodePanel() {
        sourcesPanel = new RssSourcesPanel(this);
        sourcesPanel.loadData();
        return createPanel(sourcesPanel);
    }

    @Override
    public void applyChanges(boolean close) throws ConfigurationException {
        super.applyChanges(close);
        if (sourcesPanel != null) {
            sourcesPanel.validateSelection();
            sourcesPanel.onOK();
        }
    }

    /** Refuses a news sources page on which no source of the capability is checked. */
    public static void rejectEmptySelection(Component page, SourceCapability capability) throws ConfigurationException {
        String section = capability == SourceCapability.MARKET_SIGNALS ? Tags.MARKET_SIGNALS_TITLE.getText()
                : capability == SourceCapability.SOCIAL_SENTIMENT ? Tags.SOCIAL_SENTIMENT_TITLE.getText()
                : Tags.NEWS_SOURCES_TITLE.getText();
        throw new ConfigurationException(Language.getString(NEWS_SUPPLIERS), page, section + ": " + Language.get("Select_At_Least_One_Source"));
    }
}
