package allocation.profiles;

import advisor.Account2;

import trader.cm.Listener;
import trader.cm.ModelData;

import twslaunch.trader.common.Disposable;

/**
 * Ties a loaded profile's model data to the panel: a change of the data repaints the list, and
 * destroying it stops listening and detaches the data from the account.
 */
class ProfileDataBinding implements Disposable, Listener {
    final ProfilePanel panel;
    final Account2 account;
    final ModelData data;

    ProfileDataBinding(ProfilePanel panel, Account2 account, ModelData data) {
        this.panel = panel;
        this.account = account;
        this.data = data;
        if (data != null) {
            data.addListener(this);
        }
    }

    @Override
    public void onChanged() {
        ProfilePanel.listOf(panel).repaint();
    }

    @Override
    public void destroy() {
        if (data != null) {
            data.removeListener(this);
        }
        panel.detachModel(account, data);
    }
}
