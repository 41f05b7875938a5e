package feature.massdialog;

import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel wrapping buttons for taking action on mass dialog records
 */
@SuppressWarnings("serial")
public class MassDialogButtonPanel extends JPanel {
    /**
     * Read once here; later visibility checks use this same model, so items added to it later are
     * included.
     */
    private final DefaultListModel<FinancialValue> model;
    private final List<MassPolicy> items;
    /**
     * Filled in the same order as items, so index i in both lists refers to one policy and its
     * button.
     */
    private final List<JButton> buttons = new ArrayList<>();

    /**
     * Construct a new MassDialogButtonPanel instance
     * @param dialog The mass dialog to which this button panel applies
     */
    MassDialogButtonPanel(MassDialog dialog) {
        this.model = MassDialog.getModel(dialog);

        // Buttons line up on the trailing edge; with the left-to-right orientation set below, that
        // is the right edge.
        setLayout(new FlowLayout(FlowLayout.TRAILING));

        this.items = dialog.getPolicies();
        for (MassPolicy pol : items) {
            JButton btn = new ProcessAllAction(this, pol.buttonText(), pol, dialog).getButton();

            if (pol.usesCheckBox()) {
                // The enable toggle is attached only when both the policy and the dialog want the
                // check box.
                if (MassDialog.needsCheckBoxOf(dialog)) {
                    MassDialog.getCheckBox(dialog).addActionListener(
                            new ToggleEnableListener(this, btn, dialog));
                }
            }
            add(btn);
            buttons.add(btn);
        }

        // Fixes the orientation so the trailing alignment does not flip in right-to-left locales.
        setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
    }

    /**
     * Update visibility of the buttons: a button stays visible only if its policy applies to every item
     */
    private void updateButtonVisibility() {
        for (int i = 0; i < items.size(); i++) {
            MassPolicy pol = items.get(i);
            JButton btn = this.buttons.get(i);
            boolean visible = true;
            // An empty model leaves every button visible, because no item can fail the check.
            for (int j = 0; j < model.size(); j++) {
                if (!pol.isApplicable(this.model.get(j).getOrder())) {
                    visible = false;
                    break;
                }
            }
            btn.setVisible(visible);
        }
    }

    static void refreshButtons(MassDialogButtonPanel panel) {
        panel.updateButtonVisibility();
    }

    static DefaultListModel<FinancialValue> getModel(MassDialogButtonPanel panel) {
        return panel.model;
    }
}
