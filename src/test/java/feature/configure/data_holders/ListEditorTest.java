/*
 * Tests that the settings list editor enables its edit, delete and create buttons by the list's
 * selection and by the enabled flag. It uses a list panel whose add appends a row and whose edit
 * always succeeds.
 */
package feature.configure.data_holders;

import static org.junit.jupiter.api.Assertions.*;

import advisor.DataListModel;
import advisor.KeyedItemList;
import advisor.ListEditorPanel;
import java.awt.Window;
import org.junit.jupiter.api.Test;

/** Settings list editor: create, edit and delete buttons follow the list, its selection and the enabled state. */
class ListEditorTest {

    @Test
    void editAndDeleteNeedASelectionAndCreateSelectsTheNewRow() {
        KeyedItemList<String> items = new KeyedItemList<>();
        DataListModel<String> model = new DataListModel<>(items);
        ListEditor editor = new ListEditor(model, new ListEditorPanel<String, String>(model, null) {
            // Each create appends "feed" plus the current size, so two clicks add "feed0" and
            // "feed1", and the second create leaves index 1 selected.
            @Override public boolean canAdd(Window w) { items.add("feed" + items.size()); return true; }
            @Override public boolean canEdit(Window w, int index) { return true; }
            @Override public void onOk() { }
        });
        // An empty list has no selection, so edit and delete start disabled.
        assertFalse(editor.getEditButton().isEnabled() || editor.getDeleteButton().isEnabled());
        editor.getCreateButton().doClick();
        editor.getCreateButton().doClick();
        assertEquals(1, editor.getList().getSelectedIndex());
        assertTrue(editor.getDeleteButton().isEnabled());
        // Disabling turns off the create and edit buttons and the list itself.
        editor.setButtonsEnabled(false);
        assertFalse(editor.getCreateButton().isEnabled() || editor.getEditButton().isEnabled() || editor.getList().isEnabled());
        editor.getList().clearSelection();
        editor.setButtonsEnabled(true);
        // Re-enabling with no selection keeps delete off.
        assertFalse(editor.getDeleteButton().isEnabled(), "no selection, nothing to delete");
    }
}
