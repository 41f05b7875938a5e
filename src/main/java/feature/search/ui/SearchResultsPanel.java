/*
 * Renders one page of a SearchController's results as a vertical list in a scroll pane. The list
 * holds group header rows, rows built by a renderer chosen per item type, error or status
 * messages, and a previous/next paging bar in the south slot. showResults rebuilds the rows and
 * adds up their preferred heights in contentHeight. It stops at the first row that would overflow
 * the viewport and stores that item's offset as the controller's next offset. Renderers, listeners
 * and actions in the package reach the panel's borders, scroll pane and controller through static
 * accessors. Display and layout modes read from SearchWindow choose between paths.
 */
package feature.search.ui;

import feature.search.SearchResultGroup;
import feature.search.SearchStatus;
import feature.search.SearchResultPage;
import feature.search.SearchItem;
import feature.search.ResultsChangeListener;
import feature.search.local.LocalExcludeItem;
import feature.search.local.LocalGroup;
import feature.search.local.LocalItem;
import feature.search.web.WebItem;
import feature.telemetry.TelemetryManager;
import feature.ui.OptionExerciseDataColumn;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

import jclient.ClientContext;

import ji18n.Language;

import jtoolbar.ToolbarButton;

import veldaren.html.HtmlPanel;
import veldaren.plaf.ThemeManager;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.InstrumentType;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;

@SuppressWarnings("serial")
public class SearchResultsPanel extends HtmlPanel {

