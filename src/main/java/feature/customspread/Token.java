package feature.customspread;

/**
 * One element of a parsed spread formula: an operator, a parenthesis, a number, a leg or an
 * already folded expression.
 */
public interface Token {
}
