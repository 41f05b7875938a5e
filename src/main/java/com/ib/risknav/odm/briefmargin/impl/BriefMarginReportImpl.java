/*
 * Holds a finished brief-margin report and answers queries on it. Validity, transferability, error
 * keys and XML are read through from the margin response on each call. Margins, total margin,
 * exchange rates, excluded contracts and files are kept as supplied at construction. Segments are
 * re-indexed by name into a map, and that map backs the name, lookup, listing and dump methods.
 */
package com.ib.risknav.odm.briefmargin.impl;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.risknav.odm.briefmargin.BriefMarginReport;
import com.ib.risknav.odm.briefmargin.MarginBean;
import com.ib.risknav.odm.briefmargin.MarginResponse;
import com.ib.risknav.odm.briefmargin.Segment;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

class BriefMarginReportImpl implements BriefMarginReport{

	private final String timeStamp;
	private final Set<ContractID> excludedConids;
	private final Currency baseCurrency;
	private final double baseToUsdRate;
	private final Map<Currency, MarginBean> margins = new HashMap<>();
	private final MarginBean totalMargin;
	/**
	 * Filled from the constructor's toUsdRates argument and read only by getWithdrawableCash.
	 */
	private Map<Currency, Double> withdrawableCash;
	private final Map<String, Segment> segmentsByName;
	private final MarginResponse response;
	private final boolean snapshot;
	private final String name;
	private final String description;
	private final String id;
	private Map<String,byte[]> files;
	
	BriefMarginReportImpl(boolean snapshot, String id, String name, String description,
			MarginResponse response,
			String timeStamp, Set<ContractID> excludedConids,
			Currency baseCurrency, double baseToUsdRate,
			Map<Currency, MarginBean> margins, MarginBean totalMargin, 
			Map<Currency, Double> toUsdRates,
			Collection<SegmentImpl> segments, 
			Map<String,byte[]> files) {
		super();
		this.name = name;
		this.description = description;
		this.response = response;
		
		this.snapshot = snapshot;
		this.timeStamp = timeStamp;
		this.excludedConids = excludedConids;
		this.baseCurrency = baseCurrency;
		this.baseToUsdRate = baseToUsdRate;
		// Margins are copied into this report's own map, so later changes to the caller's map do
		// not reach the report. The other collections are kept as passed.
		this.margins.putAll(margins);
		this.totalMargin = totalMargin;
		this.withdrawableCash = toUsdRates;
		// Collectors.toMap throws IllegalStateException if two segments share a name. Each
		// SegmentImpl is widened to Segment through asSegment.
		this.segmentsByName = segments == null? null : segments.stream().collect(Collectors.toMap(Segment::getName, BriefMarginReportImpl::asSegment));
		this.id = id;
		// A read-only view over the given map, not a copy, so later changes to the caller's map
		// still show through.
		this.files = Collections.unmodifiableMap(files);
	}
    
	@Override
	public boolean isTransferable() {
		return response.isTransferable();
	}
	
	@Override
	public boolean isValid() {
		return response.isValid();
	}
	
	@Override
	public MarginResponse getResponse() {
		return response;
	}
	
	@Override
	public boolean isSnapshot() {
		return snapshot;
	}
	@Override
	public String getName() {
		return name;
	}
	@Override
	public String getDscription() {
		return description;
	}
	@Override
	public String getId() {
		return id;
	}
	@Override
	public Map<String, byte[]> getFiles() {
		return files;
	}
	@Override
	public String getXML() {
		return response.getXml();
	}
	@Override
	public String getTimeStamp() {
		return timeStamp;
	}
	@Override
	public Currency getBaseCurrency() {
		return baseCurrency;
	}
	@Override
	public double getBaseToUsdExchangeRate() {
		return baseToUsdRate;
	}
	@Override
	public double getToUsdExhcangeRate(Currency ccy) {
		MarginBean marginBean = margins.get(ccy);
		// NaN rather than zero marks a currency with no margin entry. For example, a report
		// holding only USD and EUR margins returns NaN for any other currency.
		return (marginBean == null) ? Double.NaN : marginBean.getToUsdExchangeRate();
	}
	@Override
	public Set<Currency> getMarginCurrencies() {
		return Collections.unmodifiableSet(margins.keySet());
	}
	@Override
	public MarginBean getMargin(Currency ccy) {
		return margins.get(ccy);
	}
	@Override
	public MarginBean getTotalMargin() {
		return totalMargin;
	}
	
	@Override
	public Set<ContractID> getExcludedConids() {
		return excludedConids;
	}

	@Override
	public int getExcludedConidCount() {
		// A null exclusion set counts as zero, although getExcludedConids returns it as null.
		return (excludedConids == null) ? 0 : excludedConids.size();
	}
	@Override
	public String getErrorMsgKey() {
		return response.getErrorMsgKey();
	}

	@Override
	public boolean hasErrorMsg() {
		return response.hasErrorMsg();
	}

	@Override
	public Double getWithdrawableCash(Currency cccy) {
		// A currency missing from the map yields 0.0 instead of null.
		return withdrawableCash.getOrDefault(cccy, 0.0);
	}
	@Override
	public Set<String> getSegmentNames(){
		return segmentsByName.keySet();
	}
	@Override
	public Segment getSegmentByName(String segName) {
		return segmentsByName.get(segName);
	}
	@Override
	public void dump() {
		// Prints each entry as the segment name, then " - ", then whatever that segment's own dump
		// writes.
		segmentsByName.entrySet().stream().forEach(BriefMarginReportImpl::printEntry);
	}
	@Override
	public Collection<Segment> getSegments() {
		return segmentsByName.values();
	}

	private static void printEntry(Map.Entry<String,Segment> entry) {
		System.out.print(entry.getKey() + " - ");
		entry.getValue().dump();
	}
	/**
	 * Used as a method reference so that toMap produces Segment values from SegmentImpl elements.
	 */
	private static Segment asSegment(SegmentImpl seg) {
		return seg;
	}
}
