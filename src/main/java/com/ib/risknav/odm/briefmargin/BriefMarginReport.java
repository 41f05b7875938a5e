package com.ib.risknav.odm.briefmargin;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * A margin report of a portfolio as the server computed it: the margin per currency and in
 * total, the segments with their scenario price scans, and the files that came with it.
 */
public interface BriefMarginReport {

    boolean isTransferable();

    boolean isValid();

    /** The response the report was parsed from. */
    MarginResponse getResponse();

    /** True for a report kept as a snapshot of a margin study. */
    boolean isSnapshot();

    String getName();

    String getDscription();

    String getId();

    /** Files sent with the report, by name. */
    Map<String, byte[]> getFiles();

    String getXML();

    String getTimeStamp();

    Currency getBaseCurrency();

    double getBaseToUsdExchangeRate();

    double getToUsdExhcangeRate(Currency ccy);

    Set<Currency> getMarginCurrencies();

    MarginBean getMargin(Currency ccy);

    MarginBean getTotalMargin();

    /** Contracts the margin calculation left out. */
    Set<ContractID> getExcludedConids();

    int getExcludedConidCount();

    String getErrorMsgKey();

    boolean hasErrorMsg();

    Double getWithdrawableCash(Currency ccy);

    Set<String> getSegmentNames();

    Segment getSegmentByName(String segName);

    Collection<Segment> getSegments();

    /** Writes the report to the log. */
    void dump();
}
