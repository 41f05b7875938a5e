package jalrotor.balance;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextPane;

import feature.ui.ESGDisplayConfig;
import feature.ui.TooltipPolicy;

import jalrotor.base.FaqContext;

/**
 * A help tip of a balance table cell (net liquidation, total cash); its link opens the FAQ the
 * context names beside the cell.
 */
class TipContent extends ESGDisplayConfig {
    final FaqContext context;

    TipContent(JTable table, TooltipPolicy policy, JComponent[] targets, FaqContext context) {
        super(table, policy, targets);
        this.context = context;
        JTextPane pane = getEditorPane();
        if (pane != null && context != null) {
            pane.addHyperlinkListener(context.createLinkListener());
        }
    }
}
