package feature.error;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes a user click on the select-all box on to every attachment box; changes made by the box's
 * own syncState are ignored.
 */
class SummaryModel implements ItemListener {

    final SelectAllCheckBox box;
    final ReportContentPanel entry;

    SummaryModel(SelectAllCheckBox box, ReportContentPanel entry) {
        this.box = box;
        this.entry = entry;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (SelectAllCheckBox.isUpdating(box)) {
            return;
        }
        SelectAllCheckBox.setChildrenSelected(box, e.getStateChange() == ItemEvent.SELECTED);
    }
}
