package scanner;

/**
 * A table row that shows one result of a market scan: its contract carries the rank, distance,
 * benchmark and projection the scan returned.
 */
public interface ScannerRow extends ContractScanner
{
}
