package feature.blotter.export;

/**
 * What loading one class from a zip came to: its status, the class once loaded, and the error
 * that stopped it, if any.
 */
final class ClassLoadEntry {

    private final ZipFileClassLoader$Status status;
    private final Class<?> loadedClass;
    private final Throwable error;

    ClassLoadEntry(ZipFileClassLoader$Status status, Class<?> loadedClass, Throwable error) {
        this.status = status;
        this.loadedClass = loadedClass;
        this.error = error;
    }

    Throwable getError() {
        return error;
    }

    static ZipFileClassLoader$Status getStatus(ClassLoadEntry entry) {
        return entry.status;
    }

    /** The class loaded; null unless the status is SUCCESS. */
    static Class<?> getLoadedClass(ClassLoadEntry entry) {
        return entry.loadedClass;
    }

    @Override
    public String toString() {
        return "ClassLoadEntry[" + status + ", " + loadedClass + "]";
    }
}
