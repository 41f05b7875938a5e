package veldaren;

import mivalia.ListOfStrings;

/**
 * A component that offers a list of options, e.g. the times in force of an order field; a
 * decorator builds the list and hands it over.
 */
public interface OptionListOwner {

    /** Replaces the options offered. */
    void setOptionList(ListOfStrings options);
}
