package veldaren.text.lookup;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Type-ahead for text fields: after each typed character the field shows the completion the lookup
 * finds, with the part not typed selected, so typing on replaces it.
 */
public final class LookupSupport {

    private LookupSupport() {
    }

    /** Completes the field's text through the lookup as the user types. */
    public static void install(JTextComponent component, LookupListener lookup) {
        component.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                if (Character.isISOControl(c) || e.isControlDown() || e.isAltDown()) {
                    return;
                }
                SwingUtilities.invokeLater(() -> complete(component, lookup));
            }
        });
    }

    private static void complete(JTextComponent component, LookupListener lookup) {
        String typed = component.getText();
        int caret = component.getCaretPosition();
        if (typed == null || typed.isEmpty() || caret != typed.length()) {
            return;
        }
        Object match = lookup.lookup(typed);
        String text = match == null ? null : String.valueOf(match);
        if (text == null || text.length() <= typed.length() || !text.regionMatches(true, 0, typed, 0, typed.length())) {
            return;
        }
        component.setText(typed + text.substring(typed.length()));
        component.select(typed.length(), text.length());
    }
}
