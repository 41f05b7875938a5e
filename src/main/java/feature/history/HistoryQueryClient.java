/*
 * Runs a batch of history queries one at a time and writes the returned rows to a comma-separated
 * output file. start builds the queue from the contracts panel, opens the writer and calls
 * processNext, which sends the next query. Each onResult appends rows, and once a result set is
 * complete it calls processNext again until the queue is empty and reportCompletion closes the
 * run. currentQuery, the queue, the writer and failedCount are shared by these callbacks. Errors
 * either retry the query with delayed data, skip it when the error panel allows continuing, or
 * abort the batch, and the HistoryQueryFacade licensing flag changes most of these branches.
 */
package feature.history;

import solleza.AbstractHmdsDataClient;
import solleza.IHmdsDataClient.DelayedState;
import solleza.xml.Bar;
import solleza.xml.CancelQuery;
import solleza.xml.Query;
import solleza.xml.QueryError;
import solleza.xml.QueryId;
import solleza.xml.QueryQueue;
import solleza.xml.RequestId;
import solleza.xml.ResultSet;
import solleza.xml.ResultSetTickerId;
import solleza.xml.Tick;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executor;

import jclient.ClientContext;

import rallero.paced.PacedDataClient;

import jutils.StringUtils;
import jutils.TimeFormat;
import jutils.thread.ThreadPool;

import trader.common.ValidationException;

import twslaunch.jutils.TimeZoneUtils;

public class HistoryQueryClient extends AbstractHmdsDataClient {
	
	/**
	 * Incremented on each construction. Each instance keeps the value from its own construction
	 * in clientId.
	 */
	private static int instanceCount = 0;
	/**
	 * Middle part of every RequestId built by createRequestId.
	 */
	private static final String requestType = "history";
	
	private static final String TIMESTAMP_PATTERN = "yyyyMMdd-HH:mm:ss";
	private static final SimpleDateFormat serverDateFormat = new TimeFormat(TIMESTAMP_PATTERN);
	static {
		// Server timestamps are read in GMT. This shared formatter is fixed to that zone once,
		// when the class loads.
		serverDateFormat.setTimeZone( TimeZoneUtils.GMT );
	}

	private final HistoryQueryFacade facade;
	private final String clientId;
	
	/**
	 * Output formatter, set to the zone chosen in the settings panel at each start, so rows show
	 * local times.
	 */
	private final SimpleDateFormat localDateFormat = new TimeFormat(TIMESTAMP_PATTERN); 
	private QueryQueue queue = new QueryQueue();
	private Query currentQuery;
	/**
	 * True while the header is still to be written. start sets it and writeResults clears it after
	 * the first non-empty result, so the header appears once per run.
	 */
	private boolean headerWritten;
	/**
	 * Queries skipped after an error in this run. start resets it and reportCompletion reports it.
	 */
	private int failedCount;
	private BufferedWriter writer;
	
	
	


	public ClientContext getClient() {
		return ClientContext.getInstance();
	}

	private HistoryQueryFrame getFrame() {
		return facade.getHistoryQueryFrame();
	}
	
	
	
	public HistoryQueryClient( HistoryQueryFacade model)
	{
		this.facade = model;
		
		instanceCount++;
		// Each instance gets its own id from the static counter (historyq1, historyq2, …) and
		// registers itself under it in the client's data registry.
		this.clientId = "historyq" + instanceCount;
		getClient().getDataClientRegistry().register(getClientId(), this);
	}
	
	
	
	
	public void start()
	{
		queue.clear();
		
		boolean licensed = HistoryQueryFacade.isLicensed();
		
		getFrame().onQueryStarted();
		
		try
		{
			File outFile = getFrame().getSettingsPanel().getOutputFile();
			localDateFormat.setTimeZone(getFrame().getSettingsPanel().getTimeZone());
			// createQueries may throw ValidationException, in which case the run closes with
			// status "Error" and the validation message is shown.
			queue = getFrame().getContractsPanel().createQueries();
			getFrame().getErrorPanel().clear();
			
			if ( licensed )
			{
				// An empty batch ends at once with "Error", and no output file is opened.
				if ( queue.size() == 0 )
				{
					closeWithStatus("Error");				
					StringUtils.showMessage(getFrame(), "Please correct your query criteria or load list of contracts");
					return;
				}
				
				getFrame().getProgressPanel().setTotal(queue.size());
				headerWritten = true;
				failedCount = 0;
				writer = new BufferedWriter(new FileWriter(outFile));
			}
			// In unlicensed mode the size check and the writer opening are skipped, and
			// processNext goes straight to reportCompletion.
			processNext();			
			
			
			
		} catch (IOException e) 
		{
			StringUtils.logError(e);			
			closeWithStatus("Error");
			StringUtils.showMessage(getFrame(), e.getLocalizedMessage());
			
		} catch (ValidationException e)
		{
			StringUtils.logError(e);
			closeWithStatus("Error");
			e.showMessage(getFrame());
	
		}
		
		
	}
	
	
	
