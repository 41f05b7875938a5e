package feature.advisorsetup.groups;

import feature.font.FontType;

import veldaren.KeyHandler;

/** Selector of the allocation method of a group; only enabled while the view is editable. */
class GroupSelector extends KeyHandler<String> {

    final AccountsView view;

    GroupSelector(AccountsView view, FontType fontType) {
        super(fontType);
        this.view = view;
    }

    @Override
    public boolean isEnabled() {
        // the view is not set yet while the combo box itself is built
        return super.isEnabled() && (view == null || view.isActive());
    }
}
