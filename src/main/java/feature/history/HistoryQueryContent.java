/*
 * Serializable settings for the history query tab. It holds the input (contracts), output and
 * error file paths, a flag to swallow errors, and a time-zone id. Defaults are fixed Windows-style
 * paths, no swallowing, and the JVM default zone. getContractsFile and setContractsFile use the
 * same field as getInputFile and setInputFile. The tab hooks do nothing, isModified always returns
 * false, and getCopySettings marks the content as not to be copied.
 */
package feature.history;

import java.io.Serializable;
import java.util.TimeZone;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;

public class HistoryQueryContent extends AbstractContent implements Serializable{

	private String m_inputFile = "c:/contracts.txt";
	private String m_outputFile = "c:/output.txt";
	private String m_errorFile = "c:/error.txt";
	private boolean m_swallowErrors = false;
	/**
	 * Kept as a zone id string, read from the JVM default zone when the object is built.
	 */
	private String m_timeZone = TimeZone.getDefault().getID();



/* 
 * Getters 
 */

	@Override
	public String getInputFile() {
		return m_inputFile;
	}

	@Override
	public String getOutputFile() {
		return m_outputFile;
	}

	@Override
	public String getErrorFile() {
		return m_errorFile;
	}

	@Override
	public boolean isSwallowErrors() {
		return m_swallowErrors;
	}
	
	public String getTimeZone() {
		return m_timeZone;
	}

	/** The contracts file is the input file of the query. */
	public String getContractsFile() {
		return m_inputFile;
	}

	/**
	 * Writes the same field as setInputFile, so whichever is called last wins.
	 */
	public void setContractsFile(String contractsFile) {
		this.m_inputFile = contractsFile;
	}
	
	
	
/*
 * Setters
 */

	@Override
	public void setInputFile(String inputFile) {
		this.m_inputFile = inputFile;
	}

	@Override
	public void setOutputFile(String outputFile) {
		this.m_outputFile = outputFile;
	}

	@Override
	public void setErrorFile(String errorFile) {
		this.m_errorFile = errorFile;
	}

	public void setSwallowErrors(boolean swallowErrors) {
		this.m_swallowErrors = swallowErrors;
	}
	
	@Override
	public void setTimeZone(String timeZone) {
		this.m_timeZone = timeZone;
	}

	
	
	
	@Override
	public void activate(final int level, final ActivatableContainer container) {
	}

	@Override
	public void setParentTab(final Tab parent) {		
	}

	@Override
	public void destroy() {
		// nothing to do
	}

	@Override
	public boolean isModified() {
		return false;
	}	
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("HistoryQueryContent:" );
		sb.append(" m_inputFile [" + m_inputFile + "]" );
		sb.append(" m_outputFile [" + m_outputFile + "]" );
		sb.append(" m_timeZone [" + m_timeZone + "]" );
		sb.append(" m_errorFile [" + m_errorFile + "]" );
		sb.append(" m_swallowErrors [" + m_swallowErrors + "]" );
		sb.append(" " + super.toString() );
		return sb.toString();
	}

	@Override
	public ContentCopySettings getCopySettings() {
		return ContentCopySettings.DO_NOT_COPY;
	}	
}
