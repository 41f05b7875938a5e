/*
 * Provides a "select all" checkbox for a ReportContentPanel. Its initial selection reflects
 * whether the panel has any child boxes, and its item listener is a SummaryModel built from this
 * box and the panel. The updating flag, exposed through the static isUpdating, is raised only
 * around syncState's own setSelected call.
 */
package feature.error;

import javax.swing.JCheckBox;

import trader.common.tag.TagCheckBox;
import trader.common.tag.Tags;

class SelectAllCheckBox extends TagCheckBox {

    final ReportContentPanel entry;

    private boolean updating = false;

    private SelectAllCheckBox(ReportContentPanel entry) {
        super(Tags.SELECT_ALL.getLabel(), !ReportContentPanel.childBoxes(entry).isEmpty());

        this.entry = entry;
        addItemListener(new SummaryModel(this, entry));
    }

    SelectAllCheckBox(ReportContentPanel entry, CellValueCalculator marker) {
        this(entry);
    }

    /**
     * Sets each child checkbox to z in turn. When the shared key is null, the loop returns right
     * after the first box.
     */
    private void setChildrenSelected(boolean z) {
        String key = ProblemReportDialog.getKey();
        for (JCheckBox check : ReportContentPanel.childCheckBoxes(entry)) {
            check.setSelected(z);

            if (key == null) {
                return;
            }
        }
    }

    void syncState() {
        String key = ProblemReportDialog.getKey();

        // Marks the following selection change as programmatic for the item listener.
        updating = true;

        // With a non-null key the box ends up selected exactly when the panel has child boxes.
        // With a null key the result is inverted, so an empty panel gives a selected box.
        boolean empty = ReportContentPanel.childBoxes(entry).isEmpty();
        if (key != null) {
            empty = !empty;
        }

        setSelected(empty);
        updating = false;
    }

    static boolean isUpdating(SelectAllCheckBox box) {
        return box.updating;
    }

    static void setChildrenSelected(SelectAllCheckBox box, boolean z) {
        box.setChildrenSelected(z);
    }
}
