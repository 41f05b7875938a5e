package jcolumn;

import javax.swing.JCheckBox;

import feature.ui.ESGService;

import trader.common.tag.Tags;

/**
 * The state behind the P&L column headers' tooltip: whether its daily P&L part is hidden, with the
 * check box that switches it.
 */
class PnlHeaderService implements ESGService {

    private volatile boolean hidden;

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** A check box titled with the daily P&L group, ticked while that part is shown. */
    @Override
    public Model getModel() {
        return () -> {
            JCheckBox box = new JCheckBox(Tags.DAILY_PNL_GROUP_TITLE.text(), !hidden);
            box.addActionListener(e -> setHidden(!box.isSelected()));
            return box;
        };
    }
}
