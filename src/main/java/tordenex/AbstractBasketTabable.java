package tordenex;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of a basket page. It remembers, for each account named in a basket file, what the user
 * chose to do when that account's allocation did not match; pages supply the rest.
 */
abstract class AbstractBasketTabable implements InitListener
{
    /** What the user chose for an account read from a basket file. */
    enum UserChoice
    {
        /** Not asked yet. */
        UNKNOWN,
        /** Keep the account as read. */
        ACCEPT,
        /** Use the page's account instead. */
        REJECT
    }

    private final Map<String, UserChoice> choices = new ConcurrentHashMap<>();
    private volatile UserChoice defaultChoice = UserChoice.UNKNOWN;
    private volatile UserChoice lastChoice = UserChoice.UNKNOWN;

    @Override
    public UserChoice getUserChoice(String accountLabel)
    {
        if (accountLabel == null)
        {
            return defaultChoice;
        }
        return choices.getOrDefault(accountLabel, defaultChoice);
    }

    /** Remembers the choice for the account it was made for. */
    void rememberUserChoice(String accountLabel, UserChoice choice)
    {
        if (accountLabel != null && choice != null)
        {
            choices.put(accountLabel, choice);
        }
    }

    @Override
    public void applyUserChoice(UserChoice choice)
    {
        lastChoice = choice == null ? UserChoice.UNKNOWN : choice;
    }

    /** The choice applied last. */
    UserChoice getLastChoice()
    {
        return lastChoice;
    }

    @Override
    public void clearUserChoice(UserChoice choice)
    {
        choices.clear();
        defaultChoice = choice == null ? UserChoice.UNKNOWN : choice;
        lastChoice = defaultChoice;
    }

    @Override
    public void cancelUserChoice(UserChoice choice)
    {
        lastChoice = choice == null ? UserChoice.UNKNOWN : choice;
    }
}
