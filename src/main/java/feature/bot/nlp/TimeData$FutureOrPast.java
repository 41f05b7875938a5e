package feature.bot.nlp;

/**
 * Which way a date named without a year or week (a weekday, a month) is taken from today: the
 * latest one not after today, or the next one after it.
 */
public enum TimeData$FutureOrPast
{
        PAST,
        FUTURE
}
