/*
 * Supplies a toolbar configuration: defaults that make it visible, not floatable and labelled,
 * plus a button list rebuilt from client configuration, account and session state. buildToolbar
 * clears the items first, so each call replaces the whole list. In production demo mode, the eight
 * demo buttons are the only ones used. updateForMode reapplies the defaults only in financial data
 * mode, and only when user settings ask for a favorites reset.
 */
package belvalio;

import feature.bot.webui.ShowFeedbackWebAction;

import jclient.ApplicationMode;
import jclient.ClientContext;

import jtoolbar.JtsToolbar;
import jtoolbar.ToolbarItemList;

public class AnchorToolbarSettings extends ToolbarSetting {

    private static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    /// Public methods
    @Override public void applyDefaults() {
        applyFavoriteDefaults();
    }

    private void applyFavoriteDefaults() {
        super.setVisible(true);
        super.setFloatable(false);
        super.setShowLabels(true);
    }

    @Override public void buildToolbar() {
        ToolbarItemList buttonList = getItems();

        // Without clearing, repeated builds would add the same buttons again.
        buttonList.clear();

        boolean isProductionDemo = getClient().getConfig().isProductionDemo();

        // the demo has its own fixed set of buttons
        if (isProductionDemo) {
            buttonList.add(JtsToolbar.DEMO_FIRST_BUTTON);
            buttonList.add(JtsToolbar.DEMO_SECOND_BUTTON);
            buttonList.add(JtsToolbar.DEMO_THIRD_BUTTON);
            buttonList.add(JtsToolbar.DEMO_FOURTH_BUTTON);
            buttonList.add(JtsToolbar.DEMO_FIFTH_BUTTON);
            buttonList.add(JtsToolbar.DEMO_SIXTH_BUTTON);
            buttonList.add(JtsToolbar.DEMO_SEVENTH_BUTTON);
            buttonList.add(JtsToolbar.DEMO_EIGHTH_BUTTON);
            return;
        }

        buttonList.add(JtsToolbar.PRIMARY_BUTTON);

        if (!JtsToolbar.HIDEABLE_BUTTON.isHidden()) {
            buttonList.add(JtsToolbar.HIDEABLE_BUTTON);
        }

        if (getClient().getConfig().showsExtraButton()) {
            buttonList.add(JtsToolbar.EXTRA_BUTTON);
        }

        // Runs after the hideable button may have been added, so it removes the button again for
        // unpermitted accounts while restrictions are active. Moving this check above the add
        // would stop it working.
        if (getClient().getConfig().getRestrictions().isActive()) {
            if (!getClient().getAccount().isPermitted()) {
                buttonList.remove(JtsToolbar.HIDEABLE_BUTTON);
            }
        }

        if (getClient().getConfig().isFeedbackEnabled()) {
            if (ShowFeedbackWebAction.isAvailable()) {
                buttonList.add(JtsToolbar.FEEDBACK_BUTTON);
            }
        }

        if (getClient().getConfig().showsSecondaryButton()) {
            buttonList.add(JtsToolbar.SECONDARY_BUTTON);
        }

        if (!getClient().getConfig().isSimplified()) {
            buttonList.add(JtsToolbar.ADVANCED_BUTTON);
        }

        if (getClient().hasSession()) {
            buttonList.add(JtsToolbar.SESSION_BUTTON);
        }
    }

    /**
     * Other modes leave the settings untouched.
     */
    @Override public void updateForMode() {
        if (getClient().getApplicationMode() != ApplicationMode.FINANCIAL_DATA) {
            return;
        }

        if (getClient().getUserSettings().getAppSettings().shouldResetFavorites()) {
            // Resets only visibility, floating and labels; the button list is not rebuilt here.
            applyFavoriteDefaults();
        }
    }
}
