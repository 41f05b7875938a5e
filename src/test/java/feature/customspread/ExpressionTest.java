package feature.customspread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

/** A spread formula's tokens parse into an expression tree that prices the spread from its legs. */
class ExpressionTest {

    private static final Stock AAPL = leg("AAPL", 10.5, 10);
    private static final Stock MSFT = leg("MSFT", 20.5, 20);

    private static Stock leg(String symbol, double ask, double other) {
        return new Stock() {
            public double getPrice(int field) { return field == SpreadField.ASK ? ask : other; }
            public String toString() { return symbol; }
        };
    }

    /** Numbers become ValTokens, everything else is passed as it is. */
    private static Expression parse(Object... tokens) {
        LinkedList<Object> list = new LinkedList<>();
        Arrays.stream(tokens).map(t -> t instanceof Number ? new ValToken(((Number) t).doubleValue()) : t)
                .forEach(list::add);
        return Expression.parse(list);
    }

    private static PricePair price(Expression e) {
        return e.evaluate(PriceSpreadOperations.INSTANCE);
    }

    @Test
    void spreadFormulaParsesIntoLegsAndIsPricedFromThem() {
        Expression e = parse(2, Operator.Mult, AAPL, Operator.Minus, 3, Operator.Mult, MSFT);

        assertEquals("((2.0 Mult AAPL) Minus (3.0 Mult MSFT))", e.toString());
        PricePair p = price(e);
        // bought leg at its ask against the sold leg at its other price, and the other way round
        assertEquals(2 * 10.5 - 3 * 20, p.getFirst(), 1e-9);
        assertEquals(2 * 10 - 3 * 20.5, p.getSecond(), 1e-9);
    }

    @Test
    void productsBindTighterAndEqualOperatorsFoldLeftToRight() {
        Expression e = parse(10, Operator.Minus, 2, Operator.Mult, 3, Operator.Mult, 2, Operator.Minus, 4, Operator.Div, 2);

        assertEquals("((10.0 Minus ((2.0 Mult 3.0) Mult 2.0)) Minus (4.0 Div 2.0))", e.toString());
        assertEquals(-4, price(e).getFirst(), 1e-9);
    }

    @Test
    void parenthesesFoldFirstAndLeadingMinusNegates() {
        assertEquals(-4, price(parse(Operator.Unary_Minus, Paren.LeftParen, 1, Operator.Minus, 3, Paren.RightParen,
                Operator.Mult, Operator.Unary_Minus, 2)).getFirst(), 1e-9);

        Expression negatedLeg = parse(Operator.Unary_Minus, AAPL);
        assertEquals("(AAPL Mult -1.0)", negatedLeg.toString());
        assertEquals(-10, price(negatedLeg).getFirst(), 1e-9);
        assertEquals(-10.5, price(negatedLeg).getSecond(), 1e-9);

        assertTrue(Double.isNaN(price(parse(1, Operator.Div, Paren.LeftParen, 2, Operator.Minus, 2, Paren.RightParen))
                .getFirst()), "a division by zero has no price");
    }

    @Test
    void malformedFormulasAreRefused() {
        assertThrows(ClassCastException.class, () -> parse(2, Operator.Mult, Operator.Plus, 3));
        assertThrows(NoSuchElementException.class, () -> parse(2, Operator.Mult));
    }
}
