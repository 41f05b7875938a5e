package feature.bot.statemachine.conversation;

import feature.bot.nlp.Guard;

/**
 * Takes the commands the user gives while a message waits for its reply.
 */
public interface CommandHandler {

    /** Whether this handler takes the command. */
    boolean accepts(Guard guard);

    void handle(Guard guard);
}
