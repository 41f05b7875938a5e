/*
 * Searches the application's own open windows for elements whose button or label text contains the
 * normalized query, turns each hit into a local result, and pages through the hits. search,
 * highlightName and highlightCode each build a hit list and pass it to show, which resets paging
 * and calls page. page builds the result page from the current offset and tells every observer,
 * passing this controller and the target view. The view then reports where its rows ran out
 * through setNextOffset, and activate and open move forward and back using a stack of earlier
 * offsets.
 */
package feature.search.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import feature.search.SearchStatus;
import feature.search.ExcludeItem;
import feature.search.SearchResultPage;
import feature.search.SearchRequest;
import feature.search.ResultItem;
import feature.search.SearchItem;
import feature.search.local.SearchSource;
import feature.search.local.LocalExcludeItem;
import feature.search.local.LocalGroup;
import feature.search.local.LocalItem;
import feature.search.local.LocalRecord;
import feature.search.recorder.RecorderUtil;
import feature.search.recorder.SearchRecorder;

/**
 * Runs the local searches of a search window: it finds the windows, menus and controls of the
 * application whose text matches the query, pages through them and tells its observers.
 */
class SearchController {
    /** A query starting with this names one element by its code: '!' and its text. */
    private static final char CODE_PREFIX = '!';

    private final SearchWindow owner;
    /**
     * Copy-on-write, so an observer may remove itself while notifyObservers iterates without a
     * ConcurrentModificationException.
     */
    private final List<ResultCallback> observers = new CopyOnWriteArrayList<>();
    private final LocalSource source = new LocalSource();
    /**
     * Start offsets of the pages shown before, the most recent on top; open pops it to go back one
     * page.
     */
    private final Deque<Integer> previousOffsets = new ArrayDeque<>();
    private final Progress progress = new Progress();
    private volatile boolean active;
    private boolean inProgress;
    private String query = "";
    private List<SearchItem> matches = new ArrayList<>();
    private SearchResultPage results;
    private Throwable error;
    private SearchStatus status;
    /**
     * Index in matches of the first result on the current page.
     */
    private int offset;
    /**
     * Index of the first result after the current page, as the view reports it; it equals
     * matches.size() until the view reports otherwise.
     */
    private int nextOffset;
    private SearchResultsPanel view;

    SearchController(SearchWindow owner) {
        this.owner = owner;
    }

    boolean isActive() {
        return active;
    }

    void setActive(boolean active) {
        this.active = active;
    }

    void addObserver(ResultCallback observer) {
        // Null and an observer already registered are ignored, so each observer hears an update
        // once.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    void removeObserver(ResultCallback observer) {
        observers.remove(observer);
    }

    /** The window whose search this is. */
    Object getOwner() {
        return owner;
    }

    /** Whether the query is the title of an open window. */
    boolean matchesName(String text) {
        return findWindow(text) != null;
    }

    /** Whether the query is the code of one element: '!' followed by its text. */
    boolean matchesCode(String text) {
        // For example, "!Save" looks up "Save"; a lone "!" or a text without the prefix gives
        // false without walking any window.
        return text != null && text.length() > 1 && text.charAt(0) == CODE_PREFIX && findByCode(text.substring(1)) != null;
    }

    /** Shows the window the last query names as the only result. */
    void highlightName(SearchResultsPanel target) {
        final Window window = findWindow(query);
        final List<SearchItem> found = new ArrayList<>();
        if (window != null) {
            // The named window becomes the only hit, at index 0; with no such window the page is
            // empty.
            found.add(createItem(new ExcludeItem(titleOf(window), null, window, null), 0, null));
        }
        show(target, query, found);
    }

    /** Shows the element the code names as the only result. */
    void highlightCode(String text, SearchResultsPanel target) {
        final List<SearchItem> found = new ArrayList<>();
        // The first character is dropped without checking that it is the prefix; a text shorter
        // than two characters finds nothing and gives an empty page.
        final ExcludeItem item = text == null || text.length() < 2 ? null : findByCode(text.substring(1));
        if (item != null) {
            found.add(new LocalExcludeItem(new SearchRequest(source), group(), 0, item));
        }
        show(target, text, found);
    }

