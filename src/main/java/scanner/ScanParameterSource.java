/*
 * Supplies the scan parameter response and readable descriptions of scan types.
 */
package scanner;

public interface ScanParameterSource
{
	public ScanParameterResponse getResponse(); 
  
  public String describeScanType( ScanType type);

}
