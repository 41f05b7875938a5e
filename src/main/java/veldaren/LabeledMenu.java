package veldaren;

import trader.common.tag.Tag;

/**
 * A menu of a menu bar with a fixed label; a label with an '&amp;' before a letter takes that
 * letter as its mnemonic.
 */
public class LabeledMenu extends JtsMenu {

    public LabeledMenu(String label) {
        super(stripMnemonic(label));
        int index = label == null ? -1 : label.indexOf('&');
        if (index >= 0 && index + 1 < label.length()) {
            setMnemonic(Character.toUpperCase(label.charAt(index + 1)));
            setDisplayedMnemonicIndex(index);
        }
    }

    public LabeledMenu(Tag tag) {
        this(tag == null ? "" : tag.getText());
    }

    private static String stripMnemonic(String label) {
        if (label == null) {
            return "";
        }
        int index = label.indexOf('&');
        return index < 0 ? label : label.substring(0, index) + label.substring(index + 1);
    }
}
