/*
 * Provides a floating, always-on-top search window with a query field, tag check boxes, a results
 * panel and a close bar. A SearchController runs the searches and highlights name or code matches
 * in the results model. Callers open the window through showFor/showIn or showAt: these record an
 * anchor component, apply the query through applyQuery and runSearch, and place the window near
 * the anchor with positionNear. A static layout mode, shared by all instances and also exposed as
 * display mode and as getSpacing, selects the behaviour path in most methods. Hiding or dismissing
 * the window sends the field text to the registered FilterCriteria as a SearchEvent.
 */
package feature.search.ui;

import feature.company.CompanyFeatures;
import feature.search.query.QueryGroups;
import feature.search.recorder.RecordableSearch;
import feature.selector.SelectorCategory;
import feature.selector.SelectorListener;
import feature.telemetry.TelemetryManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.ClientFrame;
import jclient.TextFieldSupport;

import ji18n.Language;

import belvalio.SearchSettings;
import belvalio.WindowGroup;

import veldaren.JtsMenu;
import veldaren.JtsMenuBar;
import veldaren.OnTopManager;
import veldaren.OrderListener;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.document.JtsTextField;
import trader.common.factory.FactoryWindow;
import trader.common.qfilter.FilterCriteria;
import trader.common.qfilter.QuickFilterPanel$SearchAction;
import trader.common.qfilter.SearchEvent;
import trader.common.tag.Tag;
import trader.common.tag.TagCheckBox;
import trader.common.tag.TagMenuItem;
import trader.common.tag.Tags;

import twslaunch.desktop.DesktopWindow;
import twslaunch.jutils.thread.DelayedTasks;

/**
 * Floating window hosting the search field, the tag filters and the
 * results panel.
 */
public class SearchWindow extends ClientFrame implements FactoryWindow, RecordableSearch, DesktopWindow {
    /**
     * Used both for the initial setSize and as the size reported by getDefaultWindowSize.
     */
    private static final Dimension WINDOW_SIZE = new Dimension(500, 720);
    /**
     * Delay before the window appears after showFor starts a new search.
     */
    private static final int SEARCH_DELAY_MS = 1000;
    private static final String EMPTY_TEXT = "";

    public static final String TITLE = "Search Results";
    /**
     * Localisation key for both the window title and the results border.
     */
    private static final String TITLE_KEY = "Search_Results";

    private final SearchController engine = new SearchController(this);
    /**
     * Group of the owner window when the last query was applied; applyQuery compares it to decide
     * whether a repeated query must be run again.
     */
    private WindowGroup windowGroup;
    /**
     * Null until the first runSearch, which stores the trimmed field text here.
     */
    private String lastQuery = null;

    private final JMenuBar menuBar = new JtsMenuBar();
    private final SearchResultsPanel resultView = new SearchResultsPanel();
    private final JPanel resultsPanel = new JPanel();
    private final JPanel contentPanel = new JPanel(new BorderLayout());
    private final JtsTextField searchField = JtsTextField.createFixField();
    private final ActionBase searchAction = new SearchCommand(this, Language.get("Search"), Icons.SEARCH);
    private final ActionBase showShortcutsAction = new ShowShortcutsAction(this, Language.get("Show_Shortcuts"));
    private final JButton searchButton = searchAction.createButton();
    private Component anchorComponent;
    private final JCheckBox applicationCheck = new TagCheckBox("Application");
    private final JCheckBox contractsCheck = new TagCheckBox("Contracts");
    private final JCheckBox hiddenCheck = new TagCheckBox("Hidden");
    /**
     * Receives the field text from notifyFilters. Being a HashSet, duplicates collapse and the
     * iteration order is unspecified.
     */
    private final Set<FilterCriteria> filters = new HashSet<FilterCriteria>();
    private final JButton closeButton = new CloseAction(this, "Close").createButton();
    private final ResultCallback resultsObserver = new ResultsObserver(this);
    private final SelectorListener eventListener = new SearchDisabledListener(this);

    /**
     * Static, so every SearchWindow shares it; the static initialiser sets it to 0, for which
     * getSpacing returns 40.
     */
    private static int layoutMode;
    static { setLayoutMode(0); }

