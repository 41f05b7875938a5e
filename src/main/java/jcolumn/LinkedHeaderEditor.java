package jcolumn;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import feature.ui.ESGDisplayConfig;
import feature.ui.ESGService;
import feature.ui.TooltipPolicy;

/**
 * A column header tooltip whose hidden state is the service's, shared by every header linked to
 * it; its text also goes to a tall text model that keeps a readable height.
 */
class LinkedHeaderEditor extends ESGDisplayConfig {

    private final TallTextUpdater updater;

    LinkedHeaderEditor(JComponent anchor, ESGService service, JComponent[] targets, TallTextUpdater updater) {
        super(anchor, policyOf(service), targets);
        this.updater = updater;
    }

    @Override
    public void setTipText(String text) {
        super.setTipText(text);
        if (updater != null) {
            updater.updateText(text);
        }
    }

    /** The service as a tooltip policy: its hidden state and check box. */
    private static TooltipPolicy policyOf(ESGService service) {
        return new TooltipPolicy() {
            @Override
            public boolean isHidden() {
                return service.isHidden();
            }

            @Override
            public void setHidden(boolean hidden) {
                service.setHidden(hidden);
            }

            @Override
            public Model getModel() {
                return service.getModel();
            }
        };
    }
}
