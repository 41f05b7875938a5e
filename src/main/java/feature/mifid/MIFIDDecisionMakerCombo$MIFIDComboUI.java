/*
 * Popup UI for MIFIDDecisionMakerCombo: it is sized with the combo's popup width, and when the
 * popup is created it passes the popup's content back to the combo so the combo can reach it.
 */
package feature.mifid;

import javax.swing.plaf.basic.ComboPopup;

import veldaren.WideComboBox$WideComboUI;

public class MIFIDDecisionMakerCombo$MIFIDComboUI extends WideComboBox$WideComboUI {
    final MIFIDDecisionMakerCombo combo;

    public MIFIDDecisionMakerCombo$MIFIDComboUI(MIFIDDecisionMakerCombo combo) {
        super(combo, MIFIDDecisionMakerCombo.getPopupWidth(combo));
        this.combo = combo;
    }

    @Override
    protected ComboPopup createPopup() {
        AccountSpecs popup = new AccountSpecs(comboBox);
        MIFIDDecisionMakerCombo.setPopupContent(combo, popup.getPopupContent());
        return popup;
    }
}
