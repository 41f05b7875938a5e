package allocation.profiles;

/**
 * The largest amount an allocation profile may allocate to one account: MAXIMUM for every
 * profile, or a lower limit configured for the user.
 */
public final class AccountLimit {
    /** The largest amount any profile may allocate to an account (AllocationProfile.MAX_FRACTION). */
    public static final AccountLimit MAXIMUM = new AccountLimit(AllocationProfile.MAX_FRACTION.intValue());

    private final int value;

    public AccountLimit(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** Whether the amount stays within the limit. */
    public boolean allows(long amount) {
        return amount <= value;
    }

    /** The lower of this limit and the other one. */
    public AccountLimit min(AccountLimit other) {
        return other == null || other.value >= value ? this : other;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