	private void processNext()
	{	
		boolean unlicensed = HistoryQueryFacade.isUnlicensed();
		
		try 
		{
			// Flushing before each query puts the rows of every finished query on disk. A flush
			// failure is logged and the batch continues.
			writer.flush();
		} catch (Exception e) 
		{
			StringUtils.logError(e);			
		}
		
		if ( ! unlicensed && ! queue.isEmpty() )
		{
			
			Query current = queue.takeNext();
										
			// queue.size() is taken after takeNext, so it is the count still waiting behind the
			// current query.
			getFrame().getProgressPanel().showCurrent(current, queue.size());
			sendQuery(current);
		} else
		{
			reportCompletion();
		}			
	}
	
	
	private void sendQuery(final Query query)
	{
		// The request id is set before sending so that onError can match a response to
		// currentQuery.
		query.setRequestId( createRequestId() );
		currentQuery = query;
		getClient().sendRequest(currentQuery, this);
	}
	
	
	

	
	private void reportCompletion()
	{
		String finishedWith = "All queries are successfully completed";			
		if ( failedCount != 0 )
		{
			// For example, failedCount 2 gives "All queries are completed, 2 requests failed".
			finishedWith = "All queries are completed, " + failedCount + " requests failed";			
		}
		closeWithStatus( finishedWith );
	}
	
	
	public void abort(boolean userAborted , boolean sendCancelQuery)
	{
		boolean unlicensed = HistoryQueryFacade.isUnlicensed();
		
		
		if ( ! unlicensed )
		{
			if ( (currentQuery != null && sendCancelQuery ) )
			{
				CancelQuery cq = currentQuery.createCancelQuery();
				// currentQuery is cleared before the cancel goes out, so a late onError for the
				// cancelled query returns early.
				currentQuery = null;
				getClient().sendRequest( cq , null );
			}
			queue.clear();
		}		
		
		// userAborted only chooses the status text. Both paths close the output file.
		closeWithStatus(userAborted ? "User aborted" : "Error");
	}
	
	
	private void closeWithStatus(String message)
	{
		getFrame().getProgressPanel().setStatus(message);
		getFrame().onQueryFinished();
		getFrame().getToolbar().refresh();
		try
		{
			// Flush or close failures are only logged, so the status and toolbar updates above
			// stand either way.
			writer.flush();
			writer.close();
		} catch (Exception e) {
			StringUtils.log( e.toString() );
		}
		
	}
	
	
	
	

	
	private RequestId createRequestId()
	{
		// Combines this client's id, the fixed type "history" and getRequestIndex.
		return new RequestId(getClientId(), requestType, getRequestIndex() );
	}
	
	
	
	
	
	//*****************************************************************************************************************
	// Query processing
	//*****************************************************************************************************************

	
 
	 private void writeResults(ResultSet rs) 
	 {
	     boolean licensed = HistoryQueryFacade.isLicensed();

		 // Uses a local copy so every row of this result set is labelled with the same query.
		 Query query = currentQuery;

		 final int size = rs.getRows().size();
		 // Rows are written from index size-1 down to 0. For size 3 the order is 2, 1, 0, and for
		 // size 0 loIndex is -1, so the loop does not run.
		 int loIndex = size -1;
		 if (licensed) {
			 if ( size < 1 )
			 {
				 loIndex = size -1;
			 } else
			 {
				 if ( headerWritten ) 
				 {
					 // Row 0 decides whether the tick or the bar header is written.
					 writeHeader(rs.getRows().get(0));
					 headerWritten = false;
				 }
				 loIndex = size -1;
			 }
		 }
		 // rows are written from the last one to the first one
		 for (int i = loIndex; i  >= 0  ; i--) {
			 writeRow(rs.getRows().get(i), query);
			 if ( ! licensed )
			 {
				 // In unlicensed mode only the last row of the result set is written.
				 break;
			 }
		 }
	 }


