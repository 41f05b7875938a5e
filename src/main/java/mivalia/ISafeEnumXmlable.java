package mivalia;

/**
 * An enum written to settings by a stable string rather than by its constant name.
 */
public interface ISafeEnumXmlable {

	String toSafeString();
}