    public JComponent getSearchField() {
        return searchField;
    }

    public boolean isReady() {
        return engine.isActive();
    }

    public Component getAnchorComponent() {
        return anchorComponent;
    }

    /**
     * Resolves the window that contains the anchor. In mode 0 with no anchor recorded, it returns
     * null.
     */
    public Window getOwnerWindow() {
        int mode = getLayoutMode();
        Component component = getAnchorComponent();
        if ((mode == 0) && component == null) return null;
        component = getAnchorComponent();
        return SwingUtilities.getWindowAncestor(component);
    }

    public String getLastQuery() {
        return lastQuery;
    }

    public void setEngineActive(boolean active) {
        engine.setActive(active);
    }

    private static ClientContext getSession() { return ClientContext.instance(); }
    private static SearchSettings getSearchSettings() { return getSession().settings().searchSettings(); }

    /**
     * Restricted means the session lacks full access; buildSearchPanel enables and wires the tag
     * boxes only in that case.
     */
    private static boolean isRestricted() {
        return !getSession().services().access().isFullAccess();
    }


    /**
     * Constructs the popup, wires the menu and registers for selector
     * changes.
     */
    public SearchWindow() {
        // The panel is built before the menu. The selector listener registered at the end is
        // removed again in destroy.
        super(ClientContext.instance(), TITLE, Icons.SEARCH);
        buildSearchPanel();
        buildMenu();
        setSize(WINDOW_SIZE);

        OnTopManager.setOnTop(this, true);

        addComponentListener(new SearchHideListener(this));

        ClientContext.instance().getSelectorManager().addListener(SelectorCategory.SEARCH, eventListener);
    }


