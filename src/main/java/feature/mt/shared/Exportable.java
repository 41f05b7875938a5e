package feature.mt.shared;

import java.util.Properties;

/**
 * Data that travels to and from the shared data server as properties.
 */
public interface Exportable {

    /** The data as properties; the class reads them back from the same keys. */
    Properties toProperties();
}
