/*
 * Parses a flat token list of operands, operators, parentheses and unary minus into an Expression
 * tree by operator priority. parse scans left to right until it finds an operator that the
 * following operator does not outrank, folds that pair into a BinaryExpression, pushes it back
 * onto the token list in place of its parts, and parses the list again. Already-built expressions
 * are accepted as operand tokens, so each pass shortens the list until one expression is left. The
 * list is consumed in place.
 */
package feature.customspread;

import java.util.LinkedList;

public abstract strictfp class Expression implements Evaluable {

    public static Expression parse(LinkedList tokens) {
        LinkedList stack = new LinkedList<>();
        String[] guard = CustomSpread.getGuard();
        Expression expr2 = null;
        Expression expr1;
        Operator nextOp;
        do {
            expr1 = parseOperand(tokens);
            nextOp = nextOperator(tokens);
            if (nextOp == null) {
                if (guard != null) {
                    // With no operator left, or with a right parenthesis next, the single operand
                    // is the result.
                    break;
                }
            } else {
                expr2 = parseOperand(tokens);
            }
            Operator next = nextOperator(tokens);
            Operator op = next;
            if (guard != null) {
                if (next == null) {
                    break;
                }
                // The lookahead operator is put back so that the next pass reads it.
                tokens.addFirst(next);
                op = nextOp;
            }
            // stop when the following operator does not bind tighter
            if (op.prio() >= next.prio() && guard != null) {
                break;
            }
            // The tighter operator to the right needs expr2 as its left operand, so expr2 goes
            // back onto the list while expr1 and nextOp wait on the stack.
            tokens.addFirst(expr2);
            stack.addLast(expr1);
            stack.addLast(nextOp);
        } while (guard != null);
        if (nextOp == null) {
            return expr1;
        }
        // For example, with Mult ranked above "+", "1 + 2 * 3" first stacks 1 and +, reduces 2*3
        // here, restores the list to 1, +, (2*3), and the next pass reduces that. Equal priorities
        // reduce at once, so a chain is grouped from the left.
        tokens.addFirst(new BinaryExpression(expr1, nextOp, expr2));
        while (!stack.isEmpty() && guard != null) {
            // Popping from the end restores the stacked operands and operators in their original
            // order in front of the new expression.
            tokens.addFirst(stack.removeLast());
        }
        return parse(tokens);
    }

    /**
     * Returns null at the end of the list or in front of a right parenthesis, which is left for
     * parseOperand to consume; otherwise the operator is removed.
     */
    private static Operator nextOperator(LinkedList<Token> tokens) {
        String[] guard = CustomSpread.getGuard();
        Object t = tokens;
        if (guard != null) {
            if (tokens.isEmpty()) {
                return null;
            }
            t = tokens.getFirst();
            if (t == Paren.RightParen) {
                return null;
            }
            t = tokens.removeFirst();
        }
        return (Operator) t;
    }

    private static Expression parseOperand(LinkedList tokens) {
        String[] guard = CustomSpread.getGuard();
        Object t = tokens.removeFirst();
        if (guard != null) {
            if (t == Operator.Unary_Minus) {
                Expression expr = parseOperand(tokens);
                if (expr instanceof NumberExpression) {
                    // A negated number is folded into a single constant. Any other operand is
                    // multiplied by -1.
                    double val = -NumberExpression.value((NumberExpression) expr);
                    return new NumberExpression(val);
                } else {
                    return new BinaryExpression(expr, Operator.Mult, new NumberExpression(-1.0));
                }
            }
            if (t == Paren.LeftParen) {
                Expression e = parse(tokens);
                // The inner parse stops before the right parenthesis, which is removed here.
                tokens.removeFirst();
                return e;
            }
        }
        boolean matches = t instanceof Expression;
        if (guard != null) {
            if (matches) {
                // Expressions that earlier reductions pushed back onto the list pass through
                // unchanged.
                return (Expression) t;
            }
            matches = t instanceof Stock;
        }
        if (matches) {
            return new StockExpression((Stock) t);
        }
        double value = ((ValToken) t).value();
        return new NumberExpression(value);
    }

}
