package feature.performance.portfolio;

import javax.swing.SwingUtilities;

import feature.desktop.DesktopWindow;
import feature.desktop.WindowHandler;
import feature.performance.PerformancePage;

/**
 * Fills a performance window without content with the page kept under its configuration key.
 */
class PageWindowHandler implements WindowHandler {
    final PerformancePageFactory factory;
    final String key;
    final PerformancePage page;

    PageWindowHandler(PerformancePageFactory factory, String key, PerformancePage page) {
        this.factory = factory;
        this.key = key;
        this.page = page;
    }

    @Override
    public boolean accepts(DesktopWindow window) {
        return window instanceof PerformanceWindow;
    }

    /** The content is built on the Swing thread. */
    @Override
    public void open(DesktopWindow window) {
        SwingUtilities.invokeLater(new PerformanceStartTask(this, (PerformanceWindow) window));
    }
}
