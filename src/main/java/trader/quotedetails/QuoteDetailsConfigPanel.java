/*
 * Settings panel for the quote details config that rebuilds the inherited layout. The header keeps
 * only the title label, which shows the config header text, and the content panel is emptied. The
 * parts are then stacked vertically with a separator and glue below.
 */
package trader.quotedetails;

import javax.swing.Box;
import javax.swing.BoxLayout;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.configuration.data.SettingsPanel;

class QuoteDetailsConfigPanel
extends SettingsPanel {
    QuoteDetailsConfigPanel(QuoteDetailsConfig cfg) {
        super(cfg, false);
        getTitleLabel().setText(Tags.CONFIG_HEADER.text());
        getHeaderPanel().removeAll();
        getHeaderPanel().add(getTitleLabel());
        getContentPanel().removeAll();

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(getHeaderPanel());
        add(ComponentUtils.createSeparator());
        add(getContentPanel());
        add(Box.createVerticalGlue());
    }
}
