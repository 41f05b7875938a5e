package feature.pattern;

/**
 * The context a compiled pattern is evaluated against: it gives the value of each placeholder
 * name, or null for a name it does not know.
 */
public interface PatternContext {

	Object getValue(String name);
}
