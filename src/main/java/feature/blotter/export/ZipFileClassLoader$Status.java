package feature.blotter.export;

/**
 * How far loading a class from a downloaded zip got.
 */
public enum ZipFileClassLoader$Status {
    /** The zip is being extracted and the class loaded. */
    LOADING,
    /** The class was loaded. */
    SUCCESS,
    /** The class could not be loaded. */
    ERROR
}
