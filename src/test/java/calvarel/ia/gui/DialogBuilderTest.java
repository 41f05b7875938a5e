package calvarel.ia.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ib.jolt.gui.components.BasicDialog;
import com.ib.jolt.gui.components.BasicDialogContent;
import com.ib.jolt.gui.components.DialogActions;
import com.ib.jolt.gui.components.MappedButtonPanel;
import com.ib.jolt.gui.components.MappedButtonPanel.ButtonType;
import com.ib.jolt.gui.fonts.FontMgrIf;
import com.ib.jolt.gui.fonts.FontTypeIf;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Dialogs built from what the builder was told: buttons, their texts and listeners, and cancelling. */
class DialogBuilderTest {

    private static final FontTypeIf FONT = () -> "Dialog";

    static final class Content extends BasicDialogContent<Content> {
        Content() {
            super(FONT);
        }
    }

    private static final ComponentFactoryIf FACTORY = new ComponentFactoryIf() {
        @Override
        public <T extends BasicDialogContent<T>> BasicDialog<T> createBasicDialog(boolean isSingleton, Window parent,
                Dialog.ModalityType modalityType, FontMgrIf fontMgr, DialogActions availableActions) {
            return new BasicDialog<>(fontMgr, parent, null, modalityType, availableActions);
        }
    };

    private final List<String> heard = new ArrayList<>();
    private final Content content = new Content();
    private BasicDialog<Content> dialog;

    /** Buttons named after their type, widths 80, 90, 100 and 110 in type order. */
    private final DialogBuilder<Content> builder = new DialogBuilder<>(() -> content, FACTORY,
            FontMgrIf.createFontManager(), FONT) {
        @Override
        public Map<ButtonType, JButton> createButtons(ButtonType... types) {
            Map<ButtonType, JButton> buttons = new EnumMap<>(ButtonType.class);
            for (ButtonType t : types) {
                JButton b = new JButton(t.name());
                b.setPreferredSize(new Dimension(80 + 10 * t.ordinal(), 20));
                buttons.put(t, b);
            }
            return buttons;
        }
    };

    @AfterEach
    void dispose() {
        if (dialog != null) {
            dialog.dispose();
        }
    }

    @Test
    void onlyButtonsWithAListenerOrTextAreMadeAndTheyRunTheirListeners() {
        dialog = builder.title("Export").ok(e -> heard.add("ok")).applyText("Save").build(null);

        MappedButtonPanel buttons = dialog.getButtonPanel();
        assertEquals("Export", dialog.getTitle());
        assertSame(dialog, content.getDialog());
        assertEquals(2, buttons.getButtonCount());
        assertNull(buttons.getCancelButton());
        assertEquals("Save", buttons.getApplyButton().getText());
        // legacy look: the classic order, confirming button first
        assertSame(buttons.getOKButton(), buttons.getButton(0));
        buttons.getOKButton().doClick();
        // Enter and Space click a button too, other keys do not
        for (int key : new int[] { KeyEvent.VK_ENTER, KeyEvent.VK_SPACE, KeyEvent.VK_A }) {
            KeyEvent press = new KeyEvent(buttons.getOKButton(), KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED);
            for (KeyListener l : buttons.getOKButton().getKeyListeners()) {
                l.keyPressed(press);
            }
        }
        assertEquals(List.of("ok", "ok", "ok"), heard);
    }

    @Test
    void cancelWithDisposeClosesTheDialogAndClosingTheWindowCancels() {
        dialog = builder.cancel(e -> heard.add("cancel")).cancelButtonWithDispose().windowClosedWithCancel().build(null);
        dialog.pack();
        dialog.getButtonPanel().getCancelButton().doClick();
        assertEquals(List.of("cancel"), heard);
        assertFalse(dialog.isDisplayable());
        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
        assertEquals(List.of("cancel", "cancel"), heard);
    }

    @Test
    void aCancelListenerSetAfterTheDisposeFlagClearsIt() {
        dialog = builder.cancelButtonWithDispose().cancel(e -> heard.add("cancel")).build(null);
        dialog.pack();
        dialog.getButtonPanel().getCancelButton().doClick();
        assertEquals(List.of("cancel"), heard);
        assertTrue(dialog.isDisplayable());
    }

    @Test
    void buttonRowIsAtLeastTheAverageButtonWidthOnceMoreThanTheButtons() {
        dialog = builder.doNotharmonizeButtons().okText("OK").cancelText("Cancel").applyText("Apply").build(null);
        // widths 80, 90 and 100: 270 / 3 * 4
        assertEquals(360, dialog.getButtonPanel().getMinimumSize().width);
    }
}
