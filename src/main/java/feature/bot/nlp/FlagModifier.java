package feature.bot.nlp;

/**
 * Changes the flags of an NLP request before they are stored, e.g. to clear the bits a channel
 * does not support.
 */
@FunctionalInterface
public interface FlagModifier {

    /**
     * @param flags the request's flags with the new ones added
     * @return the flags to store
     */
    int apply(int flags);
}
