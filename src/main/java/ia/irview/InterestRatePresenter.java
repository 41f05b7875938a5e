package ia.irview;

import ia.irview.model.ContentInterestRateView;
import ia.irview.model.InterestRateManager;

import twslaunch.trader.common.Disposable;

/**
 * Builds an interest-rate view over the content for use outside a window tab, such as a sidecar:
 * the model follows a contract's currency and the view holds the forward-rate chart. destroy
 * releases both.
 */
public class InterestRatePresenter implements Disposable {

    private final InterestRateTabContent tabContent;

    public InterestRatePresenter(ContentInterestRateView content) {
        this.tabContent = new InterestRateTabContent(content);
    }

    /** The model: set its contract to show that contract's currency. */
    public InterestRateManager getModel() {
        return tabContent.getModel();
    }

    /** The view holding the chart. */
    public InterestRateTabPanel getView() {
        return tabContent.getTabPanel();
    }

    @Override
    public void destroy() {
        tabContent.destroy();
    }
}
