package feature.desktop;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import feature.font.FontSupport;
import feature.font.FontType;
import veldaren.plaf.FontUpdatable;

/** The sidecar background row: its parts side by side in the given order, font changes passed to the parts that take them. */
class HorizontalPanelTest {

    private static final class FontLabel extends JLabel implements FontUpdatable {
        final List<FontSupport> fonts = new ArrayList<>();
        @Override public void updateFont(FontSupport font) { fonts.add(font); }
    }

    @Test
    void partsSitInOrderAndFontChangesReachThoseThatTakeThem() {
        JLabel plain = new JLabel("a");
        FontLabel first = new FontLabel();
        FontLabel last = new FontLabel();
        HorizontalPanel row = new HorizontalPanel(first, plain, last);
        assertArrayEquals(new Component[] { first, plain, last }, row.getComponents());
        assertEquals(BoxLayout.X_AXIS, ((BoxLayout) row.getLayout()).getAxis());

        FontSupport font = FontSupport.forType(FontType.GLOBAL);
        java.awt.Font before = plain.getFont();
        row.updateFont(font);
        assertEquals(List.of(font), first.fonts);
        assertEquals(List.of(font), last.fonts, "every part that takes fonts gets it");
        assertSame(before, plain.getFont());
    }
}
