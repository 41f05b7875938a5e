package feature.spread;

import feature.wizard.WizardContext;
import feature.wizard.WizardPage;

import trader.common.ValidationException;

/**
 * One step of the spread builder wizard: it opens its page filled from the builder state, writes
 * the page back into the state when left, and names the step that follows.
 */
public interface ThreadStateGuard {

    /** Fills the step's page from the state and returns it. */
    WizardPage open(SpreadBuilderState state, WizardContext context);

    /** Writes the page into the state; throws when the page holds something invalid. */
    void close(SpreadBuilderState state, WizardContext context) throws ValidationException;

    /** The step after this one, or null when this is the last. */
    ThreadStateGuard next();

    /** The step to go to when next has none to offer. */
    ThreadStateGuard getDefault();

    /** Whether the page holds all the step needs. */
    boolean isComplete();

    /** Puts the page back to its starting values. */
    void reset();
}
