/*
 * Holds the parameters of a con adj request and binds it to the CON_ADJ data service and request
 * type. Its cancel query reuses this request's id with the cancel request type.
 */
package feature.adjustments;

import solleza.xml.CancelQuery;
import solleza.xml.Query;

import jconnection.service.DataService;

import rallero.HmdsRequestType;

/**
 * This class contains parameters for a con adj request
 */
public class ConAdjQuery extends Query {
	
    public static final String ADJ_CODE_C = "C";
    public static final String ADJ_CODE_D = "D";
    public static final String ADJ_CODE_T = "T";

    /**
     * Dates are kept as the strings supplied; nothing here parses or checks them.
     */
    private String m_startDate;
    private String m_endDate;
    private String m_divRequestType;
    
    @Override
	public DataService getDataService() {
    	return DataService.CON_ADJ;
    }
    
    @Override
	public HmdsRequestType getRequestType() {
    	return HmdsRequestType.CON_ADJ_REQUEST;
    }
    
    public void setStartDate(String startDate){
    	m_startDate = startDate;
    }
    
    public void setEndDate(String endDate){
    	m_endDate = endDate;
    }
    
    public void setDivRequestType(String divRequestType){
    	m_divRequestType = divRequestType;
    }
    
    @Override
    public CancelQuery createCancelQuery() {
    	return new CancelQuery(getRequestId(), HmdsRequestType.CON_ADJ_CANCEL);
    }
    
    @Override
    public String toString(){
		// Includes the request id, conid and both dates; the div request type is not shown.
		return new StringBuilder("q(")
											.append(getRequestId())
											.append(" conid:").append(getConid())
											.append(" s:").append(m_startDate)
											.append(" e:").append(m_endDate)
											.append(")").toString();
    }
}
