/*
 * A trading-mode configuration page for the integrated ticket that wraps a single
 * ConfigOptionsPanel. The panel is created on the first createComponent call, loaded from the
 * config in onEnter and saved back in onLeave, so both of those rely on createComponent having run
 * first.
 */
package feature.integratedticket.config;

import javax.swing.JComponent;

import jclient.ApplicationMode;

import belvalio.IContentProvider;

import trader.action.InvalidValueException;
import trader.common.tag.Tags;
import trader.configuration.data.ConfigurationPage;

/**
 * SettingPage
 */
class IntegratedTicketConfigPage extends ConfigurationPage {

    private final IntegratedTicketConfig config;

    /**
     * This field is null until the first createComponent call, and that same instance is reused on
     * every later visit to the page.
     */
    private ConfigOptionsPanel contentPanel;

    public IntegratedTicketConfigPage(IntegratedTicketConfig config) {
        super(Tags.INTEGRATED_TICKET, ApplicationMode.TRADING);
        this.config = config;
    }

    @Override
    public JComponent createComponent(IContentProvider contentProvider)
    {
        int[] flags = IntegratedTicketConfig.getFlags();
        ConfigOptionsPanel panel = contentPanel;
        if (flags == null) {
            if (contentPanel == null)   {
                contentPanel = new ConfigOptionsPanel(config);
            }
            panel = contentPanel;
        }
        return panel;
    }

    @Override
    public void onEnter(JComponent component) {
        contentPanel.loadSettings();
    }

    @Override
    public void onHide(JComponent component)    {
    }

    @Override
    public void onLeave(JComponent component) throws InvalidValueException    {
        contentPanel.saveSettings();
    }
}
