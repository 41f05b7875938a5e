/*
 * Moves the manager's state machine to the ALL section, the summary of every section.
 */
package feature.company.fundamentals.logic;

import feature.company.fundamentals.types.BaseFundamentalsSection;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Goes to the summary of all fundamentals sections of the selected company.
 */
class SummaryAction extends AbstractAction {

    private final FundamentalsCardPanel panel;

    SummaryAction(FundamentalsCardPanel panel) {
        super("Go_To_Fundamentals_Summary");
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The manager is fetched through the panel's context at each click rather than kept, so
        // the current one gets the selection.
        FundamentalsCardPanel.contextOf(panel).getManager().getStateMachine()
                .select(BaseFundamentalsSection.ALL, null);
    }
}
