/*
 * A search field shown at the top of a popup menu that filters the menu's items as the user types.
 * Items passed to registerItem are flattened by buildEntries into a list of searchable entries,
 * with one header entry per submenu path. Each edit clears the previous results from the popup and
 * adds back up to 20 matching items, placing a path header in front of the first match that shares
 * its path. Package-level static accessors let helper listener and task classes read this panel's
 * state and step the keyboard selection. Items must be registered and buildEntries called before
 * typing can find anything.
 */
package feature.selector.menu.foryou;

import feature.ad.AdMenuItem;
import feature.font.FontRegistry;
import feature.font.FontType;
import feature.telemetry.TelemetryManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import veldaren.menu.SpecialMenuItem;

import jutils.ColorPalette;
import jutils.StringUtils;
import jutils.WatermarkTextField;

import trader.common.Icons;
import trader.common.tag.Tags;

import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

/**
 * Panel placed inside the popup it filters; it adds and removes menu items on that popup directly.
 */
public class SearchMenuPanel extends JPanel  implements Disposable {

    private final MenuHost host;
    private final JPopupMenu popupMenu;
    private final WatermarkTextField searchField;
    private final JPanel searchPanel;
    private final IconButton clearButton;
    private final IconButton searchIcon;

    public boolean isQueryChanged() {
        return queryChanged;
    }

    /**
     * Set to true by each search update; nothing in this class clears it again.
     */
    private boolean queryChanged;

    public boolean isEmptyQuery() {
        return emptyQuery;
    }

    /**
     * Starts true, so selectCurrent does nothing until text has been typed.
     */
    private boolean emptyQuery = true;

    public List<MenuEntry> getEntries() {
        return entries;
    }

    /**
     * Raw items from registerItem; only buildEntries reads them.
     */
    private final List<JMenuItem> allItems = new ArrayList<>();
    /**
     * Searchable items in sorted order, plus one header entry for each distinct submenu path.
     */
    private final List<MenuEntry> entries = new ArrayList<>();
    /**
     * Submenu paths that already have a header entry, so each path gets only one.
     */
    private final Set<String> seenPaths = new HashSet<>();

    /**
     * Item last selected by selectCurrent; a search update clears it unless that item is still
     * among the new matches.
     */
    private final AtomicReference<JMenuItem> selectedRef = new AtomicReference<>();
    private final List<JMenuItem> matchedItems = new ArrayList<>();
    /**
     * Created the first time a search finds nothing, then reused for later empty results.
     */
    private JMenuItem fallbackItem;

    private Font itemFont;
    /**
     * Wall-clock time, in milliseconds, 100 ms after the last selectCurrent; isSelectPending
     * compares against it.
     */
    private long selectDeadline;
    /**
     * Reset to -1 after every search update; the static next/prev helpers move it and
     * selectCurrent bounds it.
     */
    private int selectedIndex;

    public Font getItemFont() {
        return itemFont;
    }

    /**
     * Layout: the text field fills the centre and the icon buttons sit to the east, with a white
     * background and a separator line underneath. The search icon shows while the field is empty
     * and the clear button shows while it holds text.
     */
    public SearchMenuPanel(MenuHost host, JPopupMenu popup) {
        this.host = host;
        this.popupMenu = popup;

        searchField = new WatermarkTextField();
        searchField.enableOnFocus(true);
        searchField.watermark(Tags.SEARCH_WATERMARK.text());
        searchField.getDocument().addDocumentListener(new QueryListener(this));
        searchField.addActionListener(new EnterListener(this));
        searchField.addKeyListener(new KeyNavListener(this));

        clearButton = new IconButton();
        clearButton.setVisible(false);
        clearButton.addActionListener(new ClearListener(this));

        searchIcon = new IconButton();
        searchIcon.setVisible(true);

        Color bg = Color.WHITE;

        JPanel buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.setBackground(bg);
        buttonPanel.setOpaque(true);
        buttonPanel.add(searchIcon, BorderLayout.WEST);
        buttonPanel.add(clearButton, BorderLayout.EAST);

        searchPanel = new JPanel(new BorderLayout());
        searchPanel.setOpaque(false);
        searchPanel.add(searchField, BorderLayout.CENTER);

        JPanel outer = new JPanel(new BorderLayout());
        outer.setBackground(bg);
        outer.setOpaque(true);
        outer.add(Box.createVerticalStrut(2), BorderLayout.NORTH);
        outer.add(Box.createVerticalStrut(2), BorderLayout.SOUTH);
        outer.add(searchPanel, BorderLayout.CENTER);
        outer.add(buttonPanel, BorderLayout.EAST);
        outer.setBorder(BorderFactory.createMatteBorder(0, 0, 2, 0, ColorPalette.SEPARATOR));

        setOpaque(false);
        setLayout(new BorderLayout());
        add(outer, BorderLayout.NORTH);

        popupMenu.updateUI();
        searchField.requestFocusInWindow();

        searchField.putClientProperty("IgnoreDeepBg", Boolean.TRUE);
        searchField.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
        searchIcon.putClientProperty("IgnoreDeepBg", Boolean.TRUE);
        searchIcon.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
        clearButton.putClientProperty("IgnoreDeepBg", Boolean.TRUE);
        clearButton.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);

