package trader.cm;

import java.util.regex.Pattern;

/** The form of account ids: one to three letters, digits, and an optional letter, e.g. U1234567. */
public final class AccountFormat {

    private static final Pattern ACCOUNT_ID = Pattern.compile("[A-Z]{1,3}\\d+[A-Z]?");

    private AccountFormat() {
    }

    /** True for a text of the form of an account id (groups, profiles and aliases are not). */
    public static boolean isValidId(String id) {
        return id != null && ACCOUNT_ID.matcher(id.trim()).matches();
    }
}
