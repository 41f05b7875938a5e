package feature.pattern;

/**
 * One part of a compiled pattern: literal text, a placeholder or an operator over nested parts.
 */
interface PatternNode {

	/** The value of the part in the context; null when a placeholder has no value. */
	Object evaluate(PatternContext context);
}
