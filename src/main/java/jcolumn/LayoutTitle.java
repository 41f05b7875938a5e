package jcolumn;

import java.awt.Font;

import javax.swing.UIManager;

/**
 * The title look of the layouts a definition builds. Its values are read from the Swing UI
 * defaults under the definition's title keys (see LayoutKeys.titleFor), so a look and feel that
 * registers them styles the layouts; a key that is not registered gives the plain value.
 */
public class LayoutTitle {

    private final LayoutKeys keys;
    private final Settings settings = new Settings();
    private final Options options = new Options();

    public LayoutTitle(LayoutKeys keys) {
        this.keys = keys;
    }

    public LayoutKeys getKeys() {
        return keys;
    }

    /** The look of the title: its font. */
    public Settings getSettings() {
        return settings;
    }

    /** The switches of the title. */
    public Options getOptions() {
        return options;
    }

    public class Settings {
        /** The font under the ".font" title key; null when none is registered. */
        public Font getFont() {
            return UIManager.getFont(keys.titleFor(".font"));
        }
    }

    public class Options {
        /** True when the ".extended" title key is set: the layouts then show their extended columns. */
        public boolean isExtended() {
            return UIManager.getBoolean(keys.titleFor(".extended"));
        }
    }
}
