package trader.order.entry;

/**
 * An order entry form as its fields see it: the options part of the form can be locked, e.g. while
 * a preset fixes them.
 */
interface EntryForm {

    /** The options of the form; locked options may not be changed by the user. */
    Lockable getOptions();
}
