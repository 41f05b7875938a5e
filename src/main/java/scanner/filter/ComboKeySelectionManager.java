/*
 * Type-ahead for a combo box: each key press extends or restarts a prefix and selects the first
 * item whose label starts with it, ignoring case. Keys more than two seconds apart start a new
 * prefix, and pressing the same single letter again moves to the next match after the current one.
 * The selection is set directly on the JtsComboBoxUI list and the combo, so selectionForKey always
 * returns -1. The constructor installs a PopupListener, which saves the selection when the popup
 * opens, restores it on cancel and resets the prefix when the popup closes.
 */
package scanner.filter;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.plaf.ComboBoxUI;

import veldaren.KeyHandler;
import veldaren.plaf.JtsComboBoxUI;

import jutils.StringConverter;
import jutils.StringUtils;

/**
 * Handles keyboard-driven type-ahead selection in a combo box.
 * Characters typed within the timeout are accumulated into a prefix that is
 * matched against the item labels; the item that was selected before the
 * popup opened is restored when the popup is cancelled.
 */
class ComboKeySelectionManager implements JComboBox.KeySelectionManager {

    /**
     * Largest gap, in milliseconds, between key presses that still extends the current prefix.
     */
    private static final long TYPE_AHEAD_TIMEOUT = 2000L;

    private final KeyHandler<String> comboBox;
    private Object savedSelection;
    private long lastKeyTime = 0L;
    private String typedPrefix = "";

    ComboKeySelectionManager(KeyHandler<String> comboBox) {
        this.comboBox = comboBox;
        installPopupListener();
    }

    @Override
    public int selectionForKey(char aKey, ComboBoxModel model) {
        boolean newSearch = false;
        boolean selectNext = false;

        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - lastKeyTime;

        // lastKeyTime starts at zero and clearPrefix resets it to zero, so the first key after
        // construction or after the popup closes always starts a new search.
        if (elapsed > TYPE_AHEAD_TIMEOUT) {
            typedPrefix = "" + aKey;
            newSearch = true;
        } else if (typedPrefix.length() == 1 && typedPrefix.equalsIgnoreCase("" + aKey)) {
            // the same key pressed again cycles to the next match
            selectNext = true;
        } else {
            // For example, "a" then "b" within two seconds gives prefix "ab", while "a" then "a"
            // keeps prefix "a" and moves to the next match.
            typedPrefix += aKey;
        }

        lastKeyTime = currentTime;

        ComboBoxUI comboUi = comboBox.getUI();
        // With any other UI nothing is selected, but the prefix and key time are still updated.
        if (comboUi instanceof JtsComboBoxUI) {
            JtsComboBoxUI ui = (JtsComboBoxUI) comboUi;

            int currentIndex = ui.getListSelectionIndex();
            int startIndex = currentIndex;
            if (selectNext)
                startIndex++;

            int foundIndex = findMatchingIndex(startIndex, model, typedPrefix);

            // Fallback only for a two-character prefix with no plain match: the prefix is
            // upper-cased and run through StringConverter. If that changes it, the first item from
            // index 0 for which StringUtils.matches holds is taken.
            if (foundIndex == -1 && typedPrefix.length() == 2) {
                String upperPrefix = StringConverter.convert(typedPrefix.toUpperCase());

                if (!StringUtils.areEqual(upperPrefix, typedPrefix)) {
                    for (int i = 0; i < model.getSize(); i++) {
                        if (StringUtils.matches(upperPrefix, model.getElementAt(i).toString())) {
                            foundIndex = i;
                            break;
                        }
                    }
                }
            }

            // The popup is opened only on the first key of a new search, and only if that key
            // found an item.
            if (newSearch && foundIndex != -1 && !comboBox.isPopupVisible())
                comboBox.setPopupVisible(true);

            if (foundIndex != -1 && foundIndex != currentIndex) {
                // A null element at the found index is not selected.
                if (model.getElementAt(foundIndex) != null) {
                    comboBox.setSelectedIndex(foundIndex);
                    ui.setListSelectionIndex(foundIndex);
                }
            }
        }
        // the selection is applied above, so the combo box itself must not change it
        return -1;
    }

    private int findMatchingIndex(int startIndex, ComboBoxModel model, String prefix) {
        int size = model.getSize();

        // A start index out of range is reset to 0. This covers -1 when nothing is selected, and
        // the size when cycling past the last item.
        if (startIndex < 0 || startIndex >= size)
            startIndex = 0;

        Object current = model.getElementAt(startIndex);
        if (startsWithIgnoreCase(current.toString(), prefix)) return startIndex;

        // Scans from the start index to the end, then wraps from 0 to just before it, so repeated
        // letters loop back to the first match.
        for (int i = startIndex; i < size; i++) {
            current = model.getElementAt(i);
            if (startsWithIgnoreCase(current.toString(), prefix)) return i;
        }

        for (int i = 0; i < startIndex; i++) {
            current = model.getElementAt(i);
            if (startsWithIgnoreCase(current.toString(), prefix))
                return i;
        }

        return -1;
    }

    /**
     * Null on either side counts as empty, so an empty prefix matches every label.
     */
    private boolean startsWithIgnoreCase(String str, String prefix) {
        return StringUtils.nullToEmpty(str).toUpperCase()
                .startsWith(StringUtils.nullToEmpty(prefix).toUpperCase());
    }

    void clearPrefix() {
        typedPrefix = "";
        lastKeyTime = 0;
    }

    private void installPopupListener() {
        comboBox.addPopupMenuListener(new PopupListener(this));
    }

    void setSavedSelection(Object savedSelection) {
        this.savedSelection = savedSelection;
    }

    KeyHandler<String> getComboBox() {
        return comboBox;
    }

    Object getSavedSelection() {
        return savedSelection;
    }

}
