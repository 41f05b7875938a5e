/*
 * Opens a graphical quote details window through the session's quote details manager with the
 * empty contract, then checks the tiles view, closing, and how the chart and exchange tiles behave
 * without a contract. Swing work runs on the event dispatch thread through invokeAndWait. open
 * finds the new window among all frames by the content object it handed over. It keeps that window
 * and its first tab in fields, which the helpers read and the after-each close uses.
 */
package feature.quotedetails.graphical.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.WindowGroup;
import feature.quotedetails.graphical.QuoteDetailsEnhancedContent;
import feature.quotedetails.graphical.ui.tile.ChartTile;
import feature.quotedetails.graphical.ui.tile.ExchangeTile;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.MainWindow;
import pelbetec.selection.SelectionContext;
import trader.quotedetails.QuoteDetailsTab;
import trader.tab.ActivatableContainer;
import veldaren.BladeComboUI;

/**
 * A graphical quote details window opened by the session's quote details manager, as the
 * sidecar's switch action opens one, before it has a contract.
 */
class GraphicalQuoteDetailsWindowTest {

    /** The theme colour the quote details combo accent is read from. */
    private static final String ACCENT_KEY = "ModernQD2.textPrimaryBlue.foreground";

    /**
     * Set by open to the frame whose first tab holds this test's content; it stays null when no
     * such frame was found.
     */
    private ActivatableContainer window;
    private QuoteDetailsTab tab;

    /**
     * Closes the window as the program does: its tab is closed, which stops the chart tile's timer
     * and unlinks the tab from its window group, and the window leaves the tab manager. A bare
     * dispose leaves them live, to open quote details for a later test's group contract.
     */
    @AfterEach
    void close() throws Exception {
        // A test that failed before the window was found leaves nothing to close.
        if (window != null) {
            SwingUtilities.invokeAndWait(window::close);
        }
    }

    private void open() throws Exception {
        ClientContext session = ClientContext.getInstance();
        // A new content object on each open, so the frame matched below is the one this call
        // opened and not one left from another test.
        QuoteDetailsEnhancedContent content = new QuoteDetailsEnhancedContent();
        SwingUtilities.invokeAndWait(() -> {
            // The main window and the login are made only when the session lacks them, since an
            // earlier test in the same session may already have made them.
            if (session.getMainFrame() == null) {
                new MainWindow(session, "main");
            }
            if (!ClientContext.isInitialized()) {
                session.setLogin("user", List.of("U1"), false);
            }
            session.getWindowManager().getQuoteDetailsManager().open(Contract2.EMPTY,
                    new SelectionContext(WindowGroup.GROUP_UNKNOWN), content);
        });
        // The empty task runs only after the events queued before it, so the later step has run by
        // the time frames are searched.
        SwingUtilities.invokeAndWait(() -> { }); // the window is brought to the front later
        // Several frames may be open; a frame is chosen by identity of the quote details content
        // in its first tab.
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof ActivatableContainer && ((ActivatableContainer) frame).getTab(0) instanceof QuoteDetailsTab
                    && ((QuoteDetailsTab) ((ActivatableContainer) frame).getTab(0)).getQuoteDetailsContent() == content) {
                window = (ActivatableContainer) frame;
                tab = (QuoteDetailsTab) window.getTab(0);
            }
        }
        assertNotNull(window, "a quote details window is opened");
        assertTrue(window.isVisible());
    }

    /** The tiles' panel of the window's quote details tab. */
    private GraphicalQuoteDetailsPanel view() {
        // The tab's details view must be a GraphicalDetailsUi; any other view fails the cast.
        return ((GraphicalDetailsUi) tab.getDetailsView()).getPanel();
    }

    /**
     * Depth-first walk that adds c and every descendant that is an instance of type to out, in
     * component tree order, and returns out.
     */
    private <T extends Component> List<T> find(Class<T> type, Component c, List<T> out) {
        if (type.isInstance(c)) {
            out.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                find(type, child, out);
            }
        }
        return out;
    }

    @Test
    void theWindowShowsTheTabsTilesView() throws Exception {
        open();
        // Lets pending layout and showing events run before the view is checked.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(SwingUtilities.isDescendingFrom(view(), window), "the tiles' view is placed in the window");
        assertTrue(view().isShowing());
    }

    @Test
    void closingTheWindowClosesItsTab() throws Exception {
        open();
        SwingUtilities.invokeAndWait(window::close);
        assertFalse(window.isDisplayable(), "the window is gone with its tab");
        // Closing is also expected to remove the window from the tab manager's containers.
        assertFalse(ClientContext.getInstance().getTabManager().getContainers().contains(window));
    }

    @Test
    void withoutAContractTheChartTileReloadsItsChart() throws Exception {
        open();
        List<ChartTile> charts = find(ChartTile.class, view(), new ArrayList<>());
        assertFalse(charts.isEmpty(), "the chart tile is built");
        // reloadChart runs on the event dispatch thread with no contract shown and must not throw.
        SwingUtilities.invokeAndWait(() -> assertDoesNotThrow(charts.get(0)::reloadChart));
        // The sleep and the empty invokeAndWait let that delayed rebuild run within this test
        // rather than during a later one.
        Thread.sleep(300); // the chart is rebuilt 100 ms later
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void theChartTilesSelectorsTakeTheAccentColour() throws Exception {
        // The accent is set only while the window is built and is put back even if open fails, so
        // the selectors must have taken the colour when they were made.
        Object before = UIManager.get(ACCENT_KEY);
        UIManager.put(ACCENT_KEY, Color.BLUE);
        try {
            open();
        } finally {
            UIManager.put(ACCENT_KEY, before);
        }
        List<ChartTile> charts = find(ChartTile.class, view(), new ArrayList<>());
        assertFalse(charts.isEmpty(), "the chart tile is built");
        // The search starts at the chart tile, so only its own combo boxes are counted.
        List<JComboBox> selectors = find(JComboBox.class, charts.get(0), new ArrayList<>());
        assertEquals(2, selectors.size(), "period and content selectors");
        for (JComboBox<?> selector : selectors) {
            // Each selector's UI must be a BladeComboUI whose painter holds the blue accent.
            BladeComboUI ui = assertInstanceOf(BladeComboUI.class, selector.getUI());
            assertEquals(Color.BLUE, ui.getPainter().getAccentColor());
        }
    }

    @Test
    void withoutAContractTheExchangeTileShowsNoStatusLabels() throws Exception {
        open();
        List<ExchangeTile> tiles = find(ExchangeTile.class, view(), new ArrayList<>());
        assertEquals(1, tiles.size(), "the exchange tile is built");
        SwingUtilities.invokeAndWait(() -> tiles.get(0).reset()); // as on a contract change
        List<JPanel> statusPanels = new ArrayList<>();
        // Status panels are told apart from the tile's other panels by their FlowLayout, and
        // exactly one is expected.
        for (JPanel panel : find(JPanel.class, tiles.get(0), new ArrayList<>())) {
            if (panel.getLayout() instanceof FlowLayout) {
                statusPanels.add(panel);
            }
        }
        assertEquals(1, statusPanels.size());
        assertEquals(0, statusPanels.get(0).getComponentCount());
        assertFalse(statusPanels.get(0).isVisible(), "no labels, so the status panel is hidden");
    }
}
