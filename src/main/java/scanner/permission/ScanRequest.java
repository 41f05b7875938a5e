package scanner.permission;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import scanner.ScanParameterSource;
import scanner.ScanType;

/**
 * The scan a permission check is made for: its scan type, its instrument and the market data
 * subscriptions (sids) its locations need.
 */
public class ScanRequest {
    private final String m_name;
    private final String m_displayName;
    private final String m_instrumentDescription;
    private final Set<String> m_sids;

    public ScanRequest(String name, String displayName, String instrumentDescription, Set<String> sids) {
        m_name = name;
        m_displayName = displayName;
        m_instrumentDescription = instrumentDescription;
        m_sids = sids == null ? Collections.<String>emptySet() : Collections.unmodifiableSet(new LinkedHashSet<String>(sids));
    }

    /** The request for a scan type, described by the parameters that list it. */
    public static ScanRequest create(ScanParameterSource parameters, ScanType scanType) {
        String name = scanType == null ? null : scanType.getDisplayName();
        String display = name;
        if (parameters != null && scanType != null) {
            String described = parameters.describeScanType(scanType);
            if (described != null && !described.isEmpty()) {
                display = described;
            }
        }
        return new ScanRequest(name, display, null, null);
    }

    /** The request for the scan of the settings: their scan type; a request without one for none. */
    public static ScanRequest of(scanner.ScanConfig config) {
        return create(null, config == null ? null : config.getScanType());
    }

    /** The request for the scan a tab's state holds: its scan type and instrument; null while it has no content. */
    public static ScanRequest from(scanner.ScannerStateHolder holder) {
        if (holder == null || holder.getContent() == null) {
            return null;
        }
        ScanRequest typeRequest = create(holder, holder.getContent().getScanType());
        Object instrument = holder.getContent().getInstrument();
        return new ScanRequest(typeRequest.m_name, typeRequest.m_displayName, instrument == null ? null : instrument.toString(), null);
    }

    /** Name of the scan type. */
    public String getName() {
        return m_name == null ? "" : m_name;
    }

    /** Text naming the scan in permission messages. */
    public String getDisplayName() {
        if (m_displayName != null && !m_displayName.isEmpty()) {
            return m_displayName;
        }
        return getName();
    }

    public String getInstrumentDescription() {
        return m_instrumentDescription == null ? "" : m_instrumentDescription;
    }

    /** The subscriptions the scan's locations need; never null. */
    public Set<String> getSids() {
        return m_sids;
    }

    @Override
    public String toString() {
        return "ScanRequest[" + getDisplayName() + ", " + getInstrumentDescription() + ", " + m_sids + "]";
    }
}
