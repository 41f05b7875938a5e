package jalrotor.fundsonhold;

import javax.swing.JComponent;

import feature.ui.ESGDisplayConfig;

/** The tooltip of the funds-on-hold cells of account tables. */
public final class AccountSpecs {

    private AccountSpecs() {
    }

    /** A tooltip anchored on the table, with the components it shows. */
    public static ESGDisplayConfig createTooltip(JComponent anchor, JComponent... targets) {
        return ESGDisplayConfig.create(anchor, targets);
    }
}
