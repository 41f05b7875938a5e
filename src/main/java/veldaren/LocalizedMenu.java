package veldaren;

import java.awt.Font;

import javax.swing.JMenuItem;

import ji18n.Language;
import trader.common.tag.Tag;

/**
 * A menu whose title is looked up by key in the language texts; it can hold section headings.
 */
public class LocalizedMenu extends JtsMenu {

    public LocalizedMenu(String key) {
        super(Language.get(key));
    }

    /** Adds a section heading with the tag's text. */
    public JMenuItem addTagHeader(Tag tag) {
        return addHeader(tag == null ? "" : tag.getText());
    }

    /** Adds a section heading: a disabled bold item. */
    public JMenuItem addHeader(String text) {
        JMenuItem header = new JMenuItem(text);
        header.setEnabled(false);
        header.setFont(header.getFont().deriveFont(Font.BOLD));
        add(header);
        return header;
    }
}
