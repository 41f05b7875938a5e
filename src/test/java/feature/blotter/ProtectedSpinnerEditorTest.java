package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The away trade dialog's commission spinner keeps its value when cleared while the commission is shown. */
class ProtectedSpinnerEditorTest {

    @Test
    void anEmptyOrUnsetCommissionIsIgnoredOnlyWhileTheCommissionIsShown() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AwayTradeDialog dialog = new AwayTradeDialog(null, "Away trade", true);
            ProtectedSpinnerEditor model = new ProtectedSpinnerEditor(dialog, null);
            model.setValue(1.5);
            model.setValue("");
            model.setValue(null);
            model.setValue(Double.MAX_VALUE);
            assertEquals(1.5, model.getValue());
            model.setValue("2.25");
            assertEquals(2.25, model.getValue());

            dialog.setShowCommission(false);
            model.setValue("");
            assertNull(model.getValue());
            dialog.dispose();
        });
    }
}
