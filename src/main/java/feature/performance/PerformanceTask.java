/*
 * Runnable that does nothing unless runtime arguments exist; then, if the configuration enables
 * the performance feature, it builds a portfolio model from the shared context, gives it to the
 * window's panel decorator and hides the loading indicator, and otherwise closes the window.
 */
package feature.performance;

import feature.desktop.DesktopWindow;
import feature.performance.portfolio.PortfolioModel;

import veldaren.plaf.PanelDecorator;

class PerformanceTask implements Runnable {

    final DesktopWindow window;
    final PortfolioContext context;

    PerformanceTask(PortfolioContext context, DesktopWindow window) {
        this.context = context;
        this.window = window;
    }

    @Override
    public void run() {
        final String[] runtimeArgs = PerformanceWindowLauncher.getRuntimeArgs();
        if (runtimeArgs != null) {
            if (PerformanceWindowLauncher.getApplication().getConfiguration().isPerformanceEnabled()) {
                // The model is parented to the window's enclosing Swing window and uses the
                // context's options with the default decorator style.
                PortfolioModel portfolioModel = new PortfolioModel(context.model.getPortfolio(), javax.swing.SwingUtilities.getWindowAncestor(window), context.options, PanelDecorator.getDefaultStyle(), false);
                PanelDecorator panelDecorator = window.getPanelDecorator();
                if (runtimeArgs != null) {
                    // A window may lack a decorator; the loading indicator is still hidden then.
                    if (panelDecorator != null) {
                        panelDecorator.setPortfolioModel(portfolioModel);
                    }
                    window.getLoadingIndicator().setVisible(false);
                }
            } else {
                // Feature not available: close the frame
                window.onCloseFrame(true, 0);
            }
        }
    }
}
