package feature.clearing;

import javax.swing.JPanel;

import trader.common.tag.Tags;

/**
 * The situations of the clearing selection dialog: which clearing choices it offers, and the text
 * it shows above them.
 */
enum ClearingSelectionDialog$ClearingState {
    /** No clearing can be chosen; only the text is shown. */
    INVALID {
        @Override
        void addFields(ClearingSelectionDialog dialog, JPanel panel) {
            // Nothing can be chosen, so no field is added.
        }
    },
    /** The account has its own clearing, and both clearings can be chosen. */
    VALID_ACCOUNT {
        @Override
        void addFields(ClearingSelectionDialog dialog, JPanel panel) {
            ClearingSelectionDialog.invokeAddClearingField(dialog, panel);
            ClearingSelectionDialog.invokeAddAccountClearingField(dialog, panel);
        }
    },
    /** Several clearings for an account whose own clearing is fixed and shown as text. */
    MANY_CLEARING_ONE_ACCOUNT {
        @Override
        void addFields(ClearingSelectionDialog dialog, JPanel panel) {
            ClearingSelectionDialog.invokeAddClearingField(dialog, panel);
            ClearingSelectionDialog.invokeAddClearingLabel(dialog, panel);
        }
    },
    /** The order names its account, which has several clearings to choose from. */
    ONE_CLEARING_FOR_ACCOUNT {
        @Override
        void addFields(ClearingSelectionDialog dialog, JPanel panel) {
            ClearingSelectionDialog.invokeAddClearingField(dialog, panel);
        }
    },
    /** Several clearings and no account named. */
    INVALID_ACCOUNT {
        @Override
        void addFields(ClearingSelectionDialog dialog, JPanel panel) {
            ClearingSelectionDialog.invokeAddClearingField(dialog, panel);
        }
    },
    /** Exactly one clearing, already chosen and shown as text. */
    ONLY_ONE_CLEARING {
        @Override
        void addFields(ClearingSelectionDialog dialog, JPanel panel) {
            ClearingSelectionDialog.invokeAddAccountLabel(dialog, panel);
        }
    };

    /** Adds the fields or labels of the state between the panel's leading gap and its glue. */
    abstract void addFields(ClearingSelectionDialog dialog, JPanel panel);

    /** The text shown above the fields: what is chosen, for which account and contract. */
    String headerText(String account, String contract) {
        StringBuilder text = new StringBuilder();
        text.append(this == ONLY_ONE_CLEARING ? Tags.FIXED_CLEARING.text()
                : this == INVALID ? Tags.CLEARING.text() : Tags.MULTIPLE_CLEARING.text());
        if (account != null && !account.isEmpty()) {
            text.append(" - ").append(account);
        }
        if (contract != null && !contract.isEmpty()) {
            text.append(" - ").append(contract);
        }
        return text.toString();
    }
}