    /**
     * Searches the open windows for the query. Elements of the scope window come first; hidden
     * elements are included only when asked.
     */
    void search(Window scope, String text, SearchResultsPanel target, boolean includeHidden) {
        // Window titles and element texts are normalized the same way, and a hit is any whose
        // normalized text contains this key.
        final String key = RecorderUtil.normalizeTag(text);
        final List<SearchItem> found = new ArrayList<>();
        // Cleared first so that a failure of an earlier search does not make page drop the new
        // results.
        error = null;
        if (!key.isEmpty()) {
            inProgress = true;
            status = new SearchStatus("Searching...");
            try {
                final List<Window> windows = windows(scope);
                for (int i = 0; i < windows.size(); i++) {
                    final Window window = windows.get(i);
                    final ExcludeItem windowItem = new ExcludeItem(titleOf(window), null, window, null);
                    // A window whose title matches is itself a hit, added before its elements.
                    if (RecorderUtil.normalizeTag(windowItem.getName()).contains(key)) {
                        found.add(createItem(windowItem, found.size(), null));
                    }
                    collect(window, windowItem, key, includeHidden, found);
                    // With three windows, progress reads 33, then 66, then 100.
                    progress.percent = (i + 1) * 100 / windows.size();
                }
            } catch (RuntimeException e) {
                // The walk stops here; hits found so far stay in found, but page then leaves
                // results null because error is set, so hasError is true and hasResults is false.
                error = e;
            } finally {
                inProgress = false;
            }
        }
        // Replaces "Searching...": an empty key gets the prompt, and any other search clears the
        // status.
        status = key.isEmpty() ? new SearchStatus("Type the text to search for") : null;
        show(target, text, found);
    }

    /** Forgets the last search. */
    void reset() {
        query = "";
        matches = new ArrayList<>();
        results = null;
        error = null;
        status = null;
        offset = 0;
        nextOffset = 0;
        previousOffsets.clear();
        progress.percent = 0;
    }

    boolean isInProgress() {
        return inProgress;
    }

    Progress getProgress() {
        return progress;
    }

    boolean hasResults() {
        return results != null;
    }

    SearchResultPage getResults() {
        return results;
    }

    boolean hasError() {
        return error != null;
    }

    Throwable getError() {
        return error;
    }

    boolean hasStatus() {
        return status != null;
    }

    SearchStatus getStatus() {
        return status;
    }

    boolean hasPrevious() {
        return !previousOffsets.isEmpty();
    }

    /** Where the next page starts: the first result the view had no room for. */
    void setNextOffset(int nextOffset) {
        this.nextOffset = nextOffset;
        if (results != null) {
            // More is set only when the view stopped inside the list. With offset 0 and 25
            // matches, nextOffset 10 gives true, while nextOffset 25 gives false.
            results.setMore(nextOffset > offset && nextOffset < matches.size());
        }
    }

    /** Shows the next page of results. */
    void activate(SearchItem selected) {
        // Nothing happens when the view showed the rest of the list or has not reported yet; the
        // selected item is not used.
        if (nextOffset <= offset || nextOffset >= matches.size()) {
            return;
        }
        // The current start is pushed so that open can come back to this page.
        previousOffsets.push(offset);
        offset = nextOffset;
        page();
    }

    /** Shows the previous page of results. */
    void open(SearchItem selected) {
        if (previousOffsets.isEmpty()) {
            return;
        }
        // Restores the start of the page shown before; with no history, open does nothing.
        offset = previousOffsets.pop();
        page();
    }

    /** Stops the running search and shows what was found so far. */
    void close() {
        // Only clears the flag and sends the current state to the observers again; no new page is
        // built.
        inProgress = false;
        notifyObservers();
    }

    private void show(SearchResultsPanel target, String text, List<SearchItem> found) {
        view = target;
        // Stored trimmed; highlightName later looks up the window by this value.
        query = text == null ? "" : text.trim();
        matches = found;
        // Each new hit list starts at its first page with no back history.
        offset = 0;
        previousOffsets.clear();
        page();
    }

    private void page() {
        final SearchResultPage page = new SearchResultPage();
        // Math.min keeps subList from failing when the offset lies past the end, giving an empty
        // page instead.
        page.addAll(matches.subList(Math.min(offset, matches.size()), matches.size()));
        results = error == null ? page : null;
        // Assumed to be the end until the view calls setNextOffset, so activate does nothing
        // before then.
        nextOffset = matches.size();
        notifyObservers();
    }

    private void notifyObservers() {
        // One update object, holding this controller and the current view, is shared by all
        // observers.
        final ParentPredicate update = new ParentPredicate(this, view);
        for (ResultCallback observer : observers) {
            observer.accept(update);
        }
    }

    private LocalGroup group() {
        return new LocalGroup(source.getName(), null, source);
    }

    private SearchItem createItem(ExcludeItem item, int index, String alias) {
        final LocalRecord record = new LocalRecord(source, item, RecorderUtil.normalize(item.getName()), alias,
                RecorderUtil.normalizeTag(item.getName()), true);
        return new LocalItem(new SearchRequest(source), group(), index, record);
    }

