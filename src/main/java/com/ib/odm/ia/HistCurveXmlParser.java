/*
 * Parses a historical implied-volatility curve reply from XML into a HistVolCurve$Response.
 * fromXml builds a DOM, reads the root's cid, d and e attributes into the response, and then hands
 * each ivfn child to addCurve. addCurve combines parseKey, which reads the element's attributes,
 * with parseFitCurve, which reads its comma-separated text, and stores the pair only when both
 * succeed. parseFitCurve relies on parseTimestamp, which creates one DateFormat on first use and
 * then reuses it. Any exception escaping the parse yields an error response instead of a partial
 * one.
 */
package com.ib.odm.ia;

import com.ib.jolt.ref.IVFitCurve;
import com.ib.jolt.ref.IvCurveFit;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.DomUtils;
import com.ib.jolt.util.PropertiesUtils;
import com.ib.jolt.util.log.LogWriter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import calvarel.Directory;

/**
 * Static helper that turns a HistCurves XML reply into a HistVolCurve$Response, one curve per ivfn
 * element.
 */
class HistCurveXmlParser
{
	/**
	 * Splits an ivfn element's text into the fit type code, the fit parameters and an optional
	 * trailing timestamp.
	 */
	private static final String SEPARATOR = ",";
	private static final String ROOT_ELEMENT = "HistCurves";
	private static final String CURVE_ELEMENT = "ivfn";

	private static final String CONID_ATTR = "cid";
	private static final String DATE_ATTR = "d";
	private static final String TIME_ATTR = "e";
	private static final String CURRENCY_ATTR = "ccy";
	private static final String EXCHANGE_ATTR = "exch";
	private static final String PRODUCT_ID_ATTR = "pid";
	private static final String MULTIPLIER_ATTR = "m";

	private HistCurveXmlParser()
	{
	}

	/**
	 * Converts text with XML representation of the response into a Response instance.
	 * @param requestId request ID where the response xml comes from
	 * @param xml response XML
	 * @return parsed message
	 */
    public static HistVolCurve$Response fromXml(String requestId, String xml)
	{
    	HistVolCurve$Response resp;
		try
		{
			InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// The factory is configured before newDocumentBuilder is called, because a builder
			// takes its settings from the factory when it is created.
			PropertiesUtils.protectAgainstXXE(dbf);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);

			Node root = doc.getDocumentElement();
			String rootName = root.getNodeName();
			// A wrong root name is only logged; its attributes and children are still read.
			if (!ROOT_ELEMENT.equals(rootName))
				LogWriter.Warn(HistVolCurve$Response.class, "unknown root node", rootName);

			NamedNodeMap attrs = root.getAttributes();
			String cid = DomUtils.getAttributeIfPresent(attrs, CONID_ATTR);
			String d = DomUtils.getAttributeIfPresent(attrs, DATE_ATTR);
			String e = DomUtils.getAttributeIfPresent(attrs, TIME_ATTR);

			resp = new HistVolCurve$Response(requestId, cid, d, e);

			NodeList children = root.getChildNodes();
			// Text and other non-element children, such as whitespace between elements, are
			// skipped without a warning; only unrecognised elements are logged.
			for(int i = 0, L = children.getLength(); i < L; ++i){
				Node n = children.item(i);
				String name = n.getNodeName();
				if (CURVE_ELEMENT.equals(name)){
					addCurve(n, resp);
				} else if (n.getNodeType() == Node.ELEMENT_NODE){
					LogWriter.Warn(HistVolCurve$Response.class, "unknown node", name);
				}
			}
		}
		catch (Exception e)
		{
			// Any failure, whether in encoding, a malformed document or an exception thrown while
			// adding a curve, discards the curves collected so far and returns a response carrying
			// the exception text.
			resp = new HistVolCurve$Response(requestId, e.toString());
		}