        // Runs a SelectTask 10 ms after construction.
        scheduleSelect(10);
    }

    /**
     * Hands a SelectTask for this panel to DelayedTask to run after delayMs milliseconds.
     */
    private void scheduleSelect(int delayMs) {
        DelayedTask.schedule(delayMs, new SelectTask(this));
    }

    // True while the delay after the last programmatic selection has not yet elapsed
    public boolean isSelectPending() {
        return selectDeadline > System.currentTimeMillis();
    }

    /** Whether the delay after the last programmatic selection has elapsed. */
    public boolean isSelectDeadlinePassed() {
        return !isSelectPending();
    }

    /**
     * Highlights the match at selectedIndex by setting the popup and that item as the menu
     * selection path. It skips the call when there are no matches or no query. It also records the
     * item and starts a 100 ms window, marked by the deadline and a further SelectTask.
     */
    private void selectCurrent() {
        if (matchedItems.isEmpty()) {
            return;
        }
        if (emptyQuery) {
            return;
        }

        // StringUtils.clamp receives the range of valid match positions, 0 to size - 1.
        selectedIndex = StringUtils.clamp(selectedIndex, 0, matchedItems.size() - 1);
        JMenuItem target = matchedItems.get(selectedIndex);
        selectedRef.set(target);
        scheduleSelect(100);
        selectDeadline = System.currentTimeMillis() + 100;
        MenuSelectionManager.defaultManager().setSelectedPath(new MenuElement[]{popupMenu, target});
    }

    /**
     * Restores the icon state directly as well as emptying the text.
     */
    public void clearSearch() {
        searchField.setText("");
        clearButton.setVisible(false);
        searchIcon.setVisible(true);
    }

    /**
     * Rebuilds the popup for the current trimmed query. With text, it shows matches or the
     * no-match item. With an empty query, it shows only the ads menu stored under the ADS_MENU
     * client property. That menu is hidden again by removeEntries on the next update.
     */
    private void onInputUpdated() {
        queryChanged = true;

        String query = searchField.getText().trim();
        emptyQuery = query.isEmpty();
        // Previous results must be removed first, otherwise each keystroke would stack another
        // copy of the items in the popup.
        removeEntries();
        host.setQueryEmpty(emptyQuery);
        matchedItems.clear();

        int matchCount = 0;
        boolean reset = true;

        if (!emptyQuery) {
            // The second pass only runs when the first one found no match
            for (int pass = 0; pass <= 1; pass++) {
                // Most recent header seen in this pass. It is added only when a match with the
                // same path follows, then nulled so it is added once.
                MenuEntry lastEntry = null;
                for (MenuEntry entry : entries) {
                    if (entry.isHeader()) {
                        lastEntry = entry;
                        continue;
                    }
                    if (!entry.matches(query, pass)) {
                        continue;
                    }

                    if (lastEntry != null) {
                        if (entry.hasPath()) {
                            if (StringUtils.isEqual(entry.getPath(), lastEntry.getPath())) {
                                popupMenu.add(lastEntry.getItem());
                                lastEntry = null;
                            }
                            popupMenu.add(entry.getItem());
                            matchedItems.add(entry.getItem());
                        } else {
                            popupMenu.add(entry.getItem());
                            matchedItems.add(entry.getItem());
                        }
                    } else {
                        popupMenu.add(entry.getItem());
                        matchedItems.add(entry.getItem());
                    }

                    // Keeps the previous selection only if its item is shown again.
                    if (selectedRef.get() == entry.getItem()) {
                        reset = false;
                    }

                    matchCount++;
                    // With 20 matches the inner loop stops, and the matchCount check below then
                    // skips the second pass.
                    if (matchCount >= 20) {
                        break;
                    }
                }
                if (matchCount > 0) {
                    break;
                }
            }

            // Neither pass matched, so the popup shows only the shared no-match item.
            if (matchCount == 0) {
                if (fallbackItem == null) {
                    fallbackItem = MenuItemFactory.createNoMatchItem(itemFont);
                }
                popupMenu.add(fallbackItem);
            }
        } else if (popupMenu.getClientProperty("ADS_MENU") != null) {
            ((JMenu) popupMenu.getClientProperty("ADS_MENU")).setVisible(true);
        }

        if (reset) {
            selectedRef.set(null);
        }

        clearButton.setVisible(!emptyQuery);
        searchIcon.setVisible(emptyQuery);

        // Re-laying out and packing lets the popup grow or shrink to the new item count. Focus
        // then returns to the field so typing can continue.
        popupMenu.updateUI();
        popupMenu.pack();
        searchField.requestFocusInWindow();

        // With -1, a first nextSelectedIndex call returns -1 and leaves 0, so selectCurrent then
        // picks the first match.
        selectedIndex = -1;
        // Logs every update, including an empty query after clearing.
        TelemetryManager.logSearch(host.getMenuName(), query);
    }

    /**
     * Removes every entry's item from the popup. Container.remove does nothing for an item that is
     * not currently a child, so entries absent from the last result are harmless.
     */
    private void removeEntries() {
        if (popupMenu.getClientProperty("ADS_MENU") != null) {
            ((JMenu) popupMenu.getClientProperty("ADS_MENU")).setVisible(false);
        }

        for (MenuEntry entry : entries) {
            popupMenu.remove(entry.getItem());
        }

        if (fallbackItem != null) {
            popupMenu.remove(fallbackItem);
        }
    }

    /**
     * Top-level plain items get an empty path, and submenus are walked recursively. Entries are
     * appended rather than replaced, so this relies on the lists being empty beforehand.
     */
    public void buildEntries() {
        for (JMenuItem item : allItems) {
            if (!(item instanceof JMenu)) {
                addEntry(item, "");
            } else {
                collectSubmenu((JMenu) item, "");
            }
        }

        Collections.sort(entries, new EntryComparator());
    }

    /**
     * Builds paths joined with " > ". For example, a visible submenu "B" inside top-level menu "A"
     * gives its items the path "A > B". A menu with empty text or a cleared visible flag is
     * skipped together with its whole subtree.
     */
    private void collectSubmenu(JMenu menu, String path) {
        if (menu.getText().isEmpty() || !isItemVisible(menu)) {
            return;
        }

        String nextPath;
        if (path.isEmpty()) {
            nextPath = menu.getText();
        } else {
            nextPath = path + " > " + menu.getText();
        }

        for (Component child : menu.getMenuComponents()) {
            if (child instanceof JMenu) {
                collectSubmenu((JMenu) child, nextPath);
            } else if (child instanceof JMenuItem) {
                addEntry((JMenuItem) child, nextPath);
            }
        }
    }

    /**
     * Rejects ad items, disabled items, unlabelled items, nested menus and SpecialMenuItem
     * instances before building an entry. The header for a path is inserted just before the first
     * accepted item carrying that path.
     */
    private void addEntry(JMenuItem item, String path) {
        if (item instanceof AdMenuItem
                || !item.isEnabled()
                || item.getText().isEmpty()
                || item instanceof JMenu
                || item instanceof SpecialMenuItem) {
            return;
        }
        if (!isItemVisible(item)) {
            return;
        }

        MenuEntry entry = new MenuEntry(this, item, path, item.getText());
        // An entry whose item comes back null is not added, and it does not create a header
        // either.
        if (entry.getItem() == null) {
            return;
        }

        if (!path.isEmpty() && !seenPaths.contains(path)) {
            seenPaths.add(path);
            entries.add(new MenuEntry(this, item, path));
        }
        entries.add(entry);
    }

    // Reads the component's own visibility flag, ignoring whether it is showing
    private static boolean isItemVisible(JMenuItem item) {
        return item.isVisible();
    }

    /**
     * Compares by identity against each entry's item; a null argument returns false.
     */
    public boolean containsItem(JMenuItem item) {
        if (item == null) {
            return false;
        }

        for (MenuEntry entry : entries) {
            if (item == entry.getItem()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first non-ad item fixes the shared font: that item's font name, plain style, at the size
     * of FontType.MOSAIC. That font is applied to the field, this panel and every registered item.
     * The same first call adds font-scaled padding and sizes both icons to 80% of the field
     * height. For example, a 25 px field gives (int)(25 * 0.8) = 20 px icons.
     */
    public void registerItem(JMenuItem item) {

        if (item instanceof AdMenuItem) {
            return;
        }

        allItems.add(item);

        if (itemFont == null) {
            int size = FontType.MOSAIC.font().getSize();
            itemFont = new Font(item.getFont().getName(), Font.PLAIN, size);
            searchField.setFont(itemFont);
            setFont(itemFont);

            searchPanel.add(
                    Box.createVerticalStrut(FontRegistry.scale(2, itemFont)),
                    BorderLayout.SOUTH);

            searchPanel.add(
                    Box.createVerticalStrut(FontRegistry.scale(3, itemFont)),
                    BorderLayout.NORTH);

            searchPanel.add(
                    Box.createHorizontalStrut(FontRegistry.scale(6, itemFont)),
                    BorderLayout.WEST);

            int height = searchField.getPreferredSize().height;
            clearButton.applyIcon(Icons.CLEAR, (int) (height * 0.8));
            searchIcon.applyIcon(Icons.SEARCH, (int) (height * 0.8));
        }
        item.setFont(itemFont);
    }

    /**
     * Clears the field, destroys each entry and empties all lists and the selection, so
     * buildEntries can run again on a fresh set.
     */
    @Override
    public void destroy() {
        clearSearch();
        allItems.clear();
        for (MenuEntry entry : entries) {
            entry.destroy();
        }
        entries.clear();
        seenPaths.clear();
        selectedRef.set(null);
        matchedItems.clear();
    }

    /**
     * These static helpers give other package classes access to private state and steps of a given
     * panel.
     */
    static void triggerUpdate(SearchMenuPanel panel) {
        panel.onInputUpdated();
    }

    static AtomicReference getSelectedRef(SearchMenuPanel panel) {
        return panel.selectedRef;
    }

    static MenuHost getHost(SearchMenuPanel panel) {
        return panel.host;
    }

    static JPopupMenu getPopup(SearchMenuPanel panel) {
        return panel.popupMenu;
    }

    /**
     * Post-increment: returns the old index and leaves it one higher; prevSelectedIndex likewise
     * returns the old index and leaves it one lower.
     */
    static int nextSelectedIndex(SearchMenuPanel panel) {
        return panel.selectedIndex++;
    }

    static void selectCurrentOf(SearchMenuPanel panel) {
        panel.selectCurrent();
    }

    static int prevSelectedIndex(SearchMenuPanel panel) {
        return panel.selectedIndex--;
    }

    static WatermarkTextField getSearchField(SearchMenuPanel panel) {
        return panel.searchField;
    }

    /**
     * Shared by all panels. At class load it is set to a new array of five null slots if still
     * null, and setKeys can replace it at any time.
     */
    private static String[] keys;

    static {
        if (getKeys() == null) {
            setKeys(new String[5]);
        }
    }

    public static void setKeys(String[] values) {
        SearchMenuPanel.keys = values;
    }

    public static String[] getKeys() {
        return keys;
    }
}
