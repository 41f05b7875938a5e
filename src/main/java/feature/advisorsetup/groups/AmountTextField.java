package feature.advisorsetup.groups;

import trader.common.document.JtsTextField;
import trader.common.document.NumericDocument;

/** Field of a group's default size; editable only while the view is. */
class AmountTextField extends JtsTextField {

    final AccountsView view;

    AmountTextField(AccountsView view, NumericDocument document) {
        super(document);
        this.view = view;
    }

    @Override
    public boolean isEditable() {
        // the view is not set yet while the field itself is built
        return super.isEditable() && (view == null || view.isActive());
    }
}
