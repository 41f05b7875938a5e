package feature.webapp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.navigation.LoadUrlParams;
import com.teamdev.jxbrowser.navigation.callback.StartNavigationCallback;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import feature.font.FontType;

import jutils.StringUtils;

/**
 * A web panel shown in the embedded browser. The static factories make a browser and hand it,
 * wrapped, to the caller's builder; when no browser can be made they use the fallback builder
 * instead. Subclasses pick the font, look and navigation rules.
 */
public abstract class FeatureGate extends JPanel {

    private static final Logger LOG = LogManager.getLogger(FeatureGate.class);
    private static final Duration LOAD_TIMEOUT = Duration.ofSeconds(30);
    private static Engine engine;
    private static StringUtils[] flags;

    protected final WebAppHost host;
    protected final Browser browser;
    /** The same browser, under the name some subclasses use. */
    protected final Browser holdingsExpiriesKey;
    private final CompletableFuture<Void> ready = new CompletableFuture<>();
    private volatile String url;

    protected FeatureGate(WebAppHost host, Object browser) {
        super(new BorderLayout());
        this.host = host;
        this.browser = (Browser) browser;
        this.holdingsExpiriesKey = this.browser;
        add(BrowserView.newInstance(this.browser), BorderLayout.CENTER);
        // The subclass is fully built on the next turn of the event queue, so its overrides apply.
        SwingUtilities.invokeLater(this::init);
    }

    public static StringUtils[] getFlags() {
        return flags;
    }

    /** The engine every panel's browser runs in, made on first use. */
    protected static synchronized Engine engine() {
        if (engine == null) {
            engine = new Engine();
        }
        return engine;
    }

    /**
     * Builds the panel with a new browser on the Swing thread, or with the fallback when the
     * browser cannot be made. The future gives whichever panel was built.
     */
    public static <T> CompletableFuture<T> create(Class<T> type, Function<WrappedObject, ? extends T> withBrowser,
            Supplier<? extends T> fallback) {
        CompletableFuture<T> result = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> {
            try {
                Browser b;
                try {
                    b = new Browser(engine());
                } catch (RuntimeException | LinkageError e) {
                    LOG.warn("No embedded browser for {}, using the fallback", type.getSimpleName(), e);
                    result.complete(fallback != null ? fallback.get() : null);
                    return;
                }
                result.complete(withBrowser.apply(new WrappedObject(b)));
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        return result;
    }

    public static <T> CompletableFuture<T> createAsync(Class<T> type, Function<WrappedObject, ? extends T> withBrowser) {
        return create(type, withBrowser, null);
    }

    public static <T> CompletableFuture<T> createPanel(Class<T> type, Function<WrappedObject, ? extends T> withBrowser,
            Supplier<? extends T> fallback) {
        return create(type, withBrowser, fallback);
    }

    /** As above, without a fallback: the future gives null when no browser can be made. */
    public static <T> CompletableFuture<T> createPanel(Class<T> type, Function<WrappedObject, ? extends T> withBrowser) {
        return create(type, withBrowser, null);
    }

    public static <T> CompletableFuture<T> choose(Class<T> type, Function<WrappedObject, ? extends T> withBrowser,
            Supplier<? extends T> fallback) {
        return create(type, withBrowser, fallback);
    }

    public static <T> CompletableFuture<T> select(Class<T> type, Function<WrappedObject, ? extends T> withBrowser,
            Supplier<? extends T> fallback) {
        return create(type, withBrowser, fallback);
    }

    public static <T> CompletableFuture<T> load(Class<T> type, Function<WrappedObject, ? extends T> withBrowser,
            Supplier<? extends T> fallback) {
        return create(type, withBrowser, fallback);
    }

    public static <T> CompletableFuture<T> a(Class<T> type, Function<WrappedObject, ? extends T> withBrowser,
            Supplier<? extends T> fallback) {
        return create(type, withBrowser, fallback);
    }

    private void init() {
        try {
            setOpaque(!isTransparent());
            Color bg = getBackgroundColor();
            if (bg != null) {
                setBackground(bg);
            }
            initNavigation();
            ready.complete(null);
        } catch (RuntimeException e) {
            ready.completeExceptionally(e);
        }
    }

    /** The font whose size the page is given. */
    protected abstract FontType getFontType();

    protected boolean isBorderless() {
        return false;
    }

    protected boolean isResizable() {
        return true;
    }

    protected boolean isTransparent() {
        return false;
    }

    protected boolean isJsEnabled() {
        return true;
    }

    protected boolean isOffscreen() {
        return false;
    }

    /** Whether the page may navigate to local files. */
    protected boolean allowsLocalFiles() {
        return true;
    }

    protected Color getBackgroundColor() {
        return UIManager.getColor("BASE.background");
    }

    /** Installs the navigation rules; subclasses add theirs after calling this. */
    protected void initNavigation() {
        browser.navigation().set(StartNavigationCallback.class, this::onStartNavigation);
    }

    /** Lets a navigation start unless it goes to a local file the panel does not allow. */
    protected StartNavigationCallback.Response onStartNavigation(StartNavigationCallback.Params params) {
        String target = params.url();
        if (!allowsLocalFiles() && target != null && target.regionMatches(true, 0, "file:", 0, 5)) {
            LOG.warn("Ignoring navigation to local file {}", target);
            return StartNavigationCallback.Response.ignore();
        }
        return StartNavigationCallback.Response.start();
    }

    /** Called when a page has loaded into the frame; applies the font size. */
    protected void onFrameLoaded(Frame frame) {
        FontType font = getFontType();
        if (font != null) {
            sendFontSize(font.getFontSize());
        }
    }

    /** Completes once the browser is set up and can navigate. */
    public CompletableFuture<Void> whenReady() {
        return ready;
    }

    public CompletableFuture<Void> whenLoaded() {
        return ready;
    }

    public CompletableFuture<Void> getLoadFuture() {
        return ready;
    }

    /** Goes to the address; the frame-loaded hook runs once the page is in. */
    public void navigate(String address) {
        if (browser.isClosed()) {
            LOG.warn("{}: browser closed, not loading {}", getClass().getSimpleName(), address);
            return;
        }
        browser.navigation().loadUrlAndWait(LoadUrlParams.newBuilder(address).build(), LOAD_TIMEOUT);
        this.url = address;
        browser.mainFrame().ifPresent(this::onFrameLoaded);
    }

    public void loadUrl(String address) {
        navigate(address);
    }

    /** Loads the current address again. */
    public void reload() {
        if (url != null) {
            navigate(url);
        }
    }

    public String getUrl() {
        return url;
    }

    public boolean isLoaded() {
        return url != null && !browser.isClosed();
    }

    /** Runs the script in the page's main frame; the result, or null when there is no page. */
    public Object runScript(String script) {
        if (!isJsEnabled()) {
            return null;
        }
        return browser.mainFrame().map(f -> f.executeJavaScript(script)).orElse(null);
    }

    /** Tells the page the font size to use. */
    public void sendFontSize(int size) {
        runScript("document.documentElement.style.fontSize='" + size + "px'");
    }

    /** Closes the browser; the panel shows nothing afterwards. */
    public void destroy() {
        if (!browser.isClosed()) {
            browser.close();
        }
    }
}
