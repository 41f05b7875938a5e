package feature.activitymonitor.ui;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * The model of the profile combo: the given profile list, which the combo shows in its order.
 */
class MarketplaceImporter extends DefaultComboBoxModel<JournalEditorListener> {

    MarketplaceImporter(Vector<JournalEditorListener> profiles) {
        super(profiles);
    }
}
