package jclient.popup;

import javax.swing.JComponent;

import feature.selector.SelectorKind;

/** Builds the entries of the column menus. */
public final class MenuItems {

    private MenuItems() {
    }

    /**
     * Tags the entry with the selector that switches it on or off (see DataSource) and returns it.
     */
    public static <T extends JComponent> T withSelector( T item, SelectorKind selector) {
        return DataSource.createItem( item, selector);
    }

    /** The items every hotkey action's popup starts with. */
    public static final Filler DEFAULT = new Filler();

    /** Fills a popup menu with the default items of a selection. */
    public static final class Filler {

        private Filler() {
        }

        /**
         * Adds a disabled header naming what is selected: the contract of a single selection, or
         * the number of selections; nothing for an empty selection.
         */
        public void fillPopup(JComponent popup, pelbetec.selection.SelectionGroup group) {
            if (popup == null || group == null) {
                return;
            }
            pelbetec.selection.HotkeySelection2[] selections = group.getSelections();
            if (selections == null || selections.length == 0) {
                return;
            }
            String text;
            if (selections.length == 1) {
                jclient.Contract2 contract = selections[0] == null ? null : selections[0].getContract();
                text = jclient.Contract2.isEmpty(contract) ? "" : contract.getSymbol();
            } else {
                text = selections.length + " " + ji18n.Language.get("Selected");
            }
            if (text.isEmpty()) {
                return;
            }
            javax.swing.JMenuItem header = new javax.swing.JMenuItem(text);
            header.setEnabled(false);
            popup.add(header);
        }
    }
}

