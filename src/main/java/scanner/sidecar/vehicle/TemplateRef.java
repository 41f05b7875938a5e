package scanner.sidecar.vehicle;

/**
 * Reference to the scanner template a sidecar row or link stands for, by its id.
 */
public interface TemplateRef {

	/** Id of the referenced template. */
	String getTemplateId();
}
