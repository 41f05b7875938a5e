package trader.alert.wizard;

import trader.common.tag.Tags;

/** The wizard page that edits account conditions: the account value. */
public class AccountConditionPage extends ValuePage {
    private static final long serialVersionUID = 1L;

    public static final WizardStep factory = new ConditionStep(AccountConditionPage::create);

    private AccountConditionPage() {
        super(Tags.ACCOUNT);
    }

    public static AccountConditionPage create() {
        return new AccountConditionPage();
    }
}
