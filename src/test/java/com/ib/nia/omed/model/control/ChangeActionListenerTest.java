package com.ib.nia.omed.model.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.ib.nia.model.data.OffsetDecorator.ChangeType;
import com.ib.nia.omed.model.hierarchy.ChainModel;
import com.ib.nia.service.ServiceHub;

/** Choosing the kind of a price offset: a kind opens the value for entry, "none" closes and clears it. */
class ChangeActionListenerTest {

    private final VolCurveController controller = new VolCurveController(new ServiceHub(m -> { }));

    private CurveSelectionModel editor() {
        VolCurveController.setInstanceSupplier(() -> controller);
        ChainModel chain = ChainModel.parse("<Model><Underlying conid='55001' ibsym='OMI' assetType='IND' undCurrency='USD'/></Model>");
        return new CurveSelectionModel(chain.getChildren().get(0));
    }

    @Test
    void aKindOpensTheValueAndNoneClosesAndClearsIt() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CurveSelectionModel editor = editor();
            assertFalse(editor.valueField.getTextField().isEnabled());

            editor.sourceComponent.setSelectedItem(ChangeType.Percentage);
            assertTrue(editor.valueField.getTextField().isEnabled());
            assertTrue(editor.getBusyState().isActive(), "a kind not yet sent is pending");
            assertTrue(editor.updating, "events are handled again afterwards");

            editor.valueField.setTextValue("2.5");
            editor.sourceComponent.setSelectedItem(ChangeType.None);
            assertFalse(editor.valueField.getTextField().isEnabled());
            assertFalse(editor.getBusyState().isActive());
            assertEquals("", editor.valueField.getTextField().getText());
        });
    }

    @Test
    void eventsWhileTheControlsAreSetAreIgnored() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CurveSelectionModel editor = editor();
            editor.updating = false;
            editor.sourceComponent.setSelectedItem(ChangeType.Absolute);
            assertFalse(editor.valueField.getTextField().isEnabled());
            assertFalse(editor.getBusyState().isActive());
        });
    }
}
