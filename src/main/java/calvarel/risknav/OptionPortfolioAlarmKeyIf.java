package calvarel.risknav;

/**
 * Describes the current state of an option portfolio, the key under which an alarm callback is
 * looked up.
 */
public interface OptionPortfolioAlarmKeyIf
{
}
