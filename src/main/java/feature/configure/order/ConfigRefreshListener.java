/*
 * Action listener that a field group adds to its unit selector; each unit change calls refresh on
 * that group's holdingsExpiriesKey config, reached through PriceTypeFieldGroup.getConfig.
 */
package feature.configure.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigRefreshListener implements ActionListener {
    ConfigRefreshListener(PriceTypeFieldGroup fieldGroup) {
        this.fieldGroup = fieldGroup;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        PriceTypeFieldGroup.getConfig(this.fieldGroup).refresh();
    }

    final PriceTypeFieldGroup fieldGroup;
}
