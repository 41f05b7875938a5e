package jclient.popup;

import trader.common.tag.Tags;

/**
 * Texts of the column header popup items that name the column they act on.
 */
public final class MenuTexts {

    private MenuTexts() {
    }

    /** The text of the item that hides the column, e.g. "Hide Column 'Last'". */
    public static String formatDeleteItem(String columnName) {
        String name = columnName == null ? "" : columnName.trim();
        String text = Tags.HIDE_COLUMN.getText();
        return name.isEmpty() ? text : text + " '" + name + "'";
    }
}
