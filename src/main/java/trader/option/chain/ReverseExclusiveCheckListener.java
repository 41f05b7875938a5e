/*
 * On each action event, while the shared registry is set and the quick-entry box is selected,
 * clears the assume-smart box so the two stay mutually exclusive; an unselected quick-entry box
 * leaves both alone, and with a null registry the quick-entry box itself is cleared.
 */
package trader.option.chain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.StringUtils;

import trader.common.tag.OptionCheckBox;

class ReverseExclusiveCheckListener implements ActionListener {
    final OptionChainPanel owner;

    ReverseExclusiveCheckListener(OptionChainPanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent event) {
        StringUtils[] registry = PredefinedChainConfig.getRegistry();
        OptionCheckBox quickSymbol = OptionChainPanel.getQuickEntryBox(owner);
        if(registry != null) {
            if(!quickSymbol.isSelected()) {
                return;
            }
            quickSymbol = OptionChainPanel.getAssumeSmartBox(owner);
        }
        quickSymbol.setSelected(false);
    }
}
