package feature.bot.statemachine.commands;

import feature.bot.nlp.Guard;

/**
 * A command that carries the user's typed answer to the question currently asked.
 */
public class AnswerCommand extends Guard {
    public static final String ANSWER = "answer";

    public AnswerCommand(String answer) {
        put(ANSWER, answer);
    }

    public String getAnswer() {
        return getString(ANSWER);
    }
}
