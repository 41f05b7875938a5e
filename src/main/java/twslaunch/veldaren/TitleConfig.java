package twslaunch.veldaren;

import ji18n.Language;

/**
 * The title of a window given by a text key: the key names the window, the text is its title.
 */
public final class TitleConfig {

    private final String key;

    public TitleConfig(String key) {
        this.key = key == null ? "" : key;
    }

    public String getKey() {
        return key;
    }

    /** The localized title. */
    @Override
    public String toString() {
        return Language.get(key);
    }
}
