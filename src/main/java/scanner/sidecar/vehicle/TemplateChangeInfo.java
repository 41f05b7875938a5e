/*
 * Holds a template change type with its string arguments; isType tests the type against any number
 * of candidates.
 */
package scanner.sidecar.vehicle;

public class TemplateChangeInfo {
	
	private TemplateChangeEvent.Type type;

	public TemplateChangeEvent.Type getType() {
		return type;
	}

	public String[] getArguments() {
		return arguments;
	}

	private String[] arguments;
	
	public TemplateChangeInfo(TemplateChangeEvent.Type type, String... arguments) {
		this.type = type;
		this.arguments = arguments;
	}
	
	/**
	 * Compares by identity, and returns false when no types are given.
	 */
	public boolean isType(TemplateChangeEvent.Type... types) {
		for (TemplateChangeEvent.Type aType : types)
			if (type == aType)
				return true;
		return false;
	}
}
