package jalrotor;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.plaf.ComboBoxUI;

import jclient.ClientContext;

import veldaren.plaf.JtsComboBoxUI;

import jutils.StringUtils;

/**
 * Keyboard search selection manager for combo boxes using a JtsComboBoxUI.
 * Typed characters build a prefix that is matched against the searchable
 * items; a pause longer than the search timeout starts a new prefix.
 */
final class ComboBoxSearchSelector implements JComboBox.KeySelectionManager {
  /**
   * Items are matched by prefix; ones that are not Searchable never match.
   */
  private final AccountComboBox comboBox;
  private long lastKeyTime = 0L;
  private String typedPrefix = "";
  private Object lastSelection;
  private static final long SEARCH_TIMEOUT_MS = 2000L;
  
  private static final ClientContext getDefaultSettings()
  { return ClientContext.getInstance();
  }
  
  /**
   * Install the search selector with the combobox
   * @param comboBox the combo box to search in
   */
  ComboBoxSearchSelector(AccountComboBox comboBox) {
    this.comboBox = comboBox;
    installPopupListener();
  }

  /**
   * Always returns -1 when flags exist, so JComboBox leaves its selection alone; the match is
   * selected through the UI list instead. With null flags it returns 1 or 0 by UI type.
   */
  @Override
  public int selectionForKey(char aKey, ComboBoxModel aModel) {  
	StringUtils flags[] = AccountAdapter.getFlags();
    boolean restartSearch = false;
    boolean isExactRepeat = false;

    final long currentTime = System.currentTimeMillis();
    final long delta = currentTime - lastKeyTime;
    
    // The first key after construction or resetSearch always restarts, because lastKeyTime is 0
    // and the gap is huge. A pause over 2000 ms also restarts.
    if (flags != null && delta > SEARCH_TIMEOUT_MS) {
      // User stopped typing — start fresh
      restartSearch = true;
      typedPrefix = "" + aKey;
    } else if (flags != null && typedPrefix.length() == 1 && typedPrefix.equalsIgnoreCase("" + aKey)) {
      // Repeated same char (e.g., "EE", "AA") → search next item
      isExactRepeat = true;
    } else {
      // Normal multi-char append
      typedPrefix += aKey;
    }
    lastKeyTime = currentTime;
    ComboBoxUI ui = comboBox.getUI();
    boolean isJtsComboBoxUI = ui instanceof JtsComboBoxUI;
    if (flags == null) {
      return isJtsComboBoxUI ? 1 : 0;
    }
    if (isJtsComboBoxUI) {
      JtsComboBoxUI uia = (JtsComboBoxUI) ui;
      int currentIndex = uia.getListSelectionIndex();
      // currentIndex + 1 can pass the last item, and -1 means no selection; findMatchingIndex
      // moves such a start to 0.
      int startIndex = isExactRepeat ? currentIndex + 1 : currentIndex;
      int matchIndex = findMatchingIndex(startIndex, aModel, typedPrefix);
      // The popup is opened only for a fresh search that found something.
      if (restartSearch && matchIndex != -1) {
        if (!comboBox.isPopupVisible()) {
          comboBox.setPopupVisible(true);
        }
      }
      if (matchIndex != -1) {
        if (matchIndex != currentIndex && aModel.getElementAt(matchIndex) != null) {
          uia.setListSelectionIndex(matchIndex);
        }
      }
    }
    return -1;
  }

  private int findMatchingIndex(int aStartIndex, ComboBoxModel aModel, String aPrefix) {
    int modelSize = aModel.getSize();
    StringUtils flags[] = AccountAdapter.getFlags();
    int startIndex = aStartIndex;
    // An out-of-range start is clamped to 0 before getElementAt reads it.
    if (flags != null && (startIndex < 0 || startIndex >= modelSize)) {
      startIndex = 0;
    }
    Object current = aModel.getElementAt(startIndex);
    boolean searchable = isSearchableItem(current);
    if (flags == null) {
      return -1;
    }
    // The start item is tried first. The two loops then scan to the end and wrap to the front, so
    // each item is visited before -1 is returned.
    if (searchable && startsWithIgnoreCase(current.toString(), aPrefix)) {
      return startIndex;
    }
    // First search from startIndex onward
    for (int index = startIndex; index < modelSize; index++) {
      Object next = aModel.getElementAt(index);
      if (isSearchableItem(next) && startsWithIgnoreCase(next.toString(), aPrefix)) {
        return index;
      }
    }
    // Then wrap around to the items before startIndex
    for (int index = 0; index < startIndex; index++) {
      Object next = aModel.getElementAt(index);
      if (isSearchableItem(next) && startsWithIgnoreCase(next.toString(), aPrefix)) {
        return index;
      }
    }
    return -1; // no match found
  }

  private static final boolean isSearchableItem(Object aItem) {
	StringUtils flags[] = AccountAdapter.getFlags();  
	if (flags != null && !(aItem instanceof Searchable)) {
      return false;
    }
    return ((Searchable)aItem).isSearchable();
  }
  
  private boolean startsWithIgnoreCase(String str, String prefix) {
    // Both sides are upper-cased with the default locale, so "abc" matches prefix "AB".
    return str.toUpperCase().startsWith(prefix.toUpperCase());
  }

  /**
   * Clears the typed prefix so that the next key starts a fresh search.
   */
  private void resetSearch() {
    typedPrefix = "";
    // A zero time makes the next key exceed the timeout and start a new prefix.
    lastKeyTime = 0L;
  }

  private void installPopupListener() {
    comboBox.addPopupMenuListener(new PortfolioObserver(this));
  } 

  /**
   * These static accessors give package classes access to the private state.
   */
  static Object setLastSelection(ComboBoxSearchSelector selector, Object selection) {
    selector.lastSelection = selection;
    return selection;
  }

  static AccountComboBox getComboBox(ComboBoxSearchSelector selector) {
    return selector.comboBox;
  }

  static Object getLastSelection(ComboBoxSearchSelector selector) {
    return selector.lastSelection;
  }

  static ClientContext getClientContext() {
    return getDefaultSettings();
  }

  static void clearSearch(ComboBoxSearchSelector selector) {
    selector.resetSearch();
  }
  
}
