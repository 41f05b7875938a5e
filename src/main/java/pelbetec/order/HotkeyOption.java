package pelbetec.order;

import feature.selector.SelectorKind;

/**
 * An entry of a combo whose entries can carry a hotkey: whether it has one and how it is shown.
 */
public interface HotkeyOption {

    /** The option of entries that are not hotkey options: no hotkey. */
    HotkeyOption NONE = new HotkeyOption() {
        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public SelectorKind getStyle() {
            return null;
        }
    };

    /** Whether the entry has a hotkey. */
    boolean isEnabled();

    /** How the entry's hotkey is shown, or null when it has none. */
    SelectorKind getStyle();
}
