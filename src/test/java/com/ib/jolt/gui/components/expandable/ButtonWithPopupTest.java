/*
 * Builds two popup buttons with the string utilities switched off and checks that legacy mode
 * holds and that the second button has a single child component. The finally block restores the
 * earlier string utilities setting and sets legacy mode back to true, because both are static
 * state that other tests also see.
 */
package com.ib.jolt.gui.components.expandable;

import static org.junit.jupiter.api.Assertions.*;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

import com.ib.jolt.util.UIColorBag;

import app.gui.Fonts;

import jutils.StringUtils;

/** The button with a popup keeps the mode it was built in. */
class ButtonWithPopupTest {

    @Test
    void buildingButtonsKeepsTheModeOfEveryInstance() {
        // Saved so the finally block can put the global setting back exactly as it was.
        boolean enabled = StringUtils.isEnabled();
        StringUtils.setEnabled(false);
        try {
            Map<String, JMenuItem> items = new LinkedHashMap<>();
            items.put("a", new JMenuItem("a"));
            items.put("b", new JMenuItem("b"));
            UIColorBag bag = UIColorBag.of((com.ib.jolt.util.res.color.Theme) null);
            new ButtonWithPopup(Fonts.BUTTON_FONT, new JButton(), bag, items);
            assertTrue(ButtonWithPopup.isLegacyMode());
            ButtonWithPopup second = new ButtonWithPopup(Fonts.BUTTON_FONT, new JButton(), bag, items);
            assertEquals(1, second.getComponentCount());
        } finally {
            StringUtils.setEnabled(enabled);
            ButtonWithPopup.setLegacyMode(true);
        }
    }
}
