package scanner;

/**
 * A scanner container component; filter fields inside it are enabled only while it is active.
 */
public interface ScannerHolder {

    /** True while the scanner this component holds is active. */
    boolean isActive();
}
