package feature.advisorsetup.groups;

import javax.swing.JLabel;

/** Caption of the group method selector of the accounts view; its tooltip names the chosen method. */
class ProfileLabel extends JLabel {

    final AccountsView view;

    ProfileLabel(AccountsView view, String text) {
        super(text);
        this.view = view;
    }

    @Override
    public String getToolTipText() {
        return view == null ? super.getToolTipText() : view.getGroupName();
    }
}
