package jalrotor.decorator;

import jalrotor.AccountEntry;

/** Changes how an account window shows an entry, for example by adding a marker to its name. */
public interface Decorator {

    /** The entry as this decorator shows it; the given one when it leaves it as is. */
    AccountEntry decorate(AccountEntry entry);
}