	private void writeHeader(final Object historyRecord ) 
	{
		  boolean licensed = HistoryQueryFacade.isLicensed();

		String output = null;
		if (licensed && historyRecord instanceof Tick )
		{
			// The tick header has six columns. The bar header below has twelve, including start
			// and end times.
			output = formatRow("contractID", "exchange", "dataType" , "price", "size", "time(" + getTimeZoneName() + ")");
		} 
		else if(licensed ? historyRecord instanceof Bar : historyRecord instanceof Tick)
		{
			output = formatBarRow("contractID", "exchange", "dataType" , "high", "low","open", "close", "volume",
					"weightedAvg", "timeAvg", "time(" + getTimeZoneName() + ")", "endTime(" + getTimeZoneName() + ")");
		}
		
		
		if (output != null ) 
		{
			try 
			{
				writer.write(output);
				writer.newLine();
			} catch (IOException e) 
			{
				StringUtils.logError(e);
			}
		}
		
	}

	
	private String getTimeZoneName() 
	{
		try {
			// Returns "unknown" if the settings panel or its time zone cannot be read.
			return "" + getFrame().getSettingsPanel().getTimeZone().getDisplayName();
		} catch (Exception e) {
			StringUtils.logError(e);
			return "unknown";
		}
	}

		
	private void writeRow(Object historyRecord, Query query)
	{
	    boolean licensed = HistoryQueryFacade.isLicensed();

	    String output = null;
	    if ( licensed && (historyRecord instanceof Tick) )
	    {
	        Tick tick = (Tick) historyRecord;
	        output = formatRow( query.getContractId(), query.getExchange(), query.getDataType(), String.valueOf( tick.getPrice() ), String.valueOf( tick.getSize() ), formatTimestamp( tick.getTime() ) );
	    } 
	    else if ( licensed ? (historyRecord instanceof Bar) : (historyRecord instanceof Tick) ) 
	    {
	        Bar bar = (Bar) historyRecord;
	        output = formatBarRow( query.getContractId(), query.getExchange(), query.getDataType(), String.valueOf( bar.getHigh() ), String.valueOf( bar.getLow() ), String.valueOf( bar.getOpen() ), String.valueOf( bar.getClose() ), String.valueOf( bar.getVolume() ), String.valueOf( bar.getWeightedAverage() ), String.valueOf( bar.getTimeAverage() ), formatTimestamp( bar.getTime()) , formatTimestamp( bar.getEndTime()) );
	        
	   }
	    
	    if (output != null)
		{
			try 
			{
				writer.write(output);
				writer.newLine();
			} catch (IOException e) 
			{
				StringUtils.logError(e);
			}
		}		
	}

	

	private static String formatRow(String contractID,String exchange, String dataType, String price, String size, String time)
	{
	    // Fields are joined with commas without quoting or escaping.
	    return contractID +"," + exchange +"," + dataType +"," +price + "," + size + "," + time;
	}
	
	private static String formatBarRow(String contractID, String exchange, String dataType, String high, String low, String open, String close, String volume, String weightedAvg, String timeAvg, String time, String endTime)
	{
	    return contractID + "," + exchange + "," + dataType + "," + high + "," + low + "," + open + "," + close + "," + volume + ","+ weightedAvg + "," + timeAvg + "," + time + "," + endTime;
	}
	   
	private String formatTimestamp(String serverDate)
	{
	    // If parsing fails, the raw server text with " GMT" appended is written instead. Otherwise
	    // the text, read as yyyyMMdd-HH:mm:ss in GMT, is reprinted in the same pattern in the
	    // chosen zone.
	    String result = serverDate + " GMT";		
	    try {
	        Date  dt = serverDateFormat.parse(serverDate);
	        result = localDateFormat.format(dt );
	    } catch (Exception e) 
	    {
	        StringUtils.logError(e);
	    } 

	    return result;
	}
		
		

	
	
	
	
	//*****************************************************************************************************************
	// Implementation of DataClient
	//*****************************************************************************************************************
	
