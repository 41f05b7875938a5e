/*
 * Holds the mapped JSON body of a cost-and-charges report response. Each JsonField annotation
 * names the wire key that fills the field. String fields start at StringUtils.DEFAULT_STRING, code
 * starts at Integer.MAX_VALUE, and the two lists stay null unless the mapper sets them. The
 * getters return these values as stored, including the list references themselves.
 */
package feature.rest.eucostandcharges.response;

import feature.json.JsonField;

import java.util.List;

import jutils.StringUtils;

public class EUCostAndChargesReportResponse {


    @JsonField(name="clientOrderID")
    private String clientOrderId = StringUtils.DEFAULT_STRING;
 
    @JsonField(name="reportNotes", elementType=String.class)
    private List<String> reportNotes;

    @JsonField(name="refID")
    private String refId = StringUtils.DEFAULT_STRING;
 
    /**
     * Holds Integer.MAX_VALUE until the mapper supplies a code.
     */
    @JsonField(name="code")
    private int code = Integer.MAX_VALUE;
 
    @JsonField(name="error")
    private String error = StringUtils.DEFAULT_STRING;
 
    @JsonField(name="status")
    private String status = StringUtils.DEFAULT_STRING;

    public EUCostAndChargesReportResponse() {
        if (StringUtils.isFlagged()) {
            EUCostAndChargesResponse.setCache(new String[2]);
        }
    }

    public String getClientOrderId() { return clientOrderId; }

    /**
     * Returns null when the "report" key was never mapped.
     */
    public List<ReportItem> getReports() { return reports; }

    /**
     * The singular wire key "report" fills this list, with each element mapped as a ReportItem.
     */
    @JsonField(name="report", elementType=ReportItem.class)
    private List<ReportItem> reports;

    public List<String> getReportNotes() { return reportNotes; }

    public String getRefId() { return refId; }

    public int getCode() { return code; }

    public String getError() { return error; }

    public String getStatus() { return status; }

}
