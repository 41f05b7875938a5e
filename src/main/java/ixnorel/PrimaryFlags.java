package ixnorel;

/**
 * Base of the API requests whose request window carries the primary title
 * (see {@link ixnorel.ui.WindowRegistry#titleFor}).
 */
public abstract class PrimaryFlags extends ExecutionFlags {

    protected PrimaryFlags(RequestContext client) {
        super(client);
    }
}
