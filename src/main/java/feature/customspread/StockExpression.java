package feature.customspread;

/**
 * A leg of a spread formula, valued by the arithmetic from the leg's prices.
 */
public strictfp class StockExpression extends Expression implements Token {

    private final Stock stock;

    public StockExpression(Stock stock) {
        this.stock = stock;
    }

    public Stock getStock() {
        return stock;
    }

    @Override
    public <T> T evaluate(Arithmetic<T> arithmetic) {
        return arithmetic.fromStock(stock);
    }

    @Override
    public String toString() {
        return String.valueOf(stock);
    }
}
