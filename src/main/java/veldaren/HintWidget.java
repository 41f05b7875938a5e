package veldaren;

import ji18n.Language;

/**
 * A marker whose tooltip is a hint text looked up by key.
 */
public class HintWidget extends TipComponent {

    protected HintWidget(String text) {
        super(text);
    }

    public static HintWidget create(String key) {
        return new HintWidget(Language.get(key));
    }
}
