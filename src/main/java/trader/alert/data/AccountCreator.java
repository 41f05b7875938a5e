package trader.alert.data;

import trader.common.tag.Tags;

/** An account condition: met when a value of the account, such as its net liquidation, reaches the value. */
public class AccountCreator extends ValueCondition {

    public static final AlertCreator<AccountCreator> FACTORY = new KindCreator<>(8, Tags.ACCOUNT, AccountCreator::new);

    public AccountCreator() {
        super(FACTORY, FACTORY.getCode(), 6266, Tags.ACCOUNT);
    }

    @Override
    public trader.alert.wizard.holidaysKey getWizardPage() {
        return trader.alert.wizard.AccountConditionPage.create();
    }
}
