package ixnorel;

/**
 * Base of the API requests whose request window carries the set-target title
 * (see {@link ixnorel.ui.WindowRegistry#titleFor}).
 */
public abstract class SetTargetFromMaxPctButton extends ExecutionFlags {

    protected SetTargetFromMaxPctButton(RequestContext client) {
        super(client);
    }
}
