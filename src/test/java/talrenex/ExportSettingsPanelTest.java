package talrenex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.BaseExportSettings;
import belvalio.ExportType;
import belvalio.IExportSettings.ExportedSymbol;
import trader.action.ActionBase;

/** The export options: saved settings are shown, the user's choices written back. */
class ExportSettingsPanelTest {

    /** The popup as the export dialogs set it up, with a custom-columns action behind its button. */
    private static ExportPopup popup() {
        ExportPopup popup = new ExportPopup();
        ExportPopup.setExportCallback(popup, new ActionBase("Custom") {
            @Override
            public void actionPerformed(ActionEvent e) {
            }
        });
        return popup;
    }

    private static void onEdt(Runnable r) throws Exception {
        Throwable[] err = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                err[0] = t;
            }
        });
        if (err[0] instanceof Exception) throw (Exception) err[0];
        if (err[0] != null) throw (Error) err[0];
    }

    @Test
    void savedSettingsAreShownAndTheUsersChoiceIsStored() throws Exception {
        onEdt(() -> {
            ExportPopup popup = popup();
            BaseExportSettings saved = new BaseExportSettings();
            saved.setExportType(ExportType.CUSTOM);
            saved.setExportedSymbol(ExportedSymbol.LOCAL_SYMBOL);
            saved.setSeparator(";");
            saved.setIncludeHeader(false);
            popup.loadSettings(saved);
            assertTrue(popup.getCustomButton().isEnabled(), "custom columns can be picked");
            assertEquals(";", popup.getSeparatorCombo().getSelectedItem());

            popup.getLocalSymbolRadio().doClick();
            assertFalse(popup.getCustomButton().isEnabled());
            popup.getSeparatorCombo().setSelectedItem(" ");
            BaseExportSettings stored = new BaseExportSettings();
            popup.storeSettings(stored);
            assertEquals(ExportType.EXTENDED, stored.getExportType());
            assertEquals(ExportedSymbol.LOCAL_SYMBOL, stored.getExportedSymbol());
            assertEquals(" ", stored.getSeparator());
            assertFalse(stored.isIncludeHeader());

            saved.setExportType(ExportType.DEFAULT);
            popup.loadSettings(saved);
            assertTrue(popup.getUnderlyingRadio().isSelected());
            assertFalse(popup.getCustomButton().isEnabled());
        });
    }

    @Test
    void resetClearsHeaderAndSymbolButKeepsTypeAndSeparator() throws Exception {
        onEdt(() -> {
            ExportPopup popup = popup();
            BaseExportSettings saved = new BaseExportSettings();
            saved.setExportType(ExportType.CUSTOM);
            saved.setExportedSymbol(ExportedSymbol.BOTH);
            saved.setSeparator(";");
            saved.setIncludeHeader(true);
            popup.loadSettings(saved);
            popup.reset();
            BaseExportSettings stored = new BaseExportSettings();
            popup.storeSettings(stored);
            assertEquals(ExportType.CUSTOM, stored.getExportType());
            assertEquals(";", stored.getSeparator());
            assertEquals(ExportedSymbol.UNDERLYING, stored.getExportedSymbol());
            assertFalse(stored.isIncludeHeader());
        });
    }

    @Test
    void dontShowAgainIsOfferedOnlyFromTheBlotterOutsideBlotterMode() throws Exception {
        onEdt(() -> {
            ExportPopup popup = popup();
            List<JCheckBox> boxes = new ArrayList<>();
            collect(popup.getOptionsPanel(), boxes);
            JCheckBox dontShow = boxes.get(boxes.size() - 2); // the popup's save box follows it
            assertFalse(dontShow.isVisible());
            popup.setOriginator(ExecutionBasicPopup.PopupOriginator.BLOTTER);
            assertTrue(dontShow.isVisible());
            popup.setBlotterMode(true);
            assertFalse(dontShow.isVisible());
            popup.setBlotterMode(false);
            assertTrue(dontShow.isVisible());
            popup.setOriginator(ExecutionBasicPopup.PopupOriginator.OTHER);
            assertFalse(dontShow.isVisible());
            assertFalse(popup.isDontShowAgain());
        });
    }

    private static void collect(Container c, List<JCheckBox> out) {
        for (Component child : c.getComponents()) {
            if (child instanceof JCheckBox) out.add((JCheckBox) child);
            if (child instanceof Container) collect((Container) child, out);
        }
    }
}
