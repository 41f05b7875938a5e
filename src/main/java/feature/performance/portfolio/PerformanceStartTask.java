/*
 * Fills a performance window once run: with non-null ComponentFlags.flags() and the feature
 * enabled, it builds a PerformancePanel on the page's model at the window's scale and makes it the
 * window's content. It then hands the panel and view to the window, schedules the positions
 * collapse and hides the toolbar; with the feature disabled it closes the window.
 */
package feature.performance.portfolio;

import feature.performance.PerformanceView;

import veldaren.plaf.ContentPane;

import trader.common.factory.Services;

class PerformanceStartTask implements Runnable {

    PerformanceStartTask(PageWindowHandler _owner, PerformanceWindow _window) {
        owner = _owner;
        window = _window;
    }

    @Override
    public void run() {
        if (ComponentFlags.flags() != null) {
            if (Services.instance().getFeatures().isPortfolioPerformanceEnabled()) {
                final PerformancePanel ppp = new PerformancePanel(
                    owner.page.getPortfolioModel(),
                    window.getWindowSettings().getScale(),
                    PerformancePageFactory.defaultFontType(),
                    ContentPane.defaultStyle(),
                    false
                );
                window.getPane().setContent(ppp);
                window.setPerformancePage(ppp);
                window.setPerformanceView((PerformanceView) owner.page);
                window.scheduleCollapse();
                window.getToolbar().setShown(false);
                return;
            }
            window.onCloseFrame(true, 0);
        }
    }

    private final PageWindowHandler owner;
    private final PerformanceWindow window;

}