		return resp;
	}

	private static void addCurve(Node n, HistVolCurve$Response resp){
		// Both parts are parsed and traced before the null check, so a rejected curve still
		// appears in the trace log with its null part.
		HistVolCurve$Key key = parseKey(n);
		IVFitCurve curve = parseFitCurve(n.getTextContent());
		LogWriter.Trace(HistVolCurve$Response.class, resp.getRequestId(), key, curve);
		if (key == null || curve == null)
			return;

		resp.curves.put(key, curve);
	}

	private static IVFitCurve parseFitCurve(String s){
		List<String> params = Arrays.asList(s.split(SEPARATOR));
		Iterator<String> itr = params.iterator();

		if (!itr.hasNext()){
			LogWriter.Error(HistVolCurve$Response.class, "Missing fit type", s);
			return null;
		}

		// The first token is the numeric fit type code; the remaining tokens stay in the iterator
		// for ft.parse.
		String sFitType = itr.next();
		// A non-numeric code drops only this curve.
		IVFitCurve.FitType ft;
		try {
			ft = IVFitCurve.FitType.decode(Integer.parseInt(sFitType));
		} catch (NumberFormatException x) {
			ft = IVFitCurve.FitType.Unknown;
		}

		if (ft == IVFitCurve.FitType.Unknown){
			LogWriter.Error(HistVolCurve$Response.class, "Unknown fit type", sFitType);
			return null;
		}

		IvCurveFit fit = null;
		try {
			// ft.parse consumes the fit parameters from the shared iterator and leaves it at the
			// optional timestamp; running out of tokens or reading a bad number ends in the
			// invalid-fit branch below.
			fit = ft.parse(itr);

			if (fit == null) {
				LogWriter.Warn(HistVolCurve$Response.class, "value of minK and/or maxK is 'None'", ft, s);
				return null;
			}
		} catch (NoSuchElementException | NumberFormatException e){
			// ignore it here, handled below
		}

		if (fit == null){
			LogWriter.Error(HistVolCurve$Response.class, "Invalid fit", ft, s);
			return null;
		}

		Expiry e = null;

		// A missing timestamp is allowed and gives a null expiry; a bad timestamp is logged and
		// also leaves the expiry null rather than dropping the curve.
		if (itr.hasNext()){
			String sTimestamp = itr.next();
			// Separators are removed so that the digits fit the yyyyMMddHHmmss pattern, e.g. a
			// token written with dashes, spaces and colons reduces to its 14 digits.
			String sDigits = NON_DIGITS_PATTERN.matcher(sTimestamp).replaceAll("");
			try {
				long l = parseTimestamp(sDigits);
				e = new Expiry(l);
			} catch (ParseException x) {
				LogWriter.Error(HistVolCurve$Response.class, "Invalid timestamp", x.getMessage());
			} catch (NullPointerException x) {
				LogWriter.Warn(HistVolCurve$Response.class, "No date formatter");
			}
		}

		return new IVFitCurve(ft, null, null, fit, e);
	}


	private static final Pattern NON_DIGITS_PATTERN = Pattern.compile("[^0-9]+");
	/**
	 * Set by parseTimestamp on its first call and reused by every later call.
	 */
	private static DateFormat dateFormat;

	private static HistVolCurve$Key parseKey(Node n){
		NamedNodeMap attrs = n.getAttributes();
		String cid = DomUtils.getAttributeIfPresent(attrs, CONID_ATTR);
		String date = DomUtils.getAttributeIfPresent(attrs, DATE_ATTR);
		String time = DomUtils.getAttributeIfPresent(attrs, TIME_ATTR);
		String ccy = DomUtils.getAttributeIfPresent(attrs, CURRENCY_ATTR);
		String exch = DomUtils.getAttributeIfPresent(attrs, EXCHANGE_ATTR);
		String mult = DomUtils.getAttributeIfPresent(attrs, MULTIPLIER_ATTR);

		String productId = DomUtils.getAttributeIfPresent(attrs, PRODUCT_ID_ATTR);

		ContractID conid = ContractID.valueOf(cid);

		// A curve without both the date and the time attribute gets no key and is dropped by
		// addCurve.
		if (date == null || time == null){
			LogWriter.Error(HistVolCurve$Response.class, "Missing date", date, time);
			return null;
		}

		// Keys hold digits only, so the same date written with different separators gives equal
		// strings.
		date = NON_DIGITS_PATTERN.matcher(date).replaceAll("");
		time = NON_DIGITS_PATTERN.matcher(time).replaceAll("");

		return new HistVolCurve$Key(conid, date, time, ccy, exch, productId, mult);

	}

	private static long parseTimestamp(String s) throws ParseException {
		// The formatter is looked up through the adapter's format tools only while the field is
		// still null; a null anywhere along that chain surfaces in parseFitCurve as the "No date
		// formatter" warning.
		if (dateFormat == null) dateFormat = Directory.getInstance().getIaAdapter().getFormatTools().getDateFormat("yyyyMMddHHmmss");

		Date date = dateFormat.parse(s);
		return date.getTime();
	}
}
