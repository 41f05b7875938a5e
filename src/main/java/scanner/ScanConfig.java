package scanner;

/**
 * Scan settings read and changed through getters and setters. Enabled, active, running, complete
 * and valid are separate queries, and nothing here ties one to another.
 */
public interface ScanConfig
{
  public String         getTitle();
  public Instrument     getInstrument();
  /** The selection the filter inputs apply to: the instrument chosen. */
  default Instrument getSelection() { return getInstrument(); }
  public ScanType       getScanType();
  public String         getLabel();
  public AdvancedFilter getAdvancedFilter();
  public SettingValueList   getSettingValues();
  public String         getSortKey();
  public String         getSymbol();

  public boolean        isEnabled();
  public boolean        isActive();
  /** The scan runs without being shown to the user. */
  public boolean        isHidden();

  public void setTitle(String val);
  public void setInstrument(Instrument val);
  public void setScanType(ScanType val);
  public void setSortKey(String val);
  public void setAdvancedFilter( AdvancedFilter filter);
  public void setSettingValues(SettingValueList dispParams);
  public void setSymbol(String symbol);
  public void setDescription(String desc);
  
  /** Whether the scan is of market statistics rather than contracts. */
  default boolean isMarketStats() { return false; }
  /** The filter the scan runs with; the advanced filter. */
  default AdvancedFilter getFilter() { return getAdvancedFilter(); }

  public ScannerType getScannerType();

  /** The scan is edited with all its filters (the extended settings) shown. */
  default boolean isAdvancedMode() { return false; }

  /** The scan runs with its settings as given, outside the advanced mode. */
  default boolean isRequired() { return !isAdvancedMode(); }

  /** The scan's settings may not be changed. */
  public boolean isLocked();

  public void reset();

  public  boolean     isRunning();
  
  public boolean isComplete();
  
  public boolean        isValid();

}
