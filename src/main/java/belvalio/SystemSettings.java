package belvalio;

import java.io.Serializable;

/**
 * Settings of the application as a whole rather than of a window: the daily logoff or restart
 * time, whether the daily P&amp;L resets in a chosen time zone, and the automatic export of
 * executions to a file.
 */
public class SystemSettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String m_time;
  private boolean m_timeZoneEnabled;
  private boolean m_autoExportEnabled;
  private String m_autoExportSource;
  private String m_autoExportFileName;
  private String m_autoExportDirectory;
  private int m_autoExportInterval;

  /** The daily logoff or restart time, as "hh:mm,AM" or "hh:mm,PM"; null when none is set. */
  public String getTime()
  {
    return m_time;
  }

  /** Stores the time; true when it equals the time already stored, so nothing changed. */
  public boolean setTime(String time)
  {
    boolean same = time == null ? m_time == null : time.equals(m_time);
    m_time = time;
    return same;
  }

  /** True when the daily P&amp;L resets at midnight of the chosen time zone. */
  public boolean isTimeZoneEnabled()
  {
    return m_timeZoneEnabled;
  }

  public void setTimeZoneEnabled(boolean enabled)
  {
    m_timeZoneEnabled = enabled;
  }

  /** True when executions are exported to a file at a fixed interval. */
  public boolean isAutoExportEnabled()
  {
    return m_autoExportEnabled;
  }

  public void setAutoExportEnabled(boolean enabled)
  {
    m_autoExportEnabled = enabled;
  }

  /** The session whose executions are exported. */
  public String getAutoExportSource()
  {
    return m_autoExportSource;
  }

  public void setAutoExportSource(String source)
  {
    m_autoExportSource = source;
  }

  public String getAutoExportFileName()
  {
    return m_autoExportFileName;
  }

  public void setAutoExportFileName(String fileName)
  {
    m_autoExportFileName = fileName;
  }

  /** Folder the export file is written to; made when missing. */
  public String getAutoExportDirectory()
  {
    return m_autoExportDirectory;
  }

  public void setAutoExportDirectory(String directory)
  {
    m_autoExportDirectory = directory;
  }

  /** Minutes between two exports; 0 turns the export off. */
  public int getAutoExportInterval()
  {
    return m_autoExportInterval;
  }

  public void setAutoExportInterval(int minutes)
  {
    m_autoExportInterval = Math.max(0, minutes);
  }

  private BaseExportSettings m_exportFormat;
  private java.util.List<Integer> m_columnSelection;

  /** How executions are exported: their columns, symbol form, separator and header. */
  public synchronized BaseExportSettings getExportFormat()
  {
    if (m_exportFormat == null)
      m_exportFormat = new BaseExportSettings(); // settings saved before it existed
    return m_exportFormat;
  }

  /** The ids of the columns the export writes, in order; empty means the format's columns. */
  public java.util.List<Integer> getColumnSelection()
  {
    return m_columnSelection == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(m_columnSelection);
  }

  public void setColumnSelection(java.util.List<Integer> columnIds)
  {
    m_columnSelection = columnIds == null ? null : new java.util.ArrayList<>(columnIds);
  }

  /** Which columns the export writes, as the format says. */
  public ExportType getExportMode()
  {
    return getExportFormat().getExportType();
  }

  public String getExportSeparator()
  {
    return getExportFormat().getSeparator();
  }

  /** The header and symbol options of the export. */
  public IExportSettings getExportOptions()
  {
    return getExportFormat();
  }
}
