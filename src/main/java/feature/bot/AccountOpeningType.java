package feature.bot;

/**
 * The kind of account a user asks the bot to open, by the type code the registration pages take.
 */
public class AccountOpeningType {
    private final String type;

    public AccountOpeningType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return type;
    }
}