    /**
     * Composes the top search bar (field + button + tag checkboxes)
     * plus the bottom close bar, and registers the results observer
     * with the {@link SearchController}.
     */
    private void buildSearchPanel() {
        setTitle(Language.get(TITLE_KEY));

        JPanel searchBar = new JPanel();
        BoxLayout layout = new BoxLayout(searchBar, BoxLayout.LINE_AXIS);
        searchBar.setLayout(layout);
        searchBar.add(searchField);
        searchBar.add(Box.createHorizontalStrut(5));
        searchBar.add(searchButton);
        // The mnemonic is the first character of the localised button text, so the button text
        // must not be empty.
        searchButton.setMnemonic(searchButton.getText().charAt(0));
        searchField.addActionListener(searchAction);
        searchButton.setHorizontalTextPosition(SwingConstants.LEFT);

        SearchSettings searchSettings = getSearchSettings();
        boolean restricted = isRestricted();
        // One shared listener routes every tag box change to onCheckChanged, which tells the boxes
        // apart by event source.
        ActionListener tagChangeListener = this::onCheckChanged;

        // Application and Contracts boxes appear only when company features are enabled. Contracts
        // is always loaded from the settings, but it gets a listener only when restricted.
        // Application is enabled, loaded and wired only when restricted.
        if (CompanyFeatures.instance().isEnabled()) {
            searchBar.add(ComponentUtils.createSeparator());
            searchBar.add(applicationCheck);
            searchBar.add(ComponentUtils.createSeparator());
            searchBar.add(contractsCheck);
            contractsCheck.setSelected(searchSettings.isContracts());
            if (restricted) contractsCheck.addActionListener(tagChangeListener);
            applicationCheck.setEnabled(restricted);
            if (restricted) {
                applicationCheck.setSelected(searchSettings.isApplication());
                applicationCheck.addActionListener(tagChangeListener);
            }
        }

        searchBar.add(ComponentUtils.createSeparator());
        searchBar.add(hiddenCheck);
        searchBar.add(Box.createHorizontalGlue());
        // Hidden is enabled, loaded, wired and given a tooltip only in the restricted case.
        hiddenCheck.setEnabled(restricted);

        if (restricted) {
            hiddenCheck.setSelected(searchSettings.isHidden());
            hiddenCheck.addActionListener(tagChangeListener);
            hiddenCheck.setToolTipText(Tags.HIDDEN_TOOLTIP.text());
        }

        // Fixes the field at 200 pixels preferred and maximum width, with a 20-pixel minimum,
        // while keeping its natural height so the BoxLayout row does not stretch it.
        int height = searchField.getPreferredSize().height;
        searchField.setPreferredSize(new Dimension(200, height));
        searchField.setMinimumSize(new Dimension(20, height));
        searchField.setMaximumSize(new Dimension(200, height));
        searchButton.setMaximumSize(searchButton.getPreferredSize());

        JPanel wrapper = ComponentUtils.createPanel(2);
        searchBar.setBorder(BorderFactory.createEmptyBorder(10, 5, 2, 5));
        searchBar.add(Box.createHorizontalGlue());
        wrapper.add(searchBar);

        // Glue on both sides centres the close button in the bottom bar.
        OrderListener bottomToolbar = new OrderListener();
        bottomToolbar.setLayout(new BoxLayout(bottomToolbar, BoxLayout.LINE_AXIS));
        bottomToolbar.add(Box.createHorizontalGlue());
        bottomToolbar.add(closeButton);
        bottomToolbar.add(Box.createHorizontalGlue());
        bottomToolbar.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));
        bottomToolbar.applyTheme();

        resultsPanel.setBorder(ComponentUtils.createTitledBorder(Language.get(TITLE_KEY)));
        resultsPanel.setLayout(new BorderLayout());
        resultsPanel.add(resultView);
        contentPanel.add(wrapper, BorderLayout.NORTH);
        contentPanel.add(resultsPanel, BorderLayout.CENTER);
        contentPanel.add(bottomToolbar, BorderLayout.SOUTH);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(contentPanel);

        // The observer is registered last and is removed again in destroy.
        engine.addObserver(resultsObserver);
    }


    private void buildMenu() {
        JtsMenu tagsMenu = Tags.TAGS_MENU.createMenu();
        JMenuItem clearFiltersItem = new TagMenuItem(Tags.CLEAR_FILTERS.key());
        tagsMenu.add(clearFiltersItem);
        tagsMenu.complete();

        JtsMenu viewMenu = Tags.VIEW_MENU.createMenu();
        JCheckBoxMenuItem showAllScreens = new JCheckBoxMenuItem(Tags.SHOW_ALL_SCREENS.text());
        showAllScreens.setSelected(ClientContext.instance().isShowAllScreens());
        viewMenu.add(showAllScreens);
        viewMenu.complete();

        JtsMenu helpMenu = Tags.HELP_MENU.createMenu();
        helpMenu.add(showShortcutsAction.createMenuItem());

        menuBar.add(tagsMenu);
        menuBar.add(viewMenu);
        menuBar.add(helpMenu);
        setJMenuBar(menuBar);

        // Listeners are attached after the menus are assembled; the shown listener reacts whenever
        // the window is displayed.
        clearFiltersItem.addActionListener(new TagMenuActionListener(this));
        showAllScreens.addItemListener(new TagCheckListener(this, showAllScreens));

        ComponentUtils.addShownListener(this, new SearchShownListener(this));
    }

    @Override
    public Dimension getDefaultWindowSize() {
        return WINDOW_SIZE;
    }

    private boolean matchesName(String query) {
        return engine.matchesName(query);
    }

    private boolean matchesCode(String query) {
        return engine.matchesCode(query);
    }

    /**
     * Puts the query into the field and runs a fresh search. A repeated
     * query that is not a name match is skipped when the window group
     * is unchanged and no forced refresh is configured.
     */
    private boolean applyQuery(String query) {
        // With spacing 0, it only reports whether the query equals the last one and leaves the
        // field and results untouched. Otherwise it returns false for a repeated query in the same
        // window group, unless the query is a name match or forced refresh is on. For example,
        // searching "abc" twice from the same owner returns false the second time. In every other
        // case it stores the group, loads the field, clears the results and searches.
        int spacing = getSpacing();
        WindowGroup group = QueryGroups.groupOf(getOwnerWindow());
        boolean sameQuery = StringUtils.equal(lastQuery, query);

        if (spacing == 0) {
            return sameQuery;
        }
        if (sameQuery && !matchesName(query) && !getSession().services().access().isForceRefresh() && group == windowGroup) {
            return false;
        }
        windowGroup = group;
        searchField.setText(query);
        resultView.clearResults();
        runSearch();
        return true;
    }

    /**
     * Executes the search for the text in the field. Name and code
     * queries are highlighted directly; any other query goes through
     * {@link SearchController#search}.
     */
    private void runSearch() {
        // The trimmed field text becomes lastQuery and is logged to telemetry before any matching,
        // so even highlight-only queries update it.
        int spacing = getSpacing();
        String query = searchField.getText().trim();
        lastQuery = query;
        TelemetryManager.logSearch(this, query);

        boolean flag = matchesName(query);
        // With nonzero spacing, a name match highlights names and a code match goes to showResults
        // with no anchor. Any other query passes the Hidden box state to engine.search. With zero
        // spacing, the name-match result itself is passed as that flag.
        if (spacing != 0) {
            if (flag) {
                engine.highlightName(resultView.getModel());
                return;
            }
            flag = matchesCode(query);
            if (flag) {
                showResults(null, query);
                return;
            }
            flag = hiddenCheck.isSelected();
        }
        engine.search(getOwnerWindow(), query, resultView.getModel(), flag);
    }


    /**
     * Highlights the results of a code query, placing the hidden
     * window near the anchor first.
     */
    private void showResults(Component anchor, String query) {
        // The window is positioned only when spacing is nonzero and it is hidden. The null anchor
        // that runSearch passes makes positionNear return at once in mode 0.
        int spacing = getSpacing();
        if (spacing != 0 && !isVisible()) {
            positionNear(anchor);
        }
        engine.highlightCode(query, resultView.getModel());
    }


    /**
     * Acts only in mode 0. If both scope boxes end up cleared, the one the user did not touch is
     * re-checked. For example, clearing Application while Contracts is already clear re-checks
     * Contracts. The three box states are then saved to the search settings and the search is
     * rerun.
     */
    private void syncTagChecks(boolean changedApplication) {
        int mode = getLayoutMode();
        boolean appChecked = applicationCheck.isSelected();
        boolean contractsChecked = contractsCheck.isSelected();
        if (mode == 0) {
            // Keep at least one of the two scopes selected
            if (!appChecked && !contractsChecked) {
                if (changedApplication) {
                    contractsCheck.setSelected(true);
                    contractsChecked = true;
                } else {
                    applicationCheck.setSelected(true);
                    appChecked = true;
                }
            }
            getSearchSettings().setApplication(appChecked);
            getSearchSettings().setContracts(contractsChecked);
            getSearchSettings().setHidden(hiddenCheck.isSelected());
            runSearch();
        }
    }

    private void positionNear(Component referenceComponent) {
        int mode = getLayoutMode();
        // In mode 0, a null reference means there is nothing to place against; an anchor outside
        // any window also leaves the location unchanged.
        if ((mode == 0) && (referenceComponent == null)) {
            return;
        }
        Window owner = SwingUtilities.getWindowAncestor(referenceComponent);
        if (owner != null) {
            Dimension popupSize = getSize();
            Dimension ownerSize = owner.getSize();
            Point currentLocation = getLocation();

            // Anchor position in the owner's coordinates; the popup's corners are converted from
            // screen coordinates for the containment test below.
            Point componentLocation = SwingUtilities.convertPoint(referenceComponent.getParent(), referenceComponent.getLocation(), owner);

            Point topLeftBounds = new Point(currentLocation);
            Point bottomRightBounds = new Point(currentLocation.x + popupSize.width, currentLocation.y + popupSize.height);
            SwingUtilities.convertPointFromScreen(topLeftBounds, owner);
            SwingUtilities.convertPointFromScreen(bottomRightBounds, owner);

            int x = currentLocation.x;
            if (mode == 0) {
                // A placed popup lying inside the owner is left where it is
                boolean unplaced = currentLocation.x == 0 && currentLocation.y == 0;
                if (!unplaced && owner.getBounds().contains(topLeftBounds) && owner.getBounds().contains(bottomRightBounds)) {
                    return;
                }
                x = componentLocation.x;
            }
            // Aims for 10 pixels above the anchor. For example, an anchor at y 600 with the
            // 720-pixel height gives -130.
            int y = componentLocation.y - popupSize.height - 10;

            if (mode == 0) {
                // Shifts left so that the popup's right edge meets the owner's right edge. For
                // example, x 900, width 500 and owner width 1200 gives x 700. A popup wider than
                // the owner is not shifted.
                if (popupSize.width < ownerSize.width) {
                    if (x + popupSize.width > ownerSize.width) {
                        x -= (x + popupSize.width) - ownerSize.width;
                    }
                }
                // A position above the owner's top is replaced by a fixed 30-pixel offset, so -130
                // becomes 30.
                if (y < 0) {
                    y = 30;
                }
            } else {
                // Outside mode 0, the vertical position is set to the popup's width.
                y = popupSize.width;
            }

            Point popupLocation = new Point(x, y);
            // The computed point is relative to the owner and is converted to screen coordinates
            // before it is applied.
            SwingUtilities.convertPointToScreen(popupLocation, owner);
            setLocation(popupLocation);
        }
    }

    @Override
    public final void internalSetVisible(boolean value) {
        // In mode 0, hiding a visible window deactivates the engine first. After the window is
        // hidden, it sends the trimmed field text to the filters and resets the engine. Showing,
        // and every other mode, just delegate.
        int mode = getLayoutMode();
        if (mode == 0) {
            if (isVisible() && !value) {
                engine.setActive(false);
                super.internalSetVisible(value);
                notifyFilters(searchField.getText().trim());
                engine.reset();
            } else {
                super.internalSetVisible(value);
            }
            return;
        }
        super.internalSetVisible(value);
    }

    private void showFor(Component anchor, String query) {
        int mode = getLayoutMode();
        // In mode 0, a name match opens the window with that query, and only a non-name query is
        // tested as a code. In other modes, a name match goes straight to showResults.
        boolean matched = matchesName(query);
        if (mode == 0) {
            if (matched) {
                showWithQuery(anchor, query);
                return;
            }
            matched = matchesCode(query);
        }
        if (matched) {
            showResults(anchor, query);
            return;
        }

        // Components inside a SearchWindow never become the anchor, so using the window's own
        // controls keeps the original placement target.
        if (SwingUtilities.getAncestorOfClass(SearchWindow.class, anchor) == null) {
            anchorComponent = anchor;
        }
        boolean searched = applyQuery(query);

        // In mode 0, a hidden window is placed near the anchor only if it has no saved bounds. The
        // engine is then activated. After a new search, SearchFocusTask runs once SEARCH_DELAY_MS
        // has passed; otherwise the window is shown and focused at once. A visible window is
        // brought to the front. Other modes only focus the field.
        if (mode == 0) {
            if (!isVisible()) {
                if (!hasSavedBounds()) {
                    positionNear(anchor);
                }
                setEngineActive(true);
                if (searched) {
                    // After a new search the window is shown with a delay
                    DelayedTasks.schedule(SEARCH_DELAY_MS, new SearchFocusTask(this));
                    return;
                }
                setVisible(true);
                getSearchField().requestFocus();
                return;
            }
            toFront();
        }
        getSearchField().requestFocus();
    }

    protected void showAt(Component component) {
        // Opens with an empty query.
        showWithQuery(component, EMPTY_TEXT);
    }

    private void showWithQuery(Component anchor, String query) {
        // With nonzero spacing, a hidden window is placed near the anchor and shown, and the
        // window is always brought to the front. With zero spacing, only the query is applied and
        // the field is focused.
        int spacing = getSpacing();
        applyQuery(query);
        if (spacing != 0) {
            if (!isVisible()) {
                positionNear(anchor);
                setVisible(true);
            }
            toFront();
        }
        getSearchField().requestFocus();
    }

    public FilteredSearchField createFilterField(JComponent view) {
        // The text field gets Escape handling, text support and a click listener, and is wrapped
        // with a hint and a quick-filter search action.
        SearchTextField fieldP = new SearchTextField(view, this);
        fieldP.addKeyListener(new EscapeKeyListener(this, fieldP));
        TextFieldSupport.install(fieldP);
        QuickFilterSearchAction action = new QuickFilterSearchAction(this, new Tag("Click_To_Search"), Icons.SEARCH, fieldP);
        fieldP.addMouseListener(new SearchFieldClickListener(this, fieldP));
        FilteredSearchField fieldO = new FilteredSearchField(fieldP, Tags.FILTER_HINT.text(), action);
        fieldO.addRefreshListener(new FilterRefreshListener(this, fieldO, fieldP));
        fieldO.setMaximumSize(fieldO.getPreferredSize());
        // Each call adds another component listener and another filter to this window. The hide
        // listener is added as a filter so notifyFilters reaches it, and the bounds listener
        // coordinates both listeners.
        FilterMoveListener filterMoveListener = new FilterMoveListener(this, fieldO);
        addComponentListener(filterMoveListener);
        FilterHideListener filterHideListener = new FilterHideListener(this, fieldO);
        addFilter(filterHideListener);
        fieldO.addBoundsListener(new FilterBoundsListener(this, filterHideListener, filterMoveListener));
        return fieldO;
    }

    /** A filter field for the owner's toolbar that searches through this window. */
    public FilteredSearchField getResultField(JComponent owner) {
        return createFilterField(owner);
    }

    public void addFilter(FilterCriteria filter) {
        filters.add(filter);
    }

    /**
     * Sends the field text to the filters after hiding, and clears the anchor so the next showFor
     * records a fresh one.
     */
    public void dismiss() {
        setVisible(false);
        notifyFilters(searchField.getText().trim());
        anchorComponent = null;
    }

    private void notifyFilters(String newFilter) {
        SearchEvent event = new SearchEvent(this, newFilter, QuickFilterPanel$SearchAction.ACTION);
        int mode = getLayoutMode();
        // In mode 0 every filter gets the event; in other modes only the first one in the set's
        // iteration order does.
        for (FilterCriteria filter : filters) {
            filter.filterChanged(event);
            if (mode != 0) {
                break;
            }
        }
    }

    private void bindResults() {
        resultView.bind(engine);
    }

    @Override
    public void prepareToHibernate(boolean isHibernate) {
    }

    @Override
    public void destroyWindow(boolean isHibernate) {
        // Only a hibernation destroys the window; a plain close keeps it for reuse.
        if (isHibernate) {
            destroy();
        }
    }

    public void destroy() {
        // Releases resources and detaches from the controller and selector before disposing. It
        // then refreshes the client's window list and drops the anchor reference.
        release(true);
        engine.removeObserver(resultsObserver);
        ClientContext.instance().getSelectorManager().removeListener(eventListener);
        dispose();
        ClientContext.instance().services().windows().refresh();
        anchorComponent = null;
        getRootPane().getUI().uninstallUI(getRootPane());
    }

    @Override
    public void checkObservers() {
    }

    public void applyFont(Font font) {
        int mode = getLayoutMode();
        if (mode == 0) {
            // engine is a final field set at construction; the font argument is not read, and the
            // results panel is re-bound to the controller instead.
            if (engine == null) {
                return;
            }
        }
        bindResults();
    }

    @Override
    public void goPink(boolean goPink) {
    }

    private void onCheckChanged(ActionEvent event) {
        // True when the Application box fired, which tells syncTagChecks which box to re-check if
        // both scopes are cleared.
        syncTagChecks(event.getSource() == applicationCheck);
    }

    public static void setLayoutMode(int mode) {
        layoutMode = mode;
    }

    public static int getLayoutMode() {
        return layoutMode;
    }

    /** The display mode is the shared layout mode under the name its readers use. */
    public static int getDisplayMode() {
        return getLayoutMode();
    }

    public static void setDisplayMode(int mode) {
        setLayoutMode(mode);
    }

    /**
     * Package-level accessors that give helper classes in this package the controller and results
     * panel.
     */
    static SearchController engineOf(SearchWindow window) {
        return window.engine;
    }

    static SearchResultsPanel resultsOf(SearchWindow window) {
        return window.resultView;
    }

    /** The query last searched, as telemetry reports it. */
    public String getQueryText() {
        return getLastQuery();
    }

    /** Shows the window next to the anchor, searching for the field's text. */
    static void showIn(SearchWindow window, SearchTextField field, Component anchor) {
        window.showFor(anchor, field.getText());
    }

    public static int getSpacing() {
        return (getLayoutMode() == 0) ? 40 : 0;
    }
}
