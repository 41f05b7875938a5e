package feature.customspread;

/**
 * A parenthesis of a spread formula; the part between a left and a right one is folded first.
 */
public enum Paren implements Token {
    LeftParen,
    RightParen
}
