package ixnorel;

/**
 * Base of the API requests whose request window carries the secondary title
 * (see {@link ixnorel.ui.WindowRegistry#titleFor}).
 */
public abstract class SecondaryFlags extends ExecutionFlags {

    protected SecondaryFlags(RequestContext client) {
        super(client);
    }
}
