package scanner;

import jutils.StringUtils;

import mivalia.DontObfuscate;

// One response from the scanner:
// has contracts, metrics, errors, scan time, position information

public class ScanResponse implements DontObfuscate
{
    /**
     * Plain holder for one scanner reply. The setters store values as given, with no checks on
     * counts or offsets.
     */
    private String m_id;
    private String m_errorText;
    private String m_warningText;
    private int m_total;
    private int m_size;
    private int m_offset;
    private String m_position;
    private String m_scanTime;

    private Contracts m_contracts;
    private MetricList m_metricList;

    // Accessors

    public String getId() { return m_id; }
    public String getErrorText() { return m_errorText; }
    public String getWarningText() { return m_warningText; }
    public int getTotal() { return m_total; }
    public int getSize() { return m_size; }
    public int getOffset() { return m_offset; }
    public String getPosition() { return m_position; }
    public String getScanTime() { return m_scanTime; }
    public Contracts getContracts() { return m_contracts; }
    public MetricList getMetricList() { return m_metricList; }
    

    // Mutators

    public void setId( String id ) { m_id = id; }
    public void setErrorText( String errorText) { m_errorText = errorText; }
    public void setWarningText( String warningText) { m_warningText = warningText; }
    public void setTotal( int total ) { m_total = total; }
    public void setSize( int size ) { m_size = size; }
    public void setOffset( int offset ) { m_offset = offset; }
    public void setPosition( String position ) { m_position = position; }
    public void setScanTime( String scanTime ) { m_scanTime = scanTime; }
    public void setContracts( Contracts contracts ) { m_contracts = contracts; }
    public void setMetricList( MetricList metricList ) { m_metricList = metricList; }


    // Methods
    public boolean hasError() {
        // A null or empty text counts as no error.
        return StringUtils.isNotEmpty(m_errorText);
    }
    /**
     * A null or empty text counts as no warning.
     */
    public boolean hasWarning() {
        return StringUtils.isNotEmpty(m_warningText);
    }
}
