package jfix;

/**
 * The request of an account's models whose answers a model handler (ClientModelUpdater) hears:
 * the account it was made for.
 */
class SaveTargetsButton {
    private final String account;

    SaveTargetsButton(String account) {
        this.account = account;
    }

    @Override
    public String toString() {
        return "models request of " + account;
    }
}
