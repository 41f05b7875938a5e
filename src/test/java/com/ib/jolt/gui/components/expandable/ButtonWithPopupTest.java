package com.ib.jolt.gui.components.expandable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.gui.Fonts;
import app.gui.ThemeColors;

/** A button whose popup menu picks a mode: the button shows the chosen item, picked in code or from the menu. */
class ButtonWithPopupTest {

    private final JMenuItem absolute = new JCheckBoxMenuItem("Absolute");
    private final JMenuItem forward = new JCheckBoxMenuItem("Forward");
    private final JMenuItem under = new JCheckBoxMenuItem("Underlying");

    private ButtonWithPopup modeButton() {
        return ButtonWithPopup.create(Fonts.BUTTON_FONT, new JButton(), ThemeColors.darkBag,
                item -> "Mode: " + item.getText(), absolute, forward, under);
    }

    @Test
    void theButtonShowsTheItemChosenInCodeOrFromTheMenu() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ButtonWithPopup first = modeButton();
            ButtonWithPopup button = modeButton();
            assertSame(button, button.getButton().getParent(), "the button sits in its panel");
            List<String> told = new ArrayList<>();
            button.setOnButtonTextChanged(b -> told.add(b.getText()));

            button.setSelectedItem("Forward");
            assertEquals("Mode: Forward", button.getButton().getText());
            assertTrue(forward.isSelected());
            assertFalse(absolute.isSelected());
            assertEquals("Forward", button.getSelectedText());

            under.doClick();
            assertEquals("Mode: Underlying", button.getButton().getText());
            assertSame(under, button.getSelectedItem());
            assertEquals(List.of("Mode: Forward", "Mode: Underlying"), told);
            first.setSelectedItem("Absolute");
            assertEquals("Mode: Absolute", first.getButton().getText(), "an earlier button keeps working");
        });
    }

    @Test
    void renamedItemsRefreshTheButtonAndUnknownKeysAreSkipped() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ButtonWithPopup button = modeButton();
            button.setSelectedItem("Underlying");
            Map<String, String> texts = new LinkedHashMap<>();
            texts.put("Absolute", "Abs");
            texts.put("No such item", "x");
            texts.put("Underlying", "Und");
            button.updateItemsTexts(texts);
            assertEquals("Abs", absolute.getText());
            assertEquals("Forward", forward.getText());
            assertEquals("Mode: Und", button.getButton().getText());
            button.setSelectedItem("No such item");
            assertEquals("Abs", button.getSelectedText(), "nothing chosen: the first item");
        });
    }
}
