/*
 * Holds the client context and the query frame, and keeps the process-wide licensing flag read by
 * ContractSpec and HistoryQueryClient. The static initializer sets that flag to true when the
 * class loads. Outside unlicensed mode, the constructor builds a HistoryQueryFrame for this facade
 * only if the user has history-query permission, and otherwise throws IllegalArgumentException.
 */
package feature.history;

import jclient.ClientContext;

import mivalia.DontObfuscate;

public class HistoryQueryFacade implements DontObfuscate{

	private final ClientContext m_control;	
	private HistoryQueryFrame m_historyQueryFrame;
	/**
	 * Static, so setLicensed switches the mode for every instance and reader at once.
	 */
	private static boolean licensed;
	
	static
	{
		if ( isUnlicensed() )
		{
			setLicensed( true );
		}
	}
	
	public ClientContext getControl() {
		return m_control;
	}

	public HistoryQueryFrame getHistoryQueryFrame() {
		return m_historyQueryFrame;
	}
	
	public HistoryQueryClient getQueryClient()
	{
		// Goes through the frame, so setHistoryQueryFrame must have been called first.
		return m_historyQueryFrame.getQueryClient();
	}

	public void setHistoryQueryFrame(HistoryQueryFrame historyQueryFrame) {
		this.m_historyQueryFrame = historyQueryFrame;
	}

	public HistoryQueryFacade(ClientContext control) {
		this.m_control = control;
		if ( isUnlicensed() ) return;
		if ( m_control.getPermissions().isHistoryQueryAllowed() )
		{
			new HistoryQueryFrame(this);
			
		} else
		{
			throw new IllegalArgumentException( "not authorised" );
		}
	}

	public static void setLicensed(boolean licensed) {
		HistoryQueryFacade.licensed = licensed;
	}

	public static boolean isLicensed() {
		return licensed;
	}

	public static boolean isUnlicensed() {
		return !isLicensed();
	}
	
	
}
