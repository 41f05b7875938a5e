package jclient.selectmenu;

/** An entry of a contract selection menu: its second line and the notes shown with it. */
public interface MenuEntry {

    /** The text under the entry's main line, such as the exchange and currency. */
    String getSecondaryText();

    /** Notes shown with the entry; empty when there are none. */
    String getNotes();
}
