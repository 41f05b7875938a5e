package feature.company.fundamentals.logic;

import feature.customspread.CustomSpread;

import veldaren.contract.QuoteElementSource;

/**
 * Source of the elements a contract editor offers; it also keeps custom spreads the user builds.
 */
public interface SectionsListener extends QuoteElementSource {

    /** Stores a custom spread the user built in the editor. */
    void addSpread(CustomSpread spread);
}
