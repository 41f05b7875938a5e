/*
 * Carries vol curve database work in one of four shapes, built by the static factories: a
 * snapshot, a single data point, a bare curve key, or a key with a list of points. The payload is
 * six '|'-separated fields: sequence, source name, type, key, points and snapshot XML, with "null"
 * marking an absent key or snapshot. Parse rebuilds the message with a NamedListener taken from
 * the source name and with Source.DEFAULT, since source2 is not written.
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.nia.control.RefStoreListener;
import com.ib.nia.histdb.VolCurveKeyCodec;
import com.ib.nia.histdb.VolCurveXmlCodec;
import com.ib.nia.service.DataPoint;
import com.ib.nia.service.Source;
import com.ib.nia.service.VolCurveSnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A message for the database layer.  This type of message either contains a
 * volatility curve snapshot or data points corresponding to a single volatility
 * curve entry.
 */
public class DbMessage extends QueueMessage 	{
	private final VolCurveKey 		  entry;
	private final VolCurveSnapshot    instrument;
	private final List<DataPoint>	  dataPoints;
	private final Source              source2;
	private final DbMessageType       type;
	
	public static DbMessage ofInstrument(long sequence, RefStoreListener listener, VolCurveSnapshot instrument, Source source, DbMessageType type) {
		// No key is stored; resolveEntry falls back to the snapshot's key.
		return new DbMessage(sequence, listener, null, instrument, null, source, type);
	}
	
	public static DbMessage ofDataPoint(long sequence, RefStoreListener listener, DataPoint dataPoint, Source source, DbMessageType type) 	{
		// The key is taken from the data point itself, so entry and the point always agree.
		return new DbMessage(sequence, listener, dataPoint.getKey(), null, Collections.singletonList(dataPoint), source, type);
	}
	
	public static DbMessage ofEntry(long sequence, RefStoreListener listener, VolCurveKey entry, Source source) 	{
		// A LIST request for one key that carries no points or snapshot.
		return new DbMessage(sequence, listener, entry, null, null, source, DbMessageType.LIST);
	}
	
	public static DbMessage ofDataPoints(long sequence, RefStoreListener listener, VolCurveKey entry, List<DataPoint> points, Source source, 
			DbMessageType type) {
		return new DbMessage(sequence, listener, entry, null, points, source, type);
	}

	private DbMessage(long sequence, RefStoreListener listener, VolCurveKey entry, VolCurveSnapshot instrument, 
			List<DataPoint> dataPoints, Source source2, DbMessageType type)
	{
		super(sequence, listener);
		
		this.entry = entry;
		this.instrument = instrument;
		// A null list becomes an empty list so getTimestamp, getLabel and payload can call isEmpty
		// without null checks.
		this.dataPoints = dataPoints != null ? dataPoints : Collections.emptyList();
		this.source2 = source2;
		this.type = type;
	}
	
	/**
	 * Prefers the explicit key, then the snapshot's key, and returns null when the message has
	 * neither.
	 */
	public VolCurveKey resolveEntry() 	{
		if (entry != null)
			return entry;
		return instrument != null ? instrument.getKey() : null;
	}

	public VolCurveSnapshot getInstrument() {
		return instrument;
	}

	public List<DataPoint> getDataPoints() {
		return dataPoints;
	}

	public Source getSource2() {
		return source2;
	}
	
	/**
	 * Returns -1 when there are no points; otherwise only the first point's timestamp is used.
	 */
	public long getTimestamp() {
		if (dataPoints.isEmpty())
			return -1;
		
		return dataPoints.get(0).getTimestamp();
	}
	
	public String getLabel() {
		if (dataPoints.isEmpty())
			return null;
		
		return dataPoints.get(0).getLabel();
	}

	public DbMessageType getType() 	{
		return type;
	}

	@Override
	public String payload() 	{
		StringBuilder sb = new StringBuilder();
        
	    // An ofEntry message, for example, comes out as "<seq>|<source>|LIST|<key>||null", with an
	    // empty points field.
	    sb.append(getSequenceNo()).append("|");
	    sb.append(getSource().getName()).append("|");
	    sb.append(getType());
	    sb.append("|");
	    
	    String value = entry != null ? VolCurveKeyCodec.getInstance().toKey(entry) : "null";
	    
	    sb.append(value).append("|");
	    
	    if (!dataPoints.isEmpty()) 	{
	    	StringBuilder list = new StringBuilder();
            for (DataPoint output : dataPoints) 	{
            	list.append(output.getTimestamp()).append("=>").append(output.getLabel()).append("@");
            }
            // Removes the trailing '@', so points (100, a) and (200, b) give "100=>a@200=>b".
            if (list.length() > 0)
            	list.setLength(list.length() - 1);
            
            sb.append(list.toString()).append("|");
	    }
	    else
	    	sb.append("|");

	    value = instrument != null ? VolCurveXmlCodec.getInstance().toXml(instrument) : "null";
	    sb.append(value);
        
		return sb.toString();
	}
	
	public static DbMessage parse(String input) 	{
	    if (input == null)
	        return null;
	    
	    // The pipe is escaped because split takes a regex; exactly six fields are required,
	    // otherwise parse returns null.
	    String[] parts = input.split("\\|");
	    
	    if (parts.length != 6) 	{
	        return null;
	    }
	    
	    long sequenceNo = Long.parseLong(parts[0]);

	    RefStoreListener listener = new NamedListener(parts[1]);

	    DbMessageType type = DbMessageType.valueOf(parts[2]);

	    // The literal "null" written by payload marks an absent key.
	    VolCurveKey entry = "null".equals(parts[3]) ? null : VolCurveKeyCodec.getInstance().fromKey(parts[3]);

	    List<DataPoint> dataPoints;
	    if (parts[4].isEmpty()) 	{
	        dataPoints = Collections.emptyList();
	    }
	    else if (!"null".equals(parts[4])) 	{
	        dataPoints = new ArrayList<>();
	        String[] list = parts[4].split("@");
	        for (String o : list) {
	            String[] dpParts = o.split("=>");
	            // Items not in the form timestamp=>label are skipped; each kept point is given the
	            // message's key.
	            if (dpParts.length == 2) 	{
	                long timestamp = Long.parseLong(dpParts[0]);
	                String label = dpParts[1];
	                dataPoints.add(new DataPoint(entry, timestamp, label));
	            }
	        }
	    }
	    else 	{
	    	dataPoints = Collections.emptyList();
	    }


	    VolCurveSnapshot snapshot = "null".equals(parts[5]) ? null : VolCurveXmlCodec.getInstance().fromXml(parts[5]);

	    // The sequence is parsed from the payload, while source2 is fixed to Source.DEFAULT
	    // because it is never serialized.
	    return new DbMessage(sequenceNo, listener, entry, snapshot, dataPoints, Source.DEFAULT, type);
	}

	@Override
	public MsgName name() 	{
		return MsgName.Db;
	}
}
