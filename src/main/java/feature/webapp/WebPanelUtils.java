package feature.webapp;

import com.teamdev.jxbrowser.zoom.ZoomLevel;

import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.action.WebBrowserAction;

import veldaren.WindowConfigurer;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;

import twslaunch.LayoutMode;
import twslaunch.jutils.thread.DelayedTask;

/**
 * Shared utilities for web app panels.
 */
public class WebPanelUtils {
    private static final Logger LOG = LogManager.getLogger(WebPanelUtils.class);

    /** Divisor applied to sizes in LayoutMode: 1.5 */
    private static final float PANEL_SCALE = 1.5f;
    /** Divisor when LayoutMode is active: zoom = panelWidth / 14 */
    private static final double LARGE_DIVISOR = 14.0;
    /** Divisor otherwise: zoom = panelWidth / 11 */
    private static final double SMALL_DIVISOR = 11.0;
    /** Delay before showing loading indicator */
    public static final int DELAY_MS = 500;

    public static final String LOADING_CARD = "loading";
    public static final String WEB_CARD = "web";

    public static final Set<Class<?>> EXCLUDED_TYPES = new ClassSet();

    private static ClientContext mainContext() {
        return ClientContext.instance();
    }

    /**
     * Calculates the zoom level for embedded web panels.
     *
     * <p>The zoom formula is: {@code zoom = panelWidth / divisor} where:
     * <ul>
     *   <li>divisor = 14 when LayoutMode is active, otherwise 11</li>
     * </ul>
     *
     * <p>Maps zoom ranges to discrete zoom levels:
     * <ul>
     *   <li>zoom &gt; 1.8 → 125%</li>
     *   <li>1.6 &le; zoom &lt; 1.8 → 110%</li>
     *   <li>1.45 &le; zoom &lt; 1.6 → 100%</li>
     *   <li>1.35 &le; zoom &lt; 1.45 → 90%</li>
     *   <li>1.25 &le; zoom &lt; 1.35 → 80%</li>
     *   <li>1.1 &le; zoom &lt; 1.25 → 75%</li>
     *   <li>1.0 &le; zoom &lt; 1.1 → 67%</li>
     *   <li>zoom &lt; 1.0 → 50%, otherwise 100%</li>
     * </ul>
     *
     * @param panelWidth the size value the zoom is derived from
     * @return appropriate zoom level for the given size
     */
    public static ZoomLevel zoomFor(int panelWidth) {
        // Worked example: a width of 17 gives 17/11 ≈ 1.545, which maps to 100%. With LayoutMode
        // active, 17/14 ≈ 1.214 maps to 75%.
        double zoomNum = panelWidth / (LayoutMode.isActive() ? LARGE_DIVISOR : SMALL_DIVISOR);
        if (zoomNum > 1.8) return ZoomLevel.P_125;
        // The ranges are checked top-down, with the lower bound inclusive and the upper bound
        // exclusive. A value of exactly 1.8 matches none of them and reaches the final 100%.
        if (isInRange(zoomNum, 1.6, 1.8)) return ZoomLevel.P_110;
        if (isInRange(zoomNum, 1.45, 1.6)) return ZoomLevel.P_100;
        if (isInRange(zoomNum, 1.35, 1.45)) return ZoomLevel.P_90;
        if (isInRange(zoomNum, 1.25, 1.35)) return ZoomLevel.P_80;
        if (isInRange(zoomNum, 1.1, 1.25)) return ZoomLevel.P_75;
        if (isInRange(zoomNum, 1.0, 1.1)) return ZoomLevel.P_67;
        // Only values below 1.0 get 50%, and that includes zero and negative widths.
        return (zoomNum < 1.0) ? ZoomLevel.P_50 : ZoomLevel.P_100;
    }

    /**
     * Returns true when {@code lowerBound <= value < upperBound}.
     */
    private static boolean isInRange(double value, double lowerBound, double upperBound) {
        return value >= lowerBound && value < upperBound;
    }

