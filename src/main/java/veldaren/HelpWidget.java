package veldaren;

import ji18n.Language;

/**
 * A "?" marker whose tooltip is a help text looked up by key; without a key it shows the general
 * help hint.
 */
public class HelpWidget extends TipComponent {

    private static final String DEFAULT_KEY = "Help";

    private final String key;

    protected HelpWidget(String key) {
        super(Language.get(key));
        this.key = key;
    }

    public static HelpWidget create() {
        return new HelpWidget(DEFAULT_KEY);
    }

    public static HelpWidget create(String key) {
        return new HelpWidget(key == null ? DEFAULT_KEY : key);
    }

    public String getKey() {
        return key;
    }
}
