/*
 * On each action event, while the shared registry is set and the assume-smart box is selected,
 * clears the quick-entry box so the two stay mutually exclusive; an unselected assume-smart box
 * leaves both alone, and with a null registry the assume-smart box itself is cleared.
 */
package trader.option.chain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.StringUtils;

import trader.common.tag.OptionCheckBox;

class ExclusiveCheckListener implements ActionListener {
    final OptionChainPanel owner;

    ExclusiveCheckListener(OptionChainPanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent event) {
        StringUtils[] registry = PredefinedChainConfig.getRegistry();
        OptionCheckBox smartSymbol = OptionChainPanel.getAssumeSmartBox(owner);
        if(registry != null) {
            if(!smartSymbol.isSelected()) {
                return;
            }
            smartSymbol = OptionChainPanel.getQuickEntryBox(owner);
        }
        smartSymbol.setSelected(false);
    }
}
