package scanner.layout;

import mivalia.DontObfuscate;

/**
 * One part of a scanner layout, as sent with the scan parameters: its id lists the codes of the
 * filters the part shows, comma separated.
 */
public class LayoutComponent implements DontObfuscate {
    private String m_id;
    private String m_name;

    public LayoutComponent() {
    }

    public LayoutComponent(String id, String name) {
        m_id = id;
        m_name = name;
    }

    public String getId() {
        return m_id;
    }

    public String getName() {
        return m_name;
    }

    /** The title the part is shown under: its name. */
    public String getTitle() {
        return m_name;
    }

    @Override
    public String toString() {
        return "LayoutComponent[" + m_id + "]";
    }
}
