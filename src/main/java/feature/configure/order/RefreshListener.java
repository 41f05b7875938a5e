/*
 * Action listener that recomputes the check box visibility of its field group; PriceTypeFieldGroup
 * adds one to its price type, unit and offset components.
 */
package feature.configure.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
    RefreshListener(PriceTypeFieldGroup fieldGroup) {
        this.fieldGroup = fieldGroup;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.fieldGroup.updateVisibility();
    }

    final PriceTypeFieldGroup fieldGroup;
}
