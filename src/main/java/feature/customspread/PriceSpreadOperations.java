/*
 * Combines spread prices held as PricePair values. A stock becomes the pair read from getPrice(5)
 * and getPrice(4), and a constant becomes a pair with both sides equal. When
 * CustomSpread.getGuard() is non-null, combine keeps whichever of the straight and crossed
 * pairings has the larger getWidth(), ordered with the larger price first.
 */
package feature.customspread;

public class PriceSpreadOperations implements Arithmetic<PricePair> {
    /**
     * Shared instance; the class holds no fields of its own.
     */
    public static final PriceSpreadOperations INSTANCE = new PriceSpreadOperations();

    @Override
    public strictfp PricePair fromStock(Stock stock) {
        return new PricePair(stock.getPrice(5), stock.getPrice(4));
    }

    @Override
    public strictfp PricePair fromValue(double value) {
        return new PricePair(value, value);
    }

    @Override
    public strictfp PricePair combine(PricePair a, PricePair b, Operator operator) {
        PricePair combination = new PricePair(
                operator.eval(a.getFirst(), b.getFirst()),
                operator.eval(a.getSecond(), b.getSecond())
        );

        String[] guard = CustomSpread.getGuard();

        // Crossed pairing; with subtraction, a=(10,8) and b=(3,2) give straight (7,6) and crossed
        // (8,5).
        PricePair alternateCombination = new PricePair(
                operator.eval(a.getFirst(), b.getSecond()),
                operator.eval(a.getSecond(), b.getFirst())
        );

        if (guard != null) {
            // On equal widths the straight pairing is kept.
            combination = combination.getWidth() >= alternateCombination.getWidth() ? combination : alternateCombination;
            if (combination.getFirst() < combination.getSecond()) {
                combination = new PricePair(combination.getSecond(), combination.getFirst());
            }
        }
        return combination;
    }
}
