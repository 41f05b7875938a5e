package com.ib.jolt.gui.components.tabbed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTError;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

/** A tabbed pane set up from a configuration: its insets and colors during install, insets following the font, one pane per configuration. */
class LFTabbedPaneUICfgTest {

    /** Shows the insets the pane's look took. */
    static class ShownUI extends LFTabbedPaneUI {
        ShownUI(LFTabbedPaneUICfg cfg) { super(cfg); }
        Insets areaInsets() { return tabAreaInsets; }
        Insets tabInsets() { return tabInsets; }
    }

    @Test
    void thePaneTakesTheConfiguredInsetsScaledToItsFontAndTheDefaultsStayAsTheyWere() {
        Insets before = UIManager.getInsets("TabbedPane.tabAreaInsets");
        Object opaqueBefore = UIManager.get("TabbedPane.contentOpaque");
        LFTabbedPaneUICfg cfg = LFTabbedPaneUICfg.createMetalCfg(true);
        ShownUI ui = new ShownUI(cfg);
        JTabbedPane pane = new JTabbedPane();
        pane.setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
        pane.addTab("one", new JLabel());
        pane.setTabComponentAt(0, new JLabel("one"));
        pane.setUI(ui);

        assertSame(pane, cfg.getTabbedPane());
        assertEquals(new Insets(2, 2, 0, 6), ui.areaInsets());
        assertEquals(new Insets(0, 9, 1, 9), ui.tabInsets());
        assertEquals(before, UIManager.getInsets("TabbedPane.tabAreaInsets"));
        assertEquals(opaqueBefore, UIManager.get("TabbedPane.contentOpaque"));
        assertEquals(new javax.swing.plaf.metal.MetalLookAndFeel().getDefaults().getColor("TabbedPane.selected"), cfg.getColor("selected_bg"));

        Font big = new Font(Font.DIALOG, Font.PLAIN, 24);
        cfg.updateFonts(big);
        assertEquals(big, pane.getTabComponentAt(0).getFont());
        assertEquals(new Insets(0, 18, 2, 18), ui.tabInsets());

        assertThrows(AWTError.class, () -> new JTabbedPane().setUI(new LFTabbedPaneUI(cfg)), "one configuration, one pane");
    }
}
