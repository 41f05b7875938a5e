package belvalio;

/** Settings of a file export: which columns, how symbols are written, the separator and header. */
public interface IExportSettings
{
  /** How the symbol of a derivative is written. */
  enum ExportedSymbol
  {
    /** The underlying's symbol. */
    UNDERLYING,
    /** The contract's local symbol. */
    LOCAL_SYMBOL,
    /** Both, underlying first. */
    BOTH
  }

  ExportType getExportType();

  void setExportType(ExportType type);

  ExportedSymbol getExportedSymbol();

  void setExportedSymbol(ExportedSymbol symbol);

  default ExportedSymbol getSymbol()
  {
    return getExportedSymbol();
  }

  String getSeparator();

  void setSeparator(String separator);

  boolean isIncludeHeader();

  void setIncludeHeader(boolean includeHeader);
}
