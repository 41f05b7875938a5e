package jalrorio.data;

/** Is handed the combo rules of a cache entry one by one. */
interface ComboRuleConsumer {

    void apply(PairExchangeRule rule);
}
