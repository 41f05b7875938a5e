package jalrotor.trading;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextPane;

import feature.ui.ESGDisplayConfig;
import feature.ui.TooltipPolicy;

import jalrotor.base.FaqContext;

/**
 * The excess liquidity tooltip of the available funds table; its link opens the FAQ of the cell
 * the context names.
 */
class ExcessLiquidityTooltip extends ESGDisplayConfig {
    final FaqContext faqContext;

    ExcessLiquidityTooltip(JTable table, TooltipPolicy policy, JComponent[] targets, FaqContext faqContext) {
        super(table, policy, targets);
        this.faqContext = faqContext;
        JTextPane pane = getEditorPane();
        if (pane != null && faqContext != null) {
            pane.addHyperlinkListener(faqContext.createLinkListener());
        }
    }
}
