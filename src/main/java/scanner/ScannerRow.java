package scanner;

import jclient.Contract2;

/**
 * A table row that shows one result of a market scan: its contract carries the rank, distance,
 * benchmark and projection the scan returned.
 */
public interface ScannerRow extends ContractScanner
{
  Contract2 getContract();
  void setInstrument( Contract2 instrument);
  void subscribe();
  void unsubscribe();
  boolean isSubscribed();

  /** The instrument the row shows for its scan result. */
  @Override
  default Contract2 getScanView() {
    return getContract();
  }

  @Override
  default void setScanView( Contract2 view) {
    setInstrument( view);
  }

  /** Starts following the market data of the row's instrument. */
  @Override
  default void start() {
    subscribe();
  }

  @Override
  default void stop() {
    unsubscribe();
  }

  @Override
  default boolean isScanning() {
    return isSubscribed();
  }
}
