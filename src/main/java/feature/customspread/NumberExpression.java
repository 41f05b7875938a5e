package feature.customspread;

/**
 * A constant of a spread formula.
 */
public strictfp class NumberExpression extends Expression implements Token {

    private final double value;

    public NumberExpression(double value) {
        this.value = value;
    }

    /** The constant held by the expression. */
    static double value(NumberExpression expr) {
        return expr.value;
    }

    @Override
    public <T> T evaluate(Arithmetic<T> arithmetic) {
        return arithmetic.fromValue(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
