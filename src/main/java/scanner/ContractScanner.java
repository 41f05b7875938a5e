/*
 * Callback and control contract for an object that scans a contract: it reports completion or
 * failure with the scan response, and can be started, stopped and asked whether it is scanning.
 */
package scanner;

import java.util.Comparator;

import jclient.Contract2;

public interface ContractScanner
{
  public final static Comparator contractOrder = new SortKeyComparator();
  
  public Contract getScanContract();
  public Contract2 getScanView();
  public void setScanView( Contract2 view);
  
  public abstract void onScanComplete( Contract contract, ScanResponse response);
  public abstract void onScanFailed( Contract contract, ScanResponse response);
  
  public void stop();
  public  boolean isScanning();
  public void start();

}
