/*
 * Turns a margin response into a report by two entry points: parse takes raw response text, and
 * createReport takes a response already split into status attributes, XML and files. Both first
 * run checkServerError, then hand readable XML to read. read builds a DOM and descends through
 * segment, classGroup, scenarioGroup and scenario. One map of per-contract scans per segment is
 * passed down that chain, so each PriceScan is stored both on its scenario and on its contract's
 * collection. At every level, elements the report does not know go to custom. The attribute
 * helpers fall back on missing or bad numbers, while values throws.
 */
package com.ib.risknav.odm.briefmargin.impl;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.util.DomUtils;
import com.ib.jolt.util.PropertiesUtils;
import com.ib.jolt.util.log.LogWriter;
import com.ib.risknav.odm.briefmargin.BriefMarginReport;
import com.ib.risknav.odm.briefmargin.BriefMarginResponseParserWithFiles;
import com.ib.risknav.odm.briefmargin.BriefMarginUtils;
import com.ib.risknav.odm.briefmargin.MarginBean;
import com.ib.risknav.odm.briefmargin.MarginResponse;
import com.ib.risknav.odm.briefmargin.ScenarioGroup$Type;
import com.ib.risknav.var.ServerErrorException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds a {@link BriefMarginReport} from the XML of a margin response. The report element holds
 * the to-USD rates, the margins, the excluded contracts and the segments; a segment holds its
 * margin and class groups, a class group its contracts and scenario groups, a scenario group its
 * scenarios, and a scenario the price scan values of the contracts. A NOK answer gives a report
 * with the error only; a NOK answer with a server reason throws.
 */
public final class BriefMarginParser {

	private static final String RATE_NODE = "Rate";						//$NON-NLS-1$
	private static final String MARGIN_NODE = "Margin";					//$NON-NLS-1$
	private static final String EXCLUDED_NODE = "Excluded";				//$NON-NLS-1$
	private static final String SEGMENT_NODE = "Segment";				//$NON-NLS-1$
	private static final String CLASS_GROUP_NODE = "ClassGroup";		//$NON-NLS-1$
	private static final String CONTRACT_NODE = "Contract";				//$NON-NLS-1$
	private static final String SCENARIO_GROUP_NODE = "ScenarioGroup";	//$NON-NLS-1$
	private static final String SCENARIO_NODE = "Scenario";				//$NON-NLS-1$
	private static final String PRICE_SCAN_NODE = "PriceScan";			//$NON-NLS-1$

	private static final String CMD_ATTR = "cmd";						//$NON-NLS-1$
	private static final String REASON_ATTR = "reason";					//$NON-NLS-1$
	private static final String CODE_ATTR = "code";						//$NON-NLS-1$
	private static final String NOK = "NOK";							//$NON-NLS-1$

	private BriefMarginParser() {
	}

	/**
	 * The report of a plain response: either the report XML or a NOK answer.
	 *
	 * @param elementParsers parsers of further elements by name; may be null
	 * @throws ParseException when the XML cannot be read
	 * @throws ServerErrorException when the server answered with an error reason
	 */
	public static BriefMarginReport parse(String xml, Map<String, XmlElementParser<?>> elementParsers)
			throws ParseException, ServerErrorException {
		// Keys are compared ignoring case, so cmd, reason and code are found whatever case the
		// server used.
		Map<String, String> attributes = new TreeMap<>(MarginResponse.IGNORE_CASE_KEY_COMPARATOR);
		String trimmed = xml.trim();
		// Only the first 16 characters are compared, ignoring case, after the trim, so leading
		// whitespace or "<XML><RESULT>nok" still takes the NOK path.
		if (trimmed.regionMatches(true, 0, "<xml><result>NOK", 0, 16)) {
			MarginResponse.parseXMLNOK(trimmed, attributes);
			// This throws when the NOK carries a reason; otherwise the report holds the status
			// only, with no XML.
			checkServerError(attributes);
			return new BriefMarginBuilder(new MarginResponse(attributes, null)).build();
		}
		// Plain report XML carries no status of its own, so cmd is set to OK before the elements
		// are read.
		attributes.put(CMD_ATTR, "OK");
		return read(trimmed, new MarginResponse(attributes, trimmed), elementParsers, Collections.emptyMap());
	}

