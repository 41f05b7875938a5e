package ia;

import java.util.stream.Stream;

import jalrotor.def.AccountSpec;

/**
 * A portfolio whose positions can be gone through by the accounts they are held in.
 */
public interface Portfolio {

    /** Which positions of a portfolio a look-up goes through. */
    enum PortfolioAccessor {
        /** Only the positions of the main (default) account. */
        MAIN_ACCOUNT_ONLY,
        /** The positions of the main account and of its sub accounts. */
        MAIN_AND_SUB_ACCOUNTS;

        /** Whether the position is one the accessor goes through. */
        public boolean accepts(ExerciseRules position) {
            return this == MAIN_AND_SUB_ACCOUNTS || position.getAccountSpec() == AccountSpec.EMPTY;
        }
    }

    /** The positions the accessor goes through. */
    Stream<? extends ExerciseRules> positions(PortfolioAccessor accessor);
}
