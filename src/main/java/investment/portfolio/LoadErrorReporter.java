/*
 * Reports that a portfolio file could not be loaded; PortfolioRegistration posts it to the Swing
 * event thread.
 */
package investment.portfolio;

import feature.messages.Messages;

import jalvatra.trading.ButtonActionHandler;

import jutils.StringUtils;

import calvarel.Directory;

import trader.common.factory.AbstractFrame;

import twslaunch.ji18n.Translator;

class LoadErrorReporter implements Runnable {
    final PortfolioRegistration task;

    LoadErrorReporter(PortfolioRegistration task) {
        this.task = task;
    }

    @Override
    public void run() {
        int i = ConfigurationFilter.secondaryFlag();
        PortfolioAnalysisWindow frame = ConfigurationFilter.frameRegistry(this.task.owner).getFrame(this.task.portfolio);
        String message2 = Translator.format("File_Format_Error_Loading", new String[]{this.task.portfolio.getName()});
        // When the portfolio has a frame and secondaryFlag is zero, run ends here with no message.
        // Otherwise, if modal dialogs are supported, the message is shown on that frame, and
        // dismissing it disposes the frame.
        if (frame != null) {
            boolean showInFrame = Directory.getInstance().getRiskNavAdapter().isFeatureSupported("twsModalDialogsInRiskNavigator");
            if (i == 0) {
                return;
            }
            if (showInFrame) {
                ButtonActionHandler.showMessage(AbstractFrame.getClientContext(), frame, Messages.LOAD_ERROR, message2, () -> {
                    frame.dispose();
                }, null);
                if (i != 0) {
                    return;
                }
            }
        }
        // Reached when there is no frame or no dialog support: the message is shown over the
        // window holding task.parent.
        Messages.LOAD_ERROR.show(StringUtils.windowOf(this.task.parent), message2);
    }
}
