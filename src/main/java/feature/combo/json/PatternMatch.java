package feature.combo.json;

/**
 * A matched combo pattern, handed over through a {@link TimedHolder}: the holder keeps the latest
 * match and tells whether an earlier one is still recent.
 */
class PatternMatch
{
}
