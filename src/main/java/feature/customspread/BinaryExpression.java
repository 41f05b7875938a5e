package feature.customspread;

/**
 * Two parts of a spread formula joined by an operator; both parts are computed first and then
 * combined by the arithmetic.
 */
public strictfp class BinaryExpression extends Expression implements Token {

    private final Expression left;
    private final Operator operator;
    private final Expression right;

    public BinaryExpression(Expression left, Operator operator, Expression right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    @Override
    public <T> T evaluate(Arithmetic<T> arithmetic) {
        return arithmetic.combine(left.evaluate(arithmetic), right.evaluate(arithmetic), operator);
    }

    @Override
    public String toString() {
        return "(" + left + " " + operator + " " + right + ")";
    }
}
