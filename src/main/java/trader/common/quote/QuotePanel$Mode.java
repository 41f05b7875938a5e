package trader.common.quote;

/**
 * What a quote panel is used for: NORMAL lists quote rows, COMBO builds a combo from the
 * underlying typed into the panel.
 */
enum QuotePanel$Mode
{
    NORMAL,
    COMBO
}
