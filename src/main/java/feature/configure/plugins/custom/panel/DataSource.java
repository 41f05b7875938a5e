package feature.configure.plugins.custom.panel;

import feature.configure.panels.custom.driver_panels.ColorThemePanel;
import feature.configure.panels.generic.AbstractConfigPanel;
import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

import ji18n.Language;

/**
 * Display settings node for the look of the windows. Its page is the application-wide colour
 * theme panel: the theme chosen there becomes the application's theme when the page is applied.
 */
public class DataSource extends ConfigTreeNode {

    public DataSource(ConfigTreeNode parent) {
        // Named after the tag's text, as the tree shows it.
        super(parent, Language.get(STYLE), ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public String tagName() {
        return STYLE;
    }

    /** The page is made on first use. */
    @Override
    public AbstractConfigPanel getPanel() {
        if (!isPanelCreated()) {
            setPanel(new ColorThemePanel());
            setSelected(true);
        }
        return super.getPanel();
    }
}
