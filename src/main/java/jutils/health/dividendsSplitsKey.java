package jutils.health;

/**
 * A task run under a time limit, that tells whether its last run went over the limit.
 */
public interface dividendsSplitsKey
{
	boolean isTimedOut();
}
