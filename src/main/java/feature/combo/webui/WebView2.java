package feature.combo.webui;

import java.awt.BorderLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Action;
import javax.swing.JPanel;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.web.WebEngine;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Panel showing the combo grid web page. The wheel scrolls the grid sideways while Alt is held
 * over it, a middle-button drag scrolls it both ways, and the scroll position is kept across
 * reloads of the page.
 */
public class WebView2 extends JPanel {

    private static final Logger LOG = LogManager.getLogger(WebView2.class);

    /** Set only where the grid's scroll checks are to be skipped; null in normal running. */
    static volatile Object loadToken;

    private final JFXPanel webView = new JFXPanel();
    private final Action comboMode;
    private final AtomicBoolean scrollFlag = new AtomicBoolean();
    private final AtomicBoolean dragFlag = new AtomicBoolean();
    private final AtomicBoolean hoverFlag = new AtomicBoolean();
    private final ScrollKeyDispatcher keyDispatcher = new ScrollKeyDispatcher(this);
    private volatile WebEngine engine;
    private volatile Point dragStart = new Point(1, 1);
    private volatile int scrollLeft;
    private volatile int scrollTop;

    /** The panel showing the grid page at the url; Alt over it scrolls the grid only while the combo mode action is enabled. */
    public WebView2(Action comboMode, String url) {
        super(new BorderLayout());
        this.comboMode = comboMode;
        add(webView, BorderLayout.CENTER);
        webView.addMouseWheelListener(new WheelScrollListener(this));
        webView.addMouseListener(new GridDragListener(this));
        Platform.runLater(new GridWebLoader(this, url));
    }

    /** Tells the owner of the panel the legs picked in the page; null for a panel that takes none. */
    private java.util.function.Consumer<java.util.List<?>> legsListener;
    private volatile feature.combo.json.ComboMode mode;
    private volatile jclient.Contract2 contract;

    /**
     * A panel for the grid page of combos whose picked legs go to the listener. The page is
     * loaded with loadPage; until then the panel is empty. Alt scrolls the grid while a combo
     * mode is set.
     */
    public WebView2(java.util.function.Consumer<java.util.List<?>> legsListener) {
        super(new BorderLayout());
        this.legsListener = legsListener;
        this.comboMode = new javax.swing.AbstractAction() {
            private static final long serialVersionUID = 1L;

            /** Shows the current combo mode in the page again. */
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                setMode(mode);
            }

            @Override
            public boolean isEnabled() {
                return mode != null;
            }
        };
        add(webView, BorderLayout.CENTER);
        webView.addMouseWheelListener(new WheelScrollListener(this));
        webView.addMouseListener(new GridDragListener(this));
    }

    /** Loads the grid page at the url into the panel. */
    public void loadPage(String url) {
        if (url != null) {
            Platform.runLater(new GridWebLoader(this, url));
        }
    }

    /** The combo mode the grid shows; the page is told when it is loaded. */
    public void setMode(feature.combo.json.ComboMode mode) {
        this.mode = mode;
        if (mode != null) {
            runLater(this, () -> runScript(this, String.format("window.setComboMode && window.setComboMode(\"%s\")", mode.getId())));
        }
    }

    public feature.combo.json.ComboMode getMode() {
        return mode;
    }

    /** The underlying whose combos the grid shows; the page is told when it is loaded. */
    public void setContract(jclient.Contract2 contract) {
        this.contract = contract;
        if (contract != null) {
            runLater(this, () -> runScript(this, String.format("window.setUnderlying && window.setUnderlying(%d)", contract.getConid())));
        }
    }

    public jclient.Contract2 getContract() {
        return contract;
    }

    /** Shows the panel's text in the font; the page gets its size. */
    public void applyFont(java.awt.Font font) {
        if (font == null) {
            return;
        }
        setFont(font);
        int size = font.getSize();
        runLater(this, () -> runScript(this, String.format("window.document.body.style.fontSize = \"%dpx\"", size)));
    }

    /** Takes the legs the page picked to the panel's owner. */
    public void onLegsPicked(java.util.List<?> legs) {
        java.util.function.Consumer<java.util.List<?>> listener = legsListener;
        if (listener != null && legs != null) {
            javax.swing.SwingUtilities.invokeLater(() -> listener.accept(legs));
        }
    }

    /** Lets go of the page and of the legs listener. */
    public void destroy() {
        legsListener = null;
        Platform.runLater(new WebLoadTask(this));
    }

    /** Alt is watched while the panel is shown. */
    @Override
    public void addNotify() {
        super.addNotify();
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyDispatcher);
    }

    /** Taken off screen, the panel stops watching the keyboard and clears its page. */
    @Override
    public void removeNotify() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyDispatcher);
        Platform.runLater(new WebLoadTask(this));
        super.removeNotify();
    }

    static void setEngine(WebView2 panel, WebEngine engine) {
        panel.engine = engine;
    }

    static Object getLoadToken() {
        return loadToken;
    }

    static Logger getLogger() {
        return LOG;
    }

    static WebEngine getEngine(WebView2 panel) {
        return panel.engine;
    }

    static JFXPanel getWebView(WebView2 panel) {
        return panel.webView;
    }

    static Action getComboMode(WebView2 panel) {
        return panel.comboMode;
    }

    static AtomicBoolean getScrollFlag(WebView2 panel) {
        return panel.scrollFlag;
    }

    static AtomicBoolean getDragFlag(WebView2 panel) {
        return panel.dragFlag;
    }

    static AtomicBoolean getHoverFlag(WebView2 panel) {
        return panel.hoverFlag;
    }

    static Point getDragStart(WebView2 panel) {
        return panel.dragStart;
    }

    /** Starts a drag at the point; a zero coordinate counts as 1 so the drag ratio stays finite. */
    static void startDrag(WebView2 panel, Point point) {
        panel.dragStart = new Point(Math.max(1, point.x), Math.max(1, point.y));
        panel.dragFlag.set(true);
    }

    static int getScrollLeft(WebView2 panel) {
        return panel.scrollLeft;
    }

    static void setScrollLeft(WebView2 panel, int left) {
        panel.scrollLeft = left;
    }

    static int getScrollTop(WebView2 panel) {
        return panel.scrollTop;
    }

    static void setScrollTop(WebView2 panel, int top) {
        panel.scrollTop = top;
    }

    /** Runs the work on the JavaFX thread once an engine exists. */
    static void runLater(WebView2 panel, Runnable work) {
        Platform.runLater(() -> {
            if (panel.engine != null) {
                work.run();
            }
        });
    }

    /** Runs the script in the page; must be called on the JavaFX thread. */
    static void runScript(WebView2 panel, String script) {
        if (panel.engine != null) {
            panel.engine.executeScript(script);
        }
    }

    /** The page loaded: the grid goes back to the scroll position kept before. */
    static void onGridLoaded(WebView2 panel) {
        LOG.info("OptionGridWebPanel: grid loaded, scroll to {} {}", panel.scrollLeft, panel.scrollTop);
        runScript(panel, String.format("window.document.getElementById(\"grid\").scrollTo(%d, %d)", panel.scrollLeft, panel.scrollTop));
    }
}
