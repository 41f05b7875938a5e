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
    public String getRequestId() { return m_id; }
    public String getErrorMessage() { return m_errorText; }
    public String getWarningMessage() { return m_warningText; }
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

    private boolean m_cancelled;

    /** The request was cancelled before its results came. */
    public boolean isCancelled() { return m_cancelled; }
    public void setCancelled( boolean cancelled) { m_cancelled = cancelled; }

    /** The text to show for the response: its error, else its warning. */
    public String getMessage() { return hasError() ? m_errorText : m_warningText; }

    /** Paging: the rows of this page (counted from 1), the rows of the whole scan and the page size. */
    public int getFirstRow() { return m_offset + 1; }
    public int getLastRow() { return m_offset + m_size; }
    public int getRowCount() { return m_total; }
    public int getPageSize() { return m_size; }
}
