package feature.bot.statemachine.conversation;

import java.util.concurrent.CompletableFuture;

/**
 * One step of a bot conversation: the message it asks with and whether it needs asking at all.
 * The message and the need each come in three names, because the kinds of questions and order
 * prompts name them differently; an implementation overrides one name of each.
 */
public interface ConversationStep {

    String getName();

    /** Whether the conversation can't end before this step is answered. */
    default boolean isRequired() {
        return true;
    }

    /** Whether the step takes part in the conversation at all. */
    default boolean isActive() {
        return true;
    }

    /** Builds the message the step asks with; it completes once the data it shows is loaded. */
    default CompletableFuture<Message2> prepare() {
        return getMessage();
    }

    /** The same as {@link #prepare()}, under the name order prompts use. */
    default CompletableFuture<Message2> getMessage() {
        return createMessage();
    }

    /** The same as {@link #prepare()}, under the name some alert questions use. */
    default CompletableFuture<Message2> createMessage() {
        return prepare();
    }

    /** Whether the step still has to be asked; false when its answer is already known. */
    default boolean isNeeded() {
        return needsInput();
    }

    /** The same as {@link #isNeeded()}, under the name order prompts use. */
    default boolean needsInput() {
        return isApplicable();
    }

    /** The same as {@link #isNeeded()}, under the name some alert questions use. */
    default boolean isApplicable() {
        return isNeeded();
    }
}
