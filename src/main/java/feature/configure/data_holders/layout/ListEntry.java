package feature.configure.data_holders.layout;

/**
 * An entry of a settings list, such as an indicator in the chart settings: its header, the text
 * of its popup, the value it stands for with the items under it, and its help page.
 *
 * @param <T> the type of the entry's values
 */
public interface ListEntry<T> {

    String getHeaderText();

    /** The text shown when the entry is pointed at; null for none. */
    String getPopupText();

    T getValue();

    /** The values listed under the entry. */
    Iterable<T> getItems();

    /** The address of the entry's help page; null for none. */
    String getHelpLink();

    boolean isSelectable();

    /** The note shown with the entry; by default its popup text. */
    default String getNote() {
        return getPopupText();
    }
}