	@Override
	public void onResult(final QueryId requestId, final ResultSet results)
	{
		boolean unlicensed = HistoryQueryFacade.isUnlicensed();
		
		
		if ( ! unlicensed )
		{
			writeResults(results);
			
			//Are there more rows to come
			if ( !  results.isComplete() ) return; 
		}


		// In unlicensed mode no rows are written, and processNext ends the run.
		processNext();

	}

	
	@Override
	public void onError(final QueryId requestId, final QueryError response)
	{
		boolean licensed = HistoryQueryFacade.isLicensed();		
		
		Query query = currentQuery;
		if ( query == null )
		{
			// The request was cancelled; its late error needs no handling.
			return;
		}
				
		// Compares the response's id text with the id stamped on the current query by sendQuery.
		boolean sameRequest = StringUtils.areEqual(requestId.toString(), query.getRequestId() );
		boolean skipDelayedRequest = sameRequest;
		
		if ( licensed )
		{
			// Licensed mode: an error for another request is only reported. For the current
			// request, a retry happens only if the query is not already delayed.
			if ( ! sameRequest )
			{
				processErrorResponse(requestId, response);
				return;
			}
			skipDelayedRequest = query.isDelayed();
		}
		
		// Unlicensed mode retries only when the ids differ. A matching id falls through to the
		// error report.
		if ( ! skipDelayedRequest )
		{
			StringUtils.log("Requesting delayed data for " + query);
			PacedDataClient.getContext().getDelayedDataManager().requestDelayedData(query, response);									
			//resend the request
			getClient().sendRequest(query, this);
			
			if ( licensed   )
			{
				return;
			}
		}			
		processErrorResponse(requestId, response);
	}
		
	
	@Override
	public void processErrorResponse(final QueryId requestId, final QueryError response)
	{
		StringUtils.log("processErrorResponse [" + requestId + "], response [" + response + "]");
		reportError(response.getErrorText());
	}
	
	
	@Override
	public void handleClientSideError(final String requestId, final QueryError response, String errorText)
	{	
		StringUtils.log("handleClientSideError [" + requestId + "], response [" + errorText + "]");
		reportError(errorText);		
	}
	
	
	private void reportError(String errorText )
	{
		boolean licensed = HistoryQueryFacade.isLicensed();		
		HistoryQueryFrame frame = getFrame();
		
		if ( licensed )
		{
			// With continue-on-error, the failure is listed in the error panel, counted for the
			// final status, and the next query is sent.
			if ( frame.getErrorPanel().isContinueOnError() )
			{
				 Query query = currentQuery;
				 getFrame().getErrorPanel().addError(ErrorHandlingPanel.buildErrorMessage(query, errorText) );
				 failedCount++;
				 processNext();
				 if ( licensed   )
				 {
					 return;
				 }				
			}
			
			//abort without sending a cancel request
			abort(false, false);
			// The frame is read again after abort before it is used for the dialog.
			frame = facade.getHistoryQueryFrame();
		}
		
		// Unlicensed mode only shows the error dialog and leaves the batch state unchanged.
		StringUtils.showError(frame, errorText);
		
	}
	
	

	@Override
	public void onTickerId(final RequestId requestId, final ResultSetTickerId response)
	{
		// History queries do not expect ticker-id responses, so this only logs a warning.
		StringUtils.warn( "should not come here" );
	}
	
	

	@Override
	public int getRequestIndex() {
		// A fixed index, so request ids from this client differ only by client id.
		return 0;
	}
	
	

	@Override
	public String getClientId() {
		return  clientId;
	}
	

	@Override
	public Executor getExecutor() {
		return ThreadPool.getExecutor();
	}
	
	@Override
	public DelayedState getDelayedState()	{
		return DelayedState.SUPPORTED;
	}

	@Override
	public boolean isSubscription() {
		// Each query is a one-shot request, not a standing subscription.
		return  false;
	}

	@Override
	public String getName() {
		return getClientId();
	}

	/** History queries run one at a time, so the client asks no priority over others. */
	@Override
	public int getPriority() {
		return 0;
	}

	/** A failure reported by the query cache takes the same path as the server's error text. */
	@Override
	public void reportError(QueryId queryId, QueryError error) {
		reportError(error.getErrorText());
	}
			
	
}