    /**
     * Insets for group header labels. Its left inset of 10 also indents the more-results hint, so
     * the hint lines up with header text.
     */
    private static final Border headerBorder = BorderFactory.createEmptyBorder(5, 10, 0, 5);
    /**
     * Insets for message labels. createRowBorder copies the same insets for result rows.
     */
    private static final Border indentBorder = BorderFactory.createEmptyBorder(3, 30, 0, 5);
    private static final Border leftBorder = BorderFactory.createEmptyBorder(2, 5, 0, 0);
    /**
     * The link border at rest. Like selectedBorder, it reserves one pixel at the bottom.
     */
    private static final Border bottomBorder = BorderFactory.createEmptyBorder(0, 0, 1, 0);
    private static final Border selectedBorder = BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLUE);

    /**
     * Static, so every panel shares this one label, and each new panel sets its border again.
     * Swing gives a component only one parent, so adding it to a new row takes it out of any
     * earlier row.
     */
    private final static JLabel severalResultsLabel = new TagLabel("Several_results_not_available");

    /**
     * The row count used in display mode 0 when the viewport is too short for even one estimated
     * row, for example before it has been laid out.
     */
    private final static int defaultRowCount = 25;
    /**
     * Read from the look-and-feel defaults under this key, and null when the key is not defined.
     */
    private final static Color disabledBackground = UIManager.getColor("Feature.disabledLowContrastBackground");

    private final ResultsChangeListener resultsListener = new corpEventsKey(this, null);
    private final JProgressBar searchProgressBar = new JProgressBar();
    /**
     * The range 0..100 matches the percent the controller reports while a search runs.
     */
    private final JProgressBar resultsProgressBar = new JProgressBar(0, 100);
    private final JPanel buttonPanel = new JPanel();
    private final JPanel resultsPanel = new JPanel();
    private final JScrollPane resultsScrollPane = new InstrumentType(resultsPanel);
    private final JPanel messagePanel = new JPanel();
    private final RowRenderer defaultRenderer = new DefaultRowRenderer(this, null);
    private final RowRenderer localResultRenderer = new LocalRowRenderer(this, null);
    private final RowRenderer localFileRenderer = new ExcludedRowRenderer(this, null);
    private final RowRenderer webResultRenderer = new WebRowRenderer(this, null);
    /**
     * The paging actions. createButtonsRow sets whether they are enabled each time paging is
     * shown.
     */
    private final ActionBase nextAction = new ActivateItemAction(this, Language.getString("Next"), Icons.NEXT);
    private final ActionBase previousAction = new OpenItemAction(this, Language.getString("Previous"), Icons.PREVIOUS);
    private final ActionBase hideAction = new CloseSearchAction(this, Tags.STOP);
    private final ToolbarButton previousToolbar = previousAction.createToolbarButton();
    private final ToolbarButton nextToolbar = nextAction.createToolbarButton();

    /**
     * The controller last passed to showResults. It is null before the first call, which
     * getSelected checks for.
     */
    private SearchController currentResults;
    /**
     * The sum of the preferred heights of the rows added through addResult. showResults resets it
     * to 0 and compares against it to find where the page overflows.
     */
    private int contentHeight;

    public SearchResultsPanel() {
        severalResultsLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));

        resultsPanel.setLayout(new BoxLayout(resultsPanel, BoxLayout.PAGE_AXIS));
        resultsScrollPane.setBorder(null);
        resultsScrollPane.getVerticalScrollBar().setUnitIncrement(20);

        nextToolbar.setDecorated(false);
        previousToolbar.setDecorated(false);
        nextToolbar.getButton().setHorizontalTextPosition(SwingConstants.LEFT);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.add(previousToolbar);
        buttonPanel.add(ComponentUtils.createSeparator());
        buttonPanel.add(nextToolbar);
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.setOpaque(true);
        buttonPanel.setBackground(ThemeManager.getInstance().getToolbarBackground());

        final JLabel label = new TagLabel(Tags.MORE_RESULTS_HINT);
        label.setBorder(BorderFactory.createEmptyBorder(2, headerBorder.getBorderInsets(null).left, 0, 0));
        label.setAlignmentX(Component.LEFT_ALIGNMENT);

        messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.LINE_AXIS));
        messagePanel.add(label);
        messagePanel.add(Box.createHorizontalGlue());

        setLayout(new BorderLayout());

        // Only the scroll pane is added here. showResults puts the paging bar in the south slot
        // when a page needs it.
        add(resultsScrollPane, BorderLayout.CENTER);

        searchProgressBar.setStringPainted(true);
        searchProgressBar.setBorderPainted(false);
    }

    /**
     * Estimates how many rows fit in the viewport, taking each row as 1.25 times the line height
     * of the client font. For example, a 16-pixel line gives 20-pixel rows, and a 410-pixel
     * viewport gives floor(20.5) = 20 rows.
     */
    public int visibleRowCount() {
        final Font font = ComponentUtils.toFont(ClientContext.getInstance().getFontSettings());
        int displayMode = SearchWindow.getDisplayMode();
        final double rowHeightEstimate = getFontMetrics(font).getHeight() * 1.25;
        final int rowCount = (int) Math.floor(resultsScrollPane.getViewport().getSize().getHeight() / rowHeightEstimate);

        int result = rowCount;
        if (displayMode == 0 && rowCount == 0) {
            result = defaultRowCount;
        }
        // In dev mode each call also raises SearchWindow's display mode by one, which changes the
        // path that later calls take here and in the other classes.
        if (StringUtils.isDevMode()) {
            displayMode++;
            SearchWindow.setDisplayMode(displayMode);
        }
        return result;
    }

    /**
     * Minimum and maximum both equal the preferred size, so layouts that honour them keep the
     * panel at exactly that size.
     */
    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    /**
     * contentHeight and the current controller are left as they are.
     */
    public void clearResults() {
        resultsPanel.removeAll();
        remove(buttonPanel);
    }

    /**
     * Every row goes through here, so contentHeight stays equal to the sum of the rows' preferred
     * heights.
     */
    private void addResult(final Component component) {
        resultsPanel.add(component);
        contentHeight += component.getPreferredSize().height;
    }

    public void showResults(final SearchController results) {
        final int displayMode = SearchWindow.getDisplayMode();

        currentResults = results;

        // In display mode 0 a running search adds the progress bar and a padded stop button once.
        // Each later call only moves the bar to the new percent and returns without rebuilding.
        if (displayMode == 0) {
            if (currentResults.isInProgress()) {
                // The bar has this panel as an ancestor only after it has been added, so repeated
                // progress updates never add it twice.
                if (SwingUtilities.getAncestorOfClass(SearchResultsPanel.class, resultsProgressBar) == null) {
                    addResult(resultsProgressBar);
                    addResult((Component) ComponentUtils.pad(hideAction.createButton(), 0, 5, 1));
                    validate();
                }
                final int percentGained = currentResults.getProgress().getPercent();
                resultsProgressBar.setValue(percentGained);
                return;
            }
            resultsPanel.removeAll();
        }
        // Restarting the sum here keeps heights from the earlier page out of the overflow check
        // below.
        contentHeight = 0;

        JComponent buttonRow = null;
        boolean showState = false;
        // Outside display mode 0 no result rows are built. When the controller has results, only
        // its status text is shown.
        if (displayMode != 0) {
            showState = currentResults.hasResults();
        } else if (currentResults.hasResults()) {
            final SearchResultPage items = currentResults.getResults();
            final int itemCount = items.size();

            // An empty page shows a message. When the controller's owner is a SearchWindow, the
            // query text is also reported to telemetry.
            if (itemCount == 0) {
                addResult(wrapInRow(createMessageLabel(Language.getString("No_search_results"))));
                if (currentResults.getOwner() instanceof SearchWindow) {
                    final SearchWindow window = (SearchWindow) currentResults.getOwner();
                    TelemetryManager.reportNoResults(window, window.getQueryText());
                }
            } else {
                SearchResultGroup previousGroup = null;
                final int requiredHeight = resultsScrollPane.getViewport().getHeight();
                // While the paging bar is not showing, its height is reserved from the viewport,
                // because it may appear below. Once it is showing, the viewport has already shrunk
                // for it. With a 300-pixel viewport and a 30-pixel bar, rows get 270 pixels.
                final int buttonsHeight = buttonPanel.isShowing() ? 0 : buttonPanel.getPreferredSize().height;

                for (int i = 0; i < itemCount; i++) {
                    final SearchItem result = items.get(i);
                    final SearchResultGroup group = result.getGroup();
                    Component componentGroup = null;

                    // A header is added only when the group object changes and its icon or title
                    // differs from the previous group's, so consecutive groups with the same icon
                    // and title share one header.
                    if (previousGroup != group) {
                        if ((previousGroup == null) || (group.getIcon() != previousGroup.getIcon()) || !StringUtils.equal(group.getTitle(), previousGroup.getTitle())) {
                            componentGroup = wrapInRow(createItemComponent(group));
                        }

                        previousGroup = group;
                    }

                    final Component rowComponent = wrapInRow(createEntryComponent(result));

                    // The header and its first row are measured together, so a header is never
                    // left at the bottom without a row under it.
                    final int componentHeight = (int) ((componentGroup == null ? 0 : componentGroup.getPreferredSize().height)
                            + rowComponent.getPreferredSize().getHeight());

                    // The first row that does not fit ends the page, and its offset becomes the
                    // controller's next offset, so the next page starts with that row. For
                    // example, with 250 pixels used, a 25-pixel row and 270 available, 275 > 270
                    // stops here.
                    if (contentHeight + componentHeight > requiredHeight - buttonsHeight) {
                        currentResults.setNextOffset(result.getOffset());
                        break;
                    }

                    if (componentGroup != null) {
                        addResult(componentGroup);
                    }

                    addResult(rowComponent);
                }

                buttonRow = createButtonsRow(items);
            }
        } else if (currentResults.hasError()) {
            // The error message sits under the shared label and takes its border, so both texts
            // start at the same indent.
            addResult(wrapInRow(severalResultsLabel));
            final JLabel message = createMessageLabel(currentResults.getError().getMessage());
            message.setBorder(severalResultsLabel.getBorder());
            addResult(wrapInRow(message));
        } else {
            // With neither results nor an error, the status text is shown if the controller has
            // one.
            showState = currentResults.hasStatus();
        }

        if (showState) {
            final SearchStatus queryState = currentResults.getStatus();

            final JLabel stateLabel = new JLabel(queryState.getText());
            stateLabel.setAlignmentX(0.5f);
            addResult(stateLabel);
        }

        // With no paging row, the south slot is emptied.
        if (buttonRow == null) {
            remove(buttonPanel);
        } else {
            buttonRow.revalidate();
            // BorderLayout keeps one component per slot, so this replaces whatever was in the
            // south slot.
            add(buttonRow, BorderLayout.SOUTH);

            // Outside display mode 0, the bar is taken out again right after being added.
            if (displayMode != 0) {
                remove(buttonPanel);
            }
        }

        resultsPanel.revalidate();

        revalidate();
        repaint();

        // Queued on the event thread, so the scroll to the top runs after this rebuild has
        // returned.
        SwingUtilities.invokeLater(new ScrollToTopTask(this));
    }

    /**
     * Builds a group header: a label with the group's title and icon, the source description of a
     * LocalGroup as its tooltip, and, outside layout mode 0, a progress indicator under it.
     */
    private JComponent createItemComponent(final SearchResultGroup group) {
        final JLabel label = new JLabel(group.getTitle());
        label.setIcon(group.getIcon());
        final int layoutMode = SearchWindow.getLayoutMode();
        if (layoutMode != 0) {
            label.setBorder(headerBorder);
            if (group instanceof LocalGroup) {
                label.setToolTipText(((LocalGroup) group).getSource().getDescription());
            }
        } else {
            label.setToolTipText(((LocalGroup) group).getSource().getDescription());
        }

        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        panel.add(ComponentUtils.wrapInBorderLayout(label, BorderLayout.WEST));
        final JComponent progresBarCmp = ComponentUtils.createIndicator(0.4, 0.6);
        if (layoutMode != 0) {
            if (group.getIcon() != null) {
                progresBarCmp.setBorder(leftBorder);
            }
            panel.add(progresBarCmp);
        }
        // Only the FALLBACK group gets the more-results hint. messagePanel is a single instance,
        // so adding it here moves it out of any earlier header.
        if (group == LocalGroup.FALLBACK) {
            panel.add(messagePanel);
        }

        return panel;
    }

    private JLabel createMessageLabel(final String message) {
        final JLabel messageLabel = new JLabel(message);
        messageLabel.setBorder(indentBorder);

        return messageLabel;
    }

    /**
     * The trailing glue takes the spare width, which keeps the component at its preferred width on
     * the left.
     */
    private Component wrapInRow(final JComponent component) {
        final JPanel row = new ResultRowPanel(this);
        row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
        row.add(component);
        row.add(Box.createHorizontalGlue());
        return row;
    }

    /**
     * Picks the row renderer by item type. In display mode 0, excluded local items are checked
     * before local items and get their own renderer, web items get the web renderer, and the rest
     * get the default. In other modes, excluded local items get the web renderer and every other
     * item gets the default.
     */
    private JComponent createEntryComponent(final SearchItem result) {
        final int displayMode = SearchWindow.getDisplayMode();
        RowRenderer renderer = defaultRenderer;
        boolean matched = result instanceof LocalExcludeItem;
        if (displayMode == 0) {
            if (matched) {
                return localFileRenderer.createComponent(result);
            }
            if (result instanceof LocalItem) {
                return localResultRenderer.createComponent(result);
            }
            matched = result instanceof WebItem;
        }
        if (matched) {
            renderer = webResultRenderer;
        }
        return renderer.createComponent(result);
    }

    /**
     * Returns the shared paging bar, or null when no paging applies. In layout mode 0 the bar
     * shows only when a previous page exists. In other modes it shows when a previous page exists
     * or more results follow. Next is enabled only when there are more results, and Previous only
     * when there is a previous page.
     */
    private JComponent createButtonsRow(final SearchResultPage results) {
        final int layoutMode = SearchWindow.getLayoutMode();

        JPanel result = null;
        final boolean hasPrevious = currentResults.hasPrevious();
        final boolean hasMore = results.hasMore();

        boolean show = hasPrevious;
        if (layoutMode != 0 && !hasPrevious) {
            show = hasMore;
        }

        if (show) {
            result = buttonPanel;

            nextAction.setEnabled(hasMore);
            previousAction.setEnabled(hasPrevious);
        }

        return result;
    }

    /**
     * Builds a blue link label in the client font inside a horizontal row, made clickable by
     * LabelClickListener. In display mode 0 it also gets the link style and, when enabled is true,
     * the disabledBackground colour. In that mode, when showDoc is true, a documentation indicator
     * for documentationLink follows after a gap.
     */
    private JComponent createLink(final String linkText, final ActionListener listener, final boolean enabled, final boolean showDoc, final String documentationLink) {
        final Font font = ComponentUtils.toFont(ClientContext.getInstance().getFontSettings());
        final JLabel label = new LinkLabel(this, linkText, null);

        label.setForeground(Color.BLUE);

        final int displayMode = SearchWindow.getDisplayMode();
        label.setOpaque(true);
        label.setFont(font);
        label.addMouseListener(new LabelClickListener(this, label, listener, null));
        // Starts with bottomBorder, which LabelClickListener swaps for selectedBorder while the
        // pointer is over the label.
        label.setBorder(bottomBorder);
        if (displayMode == 0) {
            if (enabled) {
                label.setBackground(disabledBackground);
            }
            ComponentUtils.applyLinkStyle((Component) label);
        }
        final JPanel rowPanel = new JPanel();
        rowPanel.setLayout(new BoxLayout(rowPanel, BoxLayout.X_AXIS));
        rowPanel.add(label);
        if (displayMode == 0) {
            if (showDoc) {
                rowPanel.add(ComponentUtils.createGap());
                final OptionExerciseDataColumn documentationIndicator = new OptionExerciseDataColumn();
                documentationIndicator.applyFont(font);
                documentationIndicator.setLink(documentationLink);
                rowPanel.add(documentationIndicator);
            }
            rowPanel.add(Box.createHorizontalGlue());
        }

        return rowPanel;
    }

    /**
     * These static accessors let the package's renderers, listeners and actions read the panel's
     * private state.
     */
    static SearchController getResults(final SearchResultsPanel panel) {
        return panel.currentResults;
    }

    static JScrollPane getScrollPane(final SearchResultsPanel panel) {
        return panel.resultsScrollPane;
    }

    static Border getSelectedBorder() {
        return selectedBorder;
    }

    static Border getBottomBorder() {
        return bottomBorder;
    }

    static Border getIndentBorder() {
        return indentBorder;
    }

    /** A border for one result row: indented like the result rows, under the group headers. */
    static Border createRowBorder() {
        // Each call returns a new border with indentBorder's insets, (3, 30, 0, 5).
        Insets insets = indentBorder.getBorderInsets(null);
        return BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right);
    }

    static JComponent createLinkFor(final SearchResultsPanel panel, final String linkText, final ActionListener listener, final boolean enabled, final boolean showDoc, final String documentationLink) {
        return panel.createLink(linkText, listener, enabled, showDoc, documentationLink);
    }

    static ResultsChangeListener getResultsListener(final SearchResultsPanel panel) {
        return panel.resultsListener;
    }

    /** The results the panel shows now. */
    static SearchController getController(final SearchResultsPanel panel) {
        return panel.currentResults;
    }

    /** The view the controller fills with its results: this panel. */
    SearchResultsPanel getModel() {
        return this;
    }

    /** The result at the top of the page shown now, or null when there is none. */
    SearchItem getSelected() {
        // The null and empty checks keep get(0) from running on a missing or empty page.
        if (currentResults == null || !currentResults.hasResults() || currentResults.getResults().size() == 0) {
            return null;
        }
        return currentResults.getResults().get(0);
    }

    /** Why a result of the panel is selected: the panel and the event being handled now. */
    static feature.search.SearchEvent getContext(final SearchResultsPanel panel) {
        // EventQueue.getCurrentEvent gives the event being dispatched, or null when called off the
        // event thread.
        return new feature.search.SearchEvent(panel, java.awt.EventQueue.getCurrentEvent());
    }

    /** A result link of the panel, as the row renderers build them. */
    static JComponent createEntry(final SearchResultsPanel panel, final String linkText, final ActionListener listener, final boolean enabled, final boolean showDoc, final String documentationLink) {
        return createLinkFor(panel, linkText, listener, enabled, showDoc, documentationLink);
    }

    /** Shows the controller's results again, e.g. after a font change. */
    void bind(final SearchController results) {
        showResults(results);
    }

    /** The results panel of the search window. */
    static SearchResultsPanel of(final SearchWindow window) {
        return SearchWindow.resultsOf(window);
    }
}
