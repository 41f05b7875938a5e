package feature.customspread;

/**
 * How the values of a custom spread are computed for one kind of value (a bid/ask pair, a bar):
 * the value of a leg, of a constant, and of two values joined by an operator.
 *
 * @param <T> the kind of value computed
 */
public interface Arithmetic<T> {

    /** The value of a leg. */
    T fromStock(Stock stock);

    /** The value of a constant of the formula. */
    T fromValue(double value);

    /** The two values joined by the operator. */
    T combine(T a, T b, Operator operator);
}
