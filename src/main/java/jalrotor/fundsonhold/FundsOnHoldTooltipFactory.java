package jalrotor.fundsonhold;

import javax.swing.JComponent;

import feature.ui.ESGDisplayConfig;

/** Makes the funds-on-hold tooltips of account tables. */
public final class FundsOnHoldTooltipFactory {

    private FundsOnHoldTooltipFactory() {
    }

    /** A funds-on-hold tooltip anchored on the table, with the default tooltip style. */
    public static FundsOnHoldTooltip create(JComponent anchor, JComponent[] targets) {
        return new FundsOnHoldTooltip(anchor, ESGDisplayConfig.DEFAULT_STYLE, targets == null ? new JComponent[0] : targets);
    }
}
