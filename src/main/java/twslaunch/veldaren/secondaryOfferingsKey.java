package twslaunch.veldaren;

import ji18n.Language;

/**
 * The title a window is opened with, given as a text key: the window's title is the text of the
 * key, or the key itself where no text is known for it.
 */
public final class secondaryOfferingsKey {

    private final String key;

    public secondaryOfferingsKey(String key) {
        this.key = key == null ? "" : key;
    }

    /** The title in the current language; empty for an empty key. */
    public String getTitle() {
        return key.isEmpty() ? "" : Language.get(key);
    }

    @Override
    public String toString() {
        return getTitle();
    }
}