	/**
	 * The report of a response that came in parts, with files: its status attributes, its XML and
	 * its files. Null when an OK response carries XML that cannot be read.
	 *
	 * @throws ServerErrorException when the server answered with an error reason
	 */
	public static BriefMarginReport createReport(BriefMarginResponseParserWithFiles parser) throws ServerErrorException {
		Map<String, String> attributes = new TreeMap<>(MarginResponse.IGNORE_CASE_KEY_COMPARATOR);
		// The attributes are copied into a case-insensitive map, so the lookups below match keys
		// regardless of their case.
		attributes.putAll(parser.getAttributes());
		MarginResponse.adjustParamsIfNeeded(attributes);
		// The check runs after adjustParamsIfNeeded, so it sees the adjusted attributes.
		checkServerError(attributes);
		byte[] content = parser.getXmlContent();
		// The trim lets a whitespace-only body count as empty in the test below.
		String xml = content == null ? null : new String(content, StandardCharsets.UTF_8).trim();
		if (!parser.getFileErrors().isEmpty()) {
			LogWriter.Warn(BriefMarginParser.class, "Files with errors", parser.getFileErrors());
		}
		MarginResponse response = new MarginResponse(attributes, xml);
		// Because && binds tighter than ||, this means: no XML, or a NOK that is not transferable.
		// Example: cmd "nok", XML present, not transferable gives a report with status and files
		// but no elements read.
		if (xml == null || xml.isEmpty() || NOK.equalsIgnoreCase(attributes.get(CMD_ATTR)) && !response.isTransferable()) {
			BriefMarginBuilder builder = new BriefMarginBuilder(response);
			builder.addFiles(parser.getFiles());
			return builder.build();
		}
		try {
			// Element parsers are null here, so read uses an empty map and every element it does
			// not know is only logged.
			return read(xml, response, null, parser.getFiles());
		} catch (ParseException e) {
			LogWriter.Error(BriefMarginParser.class, e);
			// Unlike parse, an unreadable body is logged and gives null rather than an exception.
			return null;
		}
	}

	/** A NOK answer naming a reason is a server error, reported as "code=... reason=...". */
	private static void checkServerError(Map<String, String> attributes) throws ServerErrorException {
		String reason = attributes.get(REASON_ATTR);
		if (NOK.equalsIgnoreCase(attributes.get(CMD_ATTR)) && reason != null) {
			// Example message: "code=7 reason=busy". When no code attribute is present, the text
			// reads "code=null".
			throw new ServerErrorException(CODE_ATTR + "=" + attributes.get(CODE_ATTR) + " " + REASON_ATTR + "=" + reason);
		}
	}

	private static BriefMarginReport read(String xml, MarginResponse response, Map<String, XmlElementParser<?>> elementParsers,
			Map<String, byte[]> files) throws ParseException {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// The protection is set on the factory before newDocumentBuilder, so the builder made
			// from it carries those settings.
			PropertiesUtils.protectAgainstXXE(factory);
			Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
			root = document.getDocumentElement();
		} catch (Exception e) {
			// Any failure, whether builder setup or parsing, becomes a ParseException at offset 0
			// with the original exception kept as its cause.
			ParseException pe = new ParseException("Invalid margin report: " + e.getLocalizedMessage(), 0);
			pe.initCause(e);
			throw pe;
		}
		// A wrong root element is only warned about, and reading goes on.
		if (!BriefMarginUtils.TAG_MARGIN_STUDY.equals(root.getNodeName())) {
			LogWriter.Warn(BriefMarginParser.class, "unknown root node", root.getNodeName());
		}
		Map<String, XmlElementParser<?>> parsers = elementParsers == null ? Collections.emptyMap() : elementParsers;

		BriefMarginBuilder builder = new BriefMarginBuilder(response);
		NamedNodeMap attrs = root.getAttributes();
		builder.setId(attr(attrs, "id"));
		builder.setName(attr(attrs, "name"));
		builder.setDescription(attr(attrs, "description"));
		// Boolean.parseBoolean gives false for a missing value or any text other than "true" in
		// any case.
		builder.setSnapshot(Boolean.parseBoolean(attr(attrs, "snapshot")));
		builder.setTimeStamp(attr(attrs, "timeStamp"));
		String base = attr(attrs, "baseCurrency");
		builder.setBaseCurrency(base == null ? null : Currency.valueOf(base));
		// A missing or unreadable rate falls back to 1.0.
		builder.setBaseToUsdRate(number(attrs, "baseToUsdRate", 1.0));
		builder.computeTotalMargin();

