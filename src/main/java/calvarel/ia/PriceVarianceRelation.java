package calvarel.ia;

/**
 * How the price of a contract moves with the price of its primary underlying: by the ratio, after
 * the shift.
 *
 * @param primaryUndConid contract id of the primary underlying
 * @param conid contract id of the related contract
 * @param ratio how far the contract's price moves per unit move of the underlying
 * @param shift offset between the two prices
 */
public record PriceVarianceRelation(int primaryUndConid, int conid, double ratio, double shift)
{
}
