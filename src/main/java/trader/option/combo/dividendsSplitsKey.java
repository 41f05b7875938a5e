package trader.option.combo;

/** A column that takes the chain's option contracts; the same as {@link LegConsumer}. */
interface dividendsSplitsKey extends LegConsumer {
}
