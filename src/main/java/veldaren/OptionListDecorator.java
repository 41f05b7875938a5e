package veldaren;

import jclient.ClientContext;

import mivalia.ListOfStrings;

/**
 * Builds the time in force options of an order field: the times in force the session allows.
 * Subclasses add or drop entries for the account.
 */
public class OptionListDecorator {

    /** The user texts of the times in force the session allows, in code order; a fresh list each call. */
    protected ListOfStrings getOptionList() {
        ListOfStrings list = new ListOfStrings();
        if (ClientContext.hasInstance()) {
            list.addAll(ClientContext.getInstance().tifLoader().allowedTifs());
        }
        return list;
    }

    /** Hands the options to the owner. */
    public void decorate(OptionListOwner owner) {
        owner.setOptionList(getOptionList());
    }
}
