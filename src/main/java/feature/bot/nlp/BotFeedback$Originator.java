package feature.bot.nlp;

/**
 * Who gave a piece of bot feedback. Feedback produced by tools rather than by a person in the
 * conversation has no known originator.
 */
public enum BotFeedback$Originator {
    UNKNOWN
}
