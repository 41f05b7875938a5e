package feature.customspread;

/**
 * An arithmetic operator of a spread formula, with its binding strength: multiplication and
 * division bind tighter than addition and subtraction, and a leading minus tightest of all.
 */
public enum Operator implements Token {
    Plus(1),
    Minus(1),
    Mult(2),
    Div(2),
    /** A minus in front of an operand: negates the right operand. */
    Unary_Minus(3);

    private final int prio;

    Operator(int prio) {
        this.prio = prio;
    }

    /** How tightly the operator binds; higher binds tighter. */
    public int prio() {
        return prio;
    }

    /** Applies the operator; a division by zero gives NaN. */
    public strictfp double eval(double a, double b) {
        switch (this) {
            case Plus:
                return a + b;
            case Minus:
                return a - b;
            case Mult:
                return a * b;
            case Div:
                return b == 0 ? Double.NaN : a / b;
            case Unary_Minus:
            default:
                return -b;
        }
    }

}
