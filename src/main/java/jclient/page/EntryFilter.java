package jclient.page;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import feature.slb.ReturnRecallStatusEnum;

/**
 * Reacts to a click on a box of the return recall row: the All box checks or clears every status,
 * a status box changes only itself; the boxes and the All box are brought in line and the mask is
 * stored in the config.
 */
class EntryFilter implements ActionListener {

    final SlbReturnRecallPanel owner;

    EntryFilter(SlbReturnRecallPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int mask;
        if (e.getSource() == SlbReturnRecallPanel.getAllCheckBox(owner)) {
            mask = SlbReturnRecallPanel.getAllCheckBox(owner).isSelected() ? ReturnRecallStatusEnum.MASK_ALL : 0;
        } else {
            mask = SlbReturnRecallPanel.computeMask(owner);
        }
        SlbReturnRecallPanel.applyMask(owner, mask);
        SlbReturnRecallPanel.getConfig(owner).setReturnRecallFilter(mask);
    }
}
