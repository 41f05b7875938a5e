package ixnorel;

/**
 * Base of the API requests whose request window carries the tertiary title
 * (see {@link ixnorel.ui.WindowRegistry#titleFor}).
 */
public abstract class TertiaryFlags extends ExecutionFlags {

    protected TertiaryFlags(RequestContext client) {
        super(client);
    }
}
