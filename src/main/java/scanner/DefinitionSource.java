package scanner;

/**
 * The tab a scan results page belongs to: it orders the rows and resolves the contracts of rows
 * that have no instrument yet.
 */
public interface DefinitionSource {

    ScanSorter getSorter();

    ComplexSelectionCallback getSelectionCallback();

    /** The request being worked on has finished. */
    void stopProgress();
}
