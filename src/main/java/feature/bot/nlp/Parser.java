package feature.bot.nlp;

import feature.bot.BotException;

/**
 * Turns one value of an NLP reply (a JSON object, array or scalar) into what it stands for.
 *
 * @param <T> the parsed type
 */
@FunctionalInterface
public interface Parser<T> {

    /**
     * @param value the JSON value read from the reply
     * @return the parsed value
     * @throws BotException when the value does not have the expected form
     */
    T parse(Object value) throws BotException;
}
