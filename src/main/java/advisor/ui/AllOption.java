package advisor.ui;

import ji18n.Language;

/**
 * The first entry of the allocation method popup, which stands for all methods; it is shown but
 * cannot be picked.
 */
class AllOption extends MethodOption implements PricingLoader {

    AllOption(String accountName) {
        super(accountName, null);
    }

    @Override
    public String toString() {
        return Language.get("All");
    }
}