    private void collect(Container container, ExcludeItem parent, String key, boolean includeHidden, List<SearchItem> found) {
        // A JMenu's items live in its popup, so they come from getMenuComponents rather than
        // getComponents.
        final Component[] children = container instanceof JMenu ? ((JMenu) container).getMenuComponents() : container.getComponents();
        for (Component child : children) {
            // Invisible components and their whole subtrees are skipped unless includeHidden is
            // set; children of a JMenu are walked regardless of visibility.
            if (!includeHidden && !child.isVisible() && !(container instanceof JMenu)) {
                continue;
            }
            // A component without text passes its own parent on, so its descendants are named
            // under the nearest ancestor that has text.
            ExcludeItem childParent = parent;
            final String text = textOf(child);
            if (text != null && !text.trim().isEmpty()) {
                final ExcludeItem item = new ExcludeItem(text, parent, child, null);
                if (RecorderUtil.normalizeTag(text).contains(key)) {
                    // The alias is the parent's name: the enclosing element with text, or the
                    // window title.
                    found.add(createItem(item, found.size(), parent.getName()));
                }
                childParent = item;
            }
            if (child instanceof Container) {
                collect((Container) child, childParent, key, includeHidden, found);
            }
        }
        if (container instanceof javax.swing.RootPaneContainer) {
            final JMenuBar bar = ((javax.swing.RootPaneContainer) container).getRootPane().getJMenuBar();
            // The menu bar is walked separately only when the child walk did not already reach it,
            // so its items are not found twice.
            if (bar != null && !SwingUtilities.isDescendingFrom(bar, container)) {
                collect(bar, parent, key, includeHidden, found);
            }
        }
    }

    private List<Window> windows(Window scope) {
        // LinkedHashSet keeps the order in which windows are added and drops repeats: the scope
        // window first, then recorded windows, then the other showing windows.
        final Set<Window> windows = new LinkedHashSet<>();
        if (scope != null) {
            windows.add(scope);
        }
        windows.addAll(RecorderUtil.getRecordedWindows());
        for (Window window : Window.getWindows()) {
            if (window.isShowing()) {
                windows.add(window);
            }
        }
        // The search window itself, recorder windows and windows that are no longer displayable
        // are never searched, even when one of them was the scope.
        windows.removeIf(w -> w == owner || w instanceof SearchRecorder || !w.isDisplayable());
        return new ArrayList<>(windows);
    }

    private Window findWindow(String text) {
        final String key = RecorderUtil.normalizeTag(text);
        if (key.isEmpty()) {
            return null;
        }
        // The first window in that order whose normalized title equals the key wins; a partial
        // match does not count.
        for (Window window : windows(null)) {
            if (key.equals(RecorderUtil.normalizeTag(titleOf(window)))) {
                return window;
            }
        }
        return null;
    }

    private ExcludeItem findByCode(String code) {
        final String key = RecorderUtil.normalizeTag(code);
        if (key.isEmpty()) {
            return null;
        }
        final List<SearchItem> found = new ArrayList<>();
        for (Window window : windows(null)) {
            // Walks every window including hidden elements, with the key as filter, so found holds
            // only elements whose text contains the key. For example, code "Buy" collects both
            // "Buy" and "Buy more", but only an element whose whole normalized text equals the key
            // is returned.
            collect(window, new ExcludeItem(titleOf(window), null, window, null), key, true, found);
        }
        for (SearchItem item : found) {
            // The cast holds because collect adds only createItem's LocalItem results.
            final ExcludeItem element = ((LocalItem) item).getRecord().getItem();
            if (key.equals(RecorderUtil.normalizeTag(element.getName()))) {
                return element;
            }
        }
        return null;
    }

    private static String titleOf(Window window) {
        if (window instanceof Frame) {
            return ((Frame) window).getTitle();
        }
        // A window that is neither a Frame nor a Dialog is known by its component name.
        return window instanceof Dialog ? ((Dialog) window).getTitle() : window.getName();
    }

    private static String textOf(Component c) {
        if (c instanceof AbstractButton) {
            return ((AbstractButton) c).getText();
        }
        // Only buttons and labels have text here; every other component gives null and is passed
        // through.
        return c instanceof JLabel ? ((JLabel) c).getText() : null;
    }

    /** How far the running search has got. */
    static final class Progress {
        /**
         * Volatile, so a thread other than the one running the search sees the latest value.
         */
        private volatile int percent;

        int getPercent() {
            return percent;
        }
    }

    /** The application itself as the source of local results. */
    private static final class LocalSource extends SearchSource {
        @Override
        public String getName() {
            return "Application";
        }

        @Override
        public boolean isLocal() {
            return true;
        }

        @Override
        public void open(ResultItem item) {
            // Selects the element behind either kind of local result; any other result is ignored.
            if (item instanceof LocalItem) {
                ((LocalItem) item).getRecord().getItem().select(null, null);
            } else if (item instanceof LocalExcludeItem) {
                ((LocalExcludeItem) item).getExcludeItem().select(null, null);
            }
        }

        @Override
        public void shutdown() {
            // local searches run on the event thread and leave nothing running
        }
    }
}
