package scanner;

/**
 * What scanner tabs share: the regions a scan of stocks can be limited to.
 */
public interface ScannerTabable {

    /** A region: its name and the short code its region instruments carry. */
    final class Region {
        public final String m_name;
        public final String m_shortName;

        public Region(String name, String shortName) {
            m_name = name;
            m_shortName = shortName;
        }

        @Override
        public String toString() {
            return m_name;
        }
    }
}
