package norveza;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * The key bound to a click trader: unbound until a key stroke is given, and unbound again when it
 * is cleared. The key's code is that of the stroke, or VK_UNDEFINED while nothing is bound.
 */
public final class ClickTraderHotkeyState {

    /** A bound key stroke, or none. */
    public static final class Key {
        private final KeyStroke stroke;

        Key(KeyStroke stroke) {
            this.stroke = stroke;
        }

        public KeyStroke getStroke() {
            return stroke;
        }

        /** The key code of the stroke; VK_UNDEFINED for none. */
        public int getCode() {
            return stroke == null ? KeyEvent.VK_UNDEFINED : stroke.getKeyCode();
        }

        @Override
        public String toString() {
            return stroke == null ? "" : stroke.toString();
        }
    }

    private static final Key NONE = new Key(null);

    private volatile Key key = NONE;

    public boolean isBound() {
        return key.getStroke() != null;
    }

    public Key getKey() {
        return key;
    }

    /** Binds the key stroke; null unbinds. */
    public void bind(KeyStroke stroke) {
        key = stroke == null ? NONE : new Key(stroke);
    }

    public void unbind() {
        key = NONE;
    }
}
