package feature.tabs;

import feature.ui.popup.NewUIPopup;
import feature.ui.popup.PricingLoader;

import jclient.TabWindow;

import trader.common.tag.Tags;

/**
 * Told when the learn tab intro popup hides. It detaches itself from the popup, and once the user
 * has opened the learn tab the intro counts as dismissed for good.
 */
class LearnIntroPopupHandler implements PricingLoader {

    private final NewUIPopup popup;

    LearnIntroPopupHandler(NewUIPopup popup) {
        this.popup = popup;
    }

    @Override
    public void popupHidden(NewUIPopup hidden) {
        if (hidden != popup) {
            return;
        }
        popup.setListener(null);
        TabWindow mainWindow = TabIntroPopups.clientContext().getDesktop().getWindows().getMainWindow();
        if (mainWindow == null || mainWindow.getTabController() == null) {
            return;
        }
        // The same test scheduleLearnIntro makes: a selected learn tab means the user found it.
        if (mainWindow.getTabController().getSelectedTabName().startsWith(Tags.LEARN_TAB.getKey())) {
            TabIntroPopups.clientContext().getSettings().getIntroSettings()
                    .setLearnIntroCount(TabIntroPopups.maxIntroShows + 1);
        }
    }
}
