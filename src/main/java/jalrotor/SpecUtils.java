package jalrotor;

import jalrotor.def.AccountSpec;

/** Helpers on account specs. */
public final class SpecUtils {

    private SpecUtils() {
    }

    /** True for the account itself rather than one of its models or partitions. */
    public static boolean isPrimary(AccountSpec spec) {
        return spec != null && spec.isBase();
    }
}