		// Duplicate Rate elements for one currency keep the last one; a missing toUsd is stored as
		// NaN.
		Map<Currency, Double> rates = new HashMap<>();
		Set<ContractID> excluded = new HashSet<>();
		// Children are visited in document order, so margins and segments reach the builder in
		// that order.
		for (Element child : children(root)) {
			String tag = child.getNodeName();
			NamedNodeMap a = child.getAttributes();
			if (RATE_NODE.equals(tag)) {
				rates.put(Currency.valueOf(attr(a, "currency")), number(a, "toUsd", Double.NaN));
			} else if (MARGIN_NODE.equals(tag)) {
				builder.addMargin(margin(child));
			} else if (EXCLUDED_NODE.equals(tag)) {
				excluded.add(ContractID.valueOf(attr(a, "conid")));
			} else if (SEGMENT_NODE.equals(tag)) {
				builder.addSegment(segment(child, parsers));
			} else {
				custom(child, parsers);
			}
		}
		// The rates and excluded contracts are handed over only after the loop, when they are
		// complete.
		builder.setToUsdRates(rates);
		builder.setExcludedConids(excluded);
		builder.addFiles(files);
		return builder.build();
	}

	private static SegmentImpl segment(Element element, Map<String, XmlElementParser<?>> parsers) throws ParseException {
		// Stays null when the segment has no Margin child; with several, the last one wins.
		MarginBean margin = null;
		List<ClassGroupImpl> groups = new ArrayList<>();
		// One map per segment is shared by all its class groups, so a contract scanned in two
		// groups collects every scenario in one entry. Insertion order follows each contract's
		// first PriceScan.
		Map<ContractID, ContractPriceScans> scans = new LinkedHashMap<>();
		for (Element child : children(element)) {
			String tag = child.getNodeName();
			if (MARGIN_NODE.equals(tag)) {
				margin = margin(child);
			} else if (CLASS_GROUP_NODE.equals(tag)) {
				groups.add(classGroup(child, scans, parsers));
			} else {
				custom(child, parsers);
			}
		}
		SegmentImpl segment = new SegmentImpl(attr(element.getAttributes(), "name"), groups, scans.values(), margin);
		String valid = attr(element.getAttributes(), "valid");
		// Valid defaults to true when the attribute is absent; any text other than "true" gives
		// false.
		segment.setValid(valid == null || Boolean.parseBoolean(valid));
		return segment;
	}

	private static ClassGroupImpl classGroup(Element element, Map<ContractID, ContractPriceScans> scans,
			Map<String, XmlElementParser<?>> parsers) throws ParseException {
		NamedNodeMap attrs = element.getAttributes();
		List<ContractID> contracts = new ArrayList<>();
		// ScenarioGroup elements are held back until all children are seen, so the contract count
		// is complete even when Contract elements come after them.
		List<Element> groupElements = new ArrayList<>();
		for (Element child : children(element)) {
			String tag = child.getNodeName();
			if (CONTRACT_NODE.equals(tag)) {
				contracts.add(ContractID.valueOf(attr(child.getAttributes(), "conid")));
			} else if (SCENARIO_GROUP_NODE.equals(tag)) {
				groupElements.add(child);
			} else {
				custom(child, parsers);
			}
		}
		List<ScenarioGroupImpl> groups = new ArrayList<>();
		for (Element groupElement : groupElements) {
			// Every scenario of every group is built with this class group's contract count.
			groups.add(scenarioGroup(groupElement, contracts.size(), scans, parsers));
		}
		String base = attr(attrs, "base");
		// A missing base attribute gives ContractID.INVALID_CONID rather than null.
		return new ClassGroupImpl(attr(attrs, "name"), base == null ? ContractID.INVALID_CONID : ContractID.valueOf(base),
				contracts, groups);
	}

	private static ScenarioGroupImpl scenarioGroup(Element element, int contractCount, Map<ContractID, ContractPriceScans> scans,
			Map<String, XmlElementParser<?>> parsers) throws ParseException {
		NamedNodeMap a = element.getAttributes();
		// A missing inProd gives 0, and the cast truncates, so 2.9 becomes 2. The other amounts
		// default to NaN so that "absent" stays distinct from zero, and activeScenario defaults to
		// -1.
		ScenarioGroupImpl group = new ScenarioGroupImpl((int) number(a, "inProd", 0))
				.setName(attr(a, "name"))
				.setDescription(attr(a, "description"))
				.setUp(number(a, "up", Double.NaN))
				.setDown(number(a, "down", Double.NaN))
				.setExtremeUp(number(a, "extremeUp", Double.NaN))
				.setExtremeDown(number(a, "extremeDown", Double.NaN))
				.setMarkPrice(number(a, "markPrice", Double.NaN))
				.setMarkToSettlement(Boolean.parseBoolean(attr(a, "markToSettlement")))
				.setScanning(number(a, "scanning", Double.NaN))
				.setMinimum(number(a, "minimum", Double.NaN))
				.setAdditional(number(a, "additional", Double.NaN))
				.setMaintenance(number(a, "maintenance", Double.NaN))
				.setCoverFraction(number(a, "coverFraction", Double.NaN))
				.setActivePrice(number(a, "activePrice", Double.NaN))
				.setCoverFractionExtremeUp(number(a, "coverFractionExtremeUp", Double.NaN))
				.setCoverFractionExtremeDown(number(a, "coverFractionExtremeDown", Double.NaN))
				.setType(ScenarioGroup$Type.fromMarginResponseString(attr(a, "type")))
				.setActiveScenarioId((int) number(a, "activeScenario", -1));
		List<ScenarioImpl> scenarios = new ArrayList<>();
		for (Element child : children(element)) {
			if (SCENARIO_NODE.equals(child.getNodeName())) {
				scenarios.add(scenario(child, group, contractCount, scans, parsers));
			} else {
				custom(child, parsers);
			}
		}
		// Each ScenarioImpl already got the group at construction; the list is set only once all
		// of them are built.
		group.setScenarios(scenarios);
		return group;
	}

	private static ScenarioImpl scenario(Element element, ScenarioGroupImpl group, int contractCount,
			Map<ContractID, ContractPriceScans> scans, Map<String, XmlElementParser<?>> parsers) throws ParseException {
		NamedNodeMap a = element.getAttributes();
		// The id is null when the attribute is missing or unreadable. A fractional id is
		// truncated, so "3.7" becomes 3.
		Integer id = integer(a, "id");
		ScenarioImpl scenario = new ScenarioImpl(attr(a, "name"), attr(a, "description"), id, integer(a, "base"),
				attr(a, "volMove"), contractCount, group);
		for (Element child : children(element)) {
			if (PRICE_SCAN_NODE.equals(child.getNodeName())) {
				ContractID conid = ContractID.valueOf(attr(child.getAttributes(), "conid"));
				PriceScanScenarioImpl scan = new PriceScanScenarioImpl(conid, scenario.getId(), scenario,
						values(attr(child.getAttributes(), "values")));
				scenario.addPriceScan(scan);
				// The scan is stored twice: on its scenario, and under its contract in the segment
				// map. computeIfAbsent creates the contract's entry on its first PriceScan.
				scans.computeIfAbsent(conid, ContractPriceScans::new).addScenario(scan);
			} else {
				custom(child, parsers);
			}
		}
		return scenario;
	}

	private static MarginBean margin(Element element) {
		NamedNodeMap a = element.getAttributes();
		String currency = attr(a, "currency");
		// Missing attributes give a null currency, zero initial and maintenance amounts, and a
		// to-USD rate of 1.0.
		return new MarginBean(currency == null ? null : Currency.valueOf(currency), number(a, "initial", 0.0),
				number(a, "maintenance", 0.0), number(a, "toUsd", 1.0));
	}

	/** Hands an element the report does not read to the parser registered for its name. */
	private static void custom(Element element, Map<String, XmlElementParser<?>> parsers) throws ParseException {
		XmlElementParser<?> parser = parsers.get(element.getNodeName());
		if (parser != null) {
			// The parser's return value is discarded, and a ParseException it throws aborts the
			// whole read.
			parser.parse(element);
		} else {
			LogWriter.Warn(BriefMarginParser.class, "unknown node", element.getNodeName());
		}
	}

	private static List<Element> children(Element element) {
		List<Element> result = new ArrayList<>();
		NodeList nodes = element.getChildNodes();
		for (int i = 0, n = nodes.getLength(); i < n; ++i) {
			Node node = nodes.item(i);
			// Text, whitespace and comment nodes are skipped, so only element children are walked.
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				result.add((Element) node);
			}
		}
		return result;
	}

	private static String attr(NamedNodeMap attributes, String name) {
		return DomUtils.getAttributeIfPresent(attributes, name);
	}

	/** The number of the attribute; the fallback when it is missing. */
	private static double number(NamedNodeMap attributes, String name, double fallback) {
		String value = attr(attributes, name);
		// Blank text counts as missing. Example: " 2.5 " gives 2.5, while "abc" logs a warning and
		// returns the fallback.
		if (value == null || value.trim().isEmpty()) {
			return fallback;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			LogWriter.Warn(BriefMarginParser.class, "invalid number", name, value);
			return fallback;
		}
	}

	private static Integer integer(NamedNodeMap attributes, String name) {
		double value = number(attributes, name, Double.NaN);
		// NaN, whether from a missing value, a bad value or the literal "NaN", becomes null;
		// otherwise the value is truncated toward zero.
		return Double.isNaN(value) ? null : (int) value;
	}

	/** The values of a price scan, separated by spaces or commas. */
	private static double[] values(String text) throws ParseException {
		if (text == null || text.trim().isEmpty()) {
			return new double[0];
		}
		// Splitting on runs of whitespace and commas turns "1, 2  3" into three values. The trim
		// comes first so the split yields no leading empty token.
		String[] parts = text.trim().split("[\\s,]+");
		double[] values = new double[parts.length];
		for (int i = 0; i < parts.length; i++) {
			try {
				values[i] = Double.parseDouble(parts[i]);
			} catch (NumberFormatException e) {
				// Unlike number, a bad value here throws. The error offset is the token's index,
				// not a character position.
				throw new ParseException("Invalid price scan value: " + parts[i], i);
			}
		}
		return values;
	}
}