    /**
     * Scales a size value according to LayoutMode and panel scale.
     *
     * <p>When LayoutMode is active, divides by PANEL_SCALE (1.5) with a minimum of 7.
     * Non-LayoutMode: returns size unchanged.
     *
     * @param size the base size
     * @return scaled size (minimum 7 when LayoutMode is active)
     */
    public static int scaleSize(int size) {
        if (LayoutMode.isActive()) {
            // The cast truncates toward zero before clamping. For example, 13/1.5 = 8.67 becomes
            // 8, and 9/1.5 = 6 is raised to 7.
            return Math.max(7, (int) (size / PANEL_SCALE));
        }
        return size;
    }

    /**
     * On 32-bit Linux, shows the web view notice for the given window
     * and logs the access attempt. Does nothing otherwise.
     *
     * @param window window to show the notice for
     */
    public static void configureWindow(Window window) {
        // Every other platform returns here without showing the notice or logging anything.
        if (!StringUtils.isLinux32()) {
            return;
        }
        WindowConfigurer.show(window, Tags.WEBVIEW_UNAVAILABLE.text(), true, false);
        LOG.info("user with 32bit linux tries to access webview");
    }

    /**
     * Opens a web panel frame with the given parameters.
     * If not on 32-bit Linux, creates a WebAppFrame and loads the URL.
     *
     * @param appUrl URL to load
     * @param windowTitle frame title
     * @param panel component to display in the frame
     * @return the created WebAppFrame, or null if opened in external browser
     */
    public static WebAppFrame openWebPanel(String appUrl, String windowTitle, JComponent panel) {
        // On 32-bit Linux no frame is created and null is returned, so callers must handle null.
        if (!StringUtils.isLinux32()) {
            WebAppFrame frame = new WebAppFrame(windowTitle, panel);
            frame.openUrl(appUrl);
            frame.toFront();
            LOG.info("JxWebPanelUtils: opening web panel with " + appUrl);
            return frame;
        }
        // on 32-bit Linux open the URL in the external browser instead
        WebBrowserAction.openInBrowser(mainContext(), appUrl, false);
        LOG.info("JxWebPanelUtils: opening web panel with external browser " + appUrl);
        return null;
    }

    /**
     * Creates a transparent panel with a centered text label.
     */
    public static JPanel createLabelPanel(String text, FontType fontType) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        JLabel label = new JLabel(text, SwingConstants.CENTER);
        // A null fontType keeps the label's default font.
        if (fontType != null) {
            label.setFont(fontType.font());
        }
        panel.add(label);
        return panel;
    }

    /**
     * Schedules a task to show a loading card after DELAY_MS.
     *
     * @param cardPanel panel with CardLayout containing web view card
     * @return the scheduled task
     */
    public static DelayedTask scheduleLoadingCard(Container cardPanel) {
        // The loading label is added only once DELAY_MS (500 ms) has passed, not at call time. The
        // returned task is the caller's handle to it.
        return DelayedTask.schedule(DELAY_MS, () -> showLoadingCard(cardPanel));
    }

    /**
     * Adds the web view component as WEB_CARD and makes it visible.
     *
     * @param cardPanel panel with CardLayout
     * @param webComponent the web view component to add
     */
    public static void showWebCard(Container cardPanel, Component webComponent) {
        // cardPanel must use a CardLayout, or the cast below throws ClassCastException. The
        // component's name is set to match its card key.
        webComponent.setName(WEB_CARD);
        cardPanel.add(webComponent, WEB_CARD);
        ((CardLayout) cardPanel.getLayout()).show(cardPanel, WEB_CARD);
        // Revalidation is deferred instead of running inside this call.
        StringUtils.invokeLater(cardPanel::revalidate);
    }

    private static void showLoadingCard(Container cardPanel) {
        // Each call adds a new label panel under LOADING_CARD. The cardPanel must use a CardLayout
        // here too.
        cardPanel.add(createLabelPanel(Tags.LOADING.text(), FontType.MOSAIC), LOADING_CARD);
        ((CardLayout) cardPanel.getLayout()).show(cardPanel, LOADING_CARD);
        cardPanel.revalidate();
    }
}
