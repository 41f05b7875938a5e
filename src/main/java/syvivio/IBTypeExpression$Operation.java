package syvivio;

/**
 * The node kinds of a type expression: a leaf test, or a negation, conjunction or disjunction
 * of sub-expressions.
 */
public enum IBTypeExpression$Operation {
	EVAL,
	NOT,
	AND,
	OR
}
