package jalrotor.portfolio;

import javax.swing.JComponent;

import feature.ui.ESGDisplayConfig;
import feature.ui.TooltipProvider;
import feature.ui.TooltipPolicy;

/** The tooltip of a portfolio column header, its text given by the column's tooltip provider. */
class HeaderPanel extends ESGDisplayConfig {

    private final TooltipProvider provider;
    private final JComponent anchor;

    HeaderPanel(JComponent anchor, TooltipPolicy policy, JComponent[] targets, TooltipProvider provider) {
        super(anchor, policy, targets);
        this.anchor = anchor;
        this.provider = provider;
        refreshText();
    }

    /** Asks the provider for the text again. */
    void refreshText() {
        setTipText(provider == null ? null : provider.getTooltipText(anchor));
    }
}
