package scanner;

/**
 * The kind of scanner a scan belongs to. Market scanners offer only the basic filter modes; the
 * advanced and sidecar scanners offer the extended ones.
 */
public enum ScannerType
{
  MARKET_SCANNER,
  ADVANCED_SCANNER,
  SIDECAR_SCANNER
}
