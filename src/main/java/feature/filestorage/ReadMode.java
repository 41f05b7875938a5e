package feature.filestorage;

/**
 * How a storage reads its file. DEFAULT reads it the ordinary way; read modes that carry the
 * state of a reading extend this class.
 */
public class ReadMode {
    public static final ReadMode DEFAULT = new ReadMode("DEFAULT");

    private final String name;

    protected ReadMode(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
