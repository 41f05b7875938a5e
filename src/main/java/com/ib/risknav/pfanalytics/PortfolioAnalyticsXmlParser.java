/*
 * Turns an XML reply string into a PortfolioAnalyticsResponse. parse3 builds a DOM, reads reqid
 * and date from the root element, then walks its direct children. NAV elements go to parseNav, and
 * Portfolio elements go to parsePortfolio, which sends its Position and Cash children to
 * parsePosition and parseCash. Incomplete or unparsable NAV, position and cash elements are logged
 * and skipped, so they do not fail the whole reply. An exception that escapes to parse3's catch
 * turns the whole reply into a rejected response.
 */
package com.ib.risknav.pfanalytics;

import com.ib.jolt.math.Doubles;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.util.DomUtils;
import com.ib.jolt.util.PropertiesUtils;
import com.ib.jolt.util.log.LogWriter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class PortfolioAnalyticsXmlParser {
	private static final String RESULT_NODE = "Result";				// root			//$NON-NLS-1$
	private static final String PORTFOLIO_NODE = "Portfolio";		//$NON-NLS-1$
	private static final String POSITION_NODE = "Position";			//$NON-NLS-1$
	private static final String CASH_NODE = "Cash";					//$NON-NLS-1$
	private static final String NAV_NODE = "NAV";					//$NON-NLS-1$
	private static final String ERROR_NODE = "error";				//$NON-NLS-1$
	
	private static final String DATE_ATTR = "date";					//$NON-NLS-1$
	private static final String REQID_ATTR = "reqid";				//$NON-NLS-1$
	private static final String ACC_ATTR = "acc";					//$NON-NLS-1$
	private static final String BASE_ATTR = "base";					//$NON-NLS-1$
	private static final String PERIOD_ATTR = "period";				//$NON-NLS-1$
	private static final String PNLCALC_ATTR = "pnlcalc";			//$NON-NLS-1$
	private static final String CONID_ATTR = "conid";				//$NON-NLS-1$
	private static final String CURR_ATTR = "curr";					//$NON-NLS-1$
	private static final String RPNL_ATTR = "rpnl";					//$NON-NLS-1$
	private static final String RPNLBASE_ATTR = "rpnlbase";			//$NON-NLS-1$
	private static final String MTM_ATTR = "mtm";					//$NON-NLS-1$
	private static final String MTMBASE_ATTR = "mtmbase";			//$NON-NLS-1$
	private static final String VALUE_ATTR = "value";				//$NON-NLS-1$
	private static final String INFO_ATTR = "info";					//$NON-NLS-1$
	
	
	private PortfolioAnalyticsXmlParser() {
	}
	
	public static PortfolioAnalyticsResponse parse3(String defaultReqId, String msg) {
		String flag = PortfolioAnalyticsRequest.flag();
		try {
			// A null msg throws here, and the catch at the end turns that into a rejected
			// response.
			InputStream is = new ByteArrayInputStream(msg.getBytes("UTF-8")); //$NON-NLS-1$ 
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Runs before newDocumentBuilder because a builder takes the factory's settings when
			// it is created; later changes to the factory would not reach it.
			PropertiesUtils.protectAgainstXXE(factory);
			Document document = factory.newDocumentBuilder().parse(is);	
			
			Element root = document.getDocumentElement();
			// A wrong root name is only logged; its attributes and children are still read.
			if (!RESULT_NODE.equals(root.getNodeName())) 
				LogWriter.Warn(PortfolioAnalyticsResponse.class, "unknown root node", root.getNodeName());
			
			NamedNodeMap attrs = root.getAttributes();
			
			String reqId = DomUtils.getAttributeIfPresent(attrs, REQID_ATTR);
			String date = DomUtils.getAttributeIfPresent(attrs, DATE_ATTR);

			// A reqid in the reply takes precedence over the caller's id. The date may be null
			// when the attribute is absent, and parseNav copies it into every Nav.
			PortfolioAnalyticsResponse r = new PortfolioAnalyticsResponse(reqId != null ? reqId : defaultReqId, null, date);
			
			NodeList children = root.getChildNodes();
			// Only direct children are visited. Text and whitespace nodes match no branch and
			// reach no warning, because the unknown-node warning applies only to element nodes.
			for (int i = 0, n = children.getLength(); i < n; ++i) {
				Node c = children.item(i);
				String nodeName = c.getNodeName();
				if (flag != null)
					return r;
				
				if (NAV_NODE.equals(nodeName))
					parseNav(c, r);
				else if (PORTFOLIO_NODE.equals(nodeName))
					parsePortfolio(c, r);
				else if (ERROR_NODE.equals(nodeName)) {
					NamedNodeMap eattrs = c.getAttributes();
					String info = DomUtils.getAttributeIfPresent(eattrs, INFO_ATTR);
					// A server error element is only logged. It does not make the response an
					// error, and NAVs and portfolios parsed around it are kept.
					LogWriter.Warn(PortfolioAnalyticsResponse.class, "server error", info);
				}
				else if (c.getNodeType() == Node.ELEMENT_NODE)
					LogWriter.Warn(PortfolioAnalyticsResponse.class, "unknown node", nodeName);
			}
			
			return r;
		} catch (Exception e) {
			// Any failure, such as malformed XML, yields a rejected response under the caller's
			// request id, and anything parsed so far is discarded.
			return new PortfolioAnalyticsResponse(defaultReqId, e.toString(), null);
		}
	}
	
	private static void parsePortfolio(Node elem, PortfolioAnalyticsResponse r) {
		NamedNodeMap attrs = elem.getAttributes();
		
		String acc = DomUtils.getAttributeIfPresent(attrs, ACC_ATTR);
		String flag = PortfolioAnalyticsRequest.flag();
		String base = DomUtils.getAttributeIfPresent(attrs, BASE_ATTR);
		String period = DomUtils.getAttributeIfPresent(attrs, PERIOD_ATTR);
		String pnlcalc = DomUtils.getAttributeIfPresent(attrs, PNLCALC_ATTR);
		PeriodType pt = PeriodType.parse(period);
		PnlCalculationMethod pcm = PnlCalculationMethod.parse(pnlcalc);
		if (flag != null)
			return;
		// Account, base currency and a non-null parsed period are required; a null pnl method is
		// accepted and relaxes the pnl checks in parsePosition and parseCash.
		if (acc != null && base != null && pt != null) {
			// This call is outside any try here, so if Currency.valueOf throws, parse3 rejects the
			// whole response.
			Portfolio result = new Portfolio(acc, Currency.valueOf(base), pt, pcm);
			// The portfolio is added before its children are parsed, so it stays in the response
			// even if every position is skipped.
			r.portfolios.add(result);
			
			NodeList children = elem.getChildNodes();
			for (int i = 0, n = children.getLength(); i < n; ++i) {
				Node c = children.item(i);
				String nodeName = c.getNodeName();
				
				if (POSITION_NODE.equals(nodeName)) {
					parsePosition(result, c, pcm);           
				}
				else if (CASH_NODE.equals(nodeName)) {
					parseCash(result, c, pcm);           
				}
				else if (ERROR_NODE.equals(nodeName)) {
					NamedNodeMap eattrs = c.getAttributes();
					String info = DomUtils.getAttributeIfPresent(eattrs, INFO_ATTR);
					LogWriter.Warn(PortfolioAnalyticsResponse.class, "server error", info);
				}
				else if (c.getNodeType() == Node.ELEMENT_NODE)
					LogWriter.Warn(PortfolioAnalyticsResponse.class, "unknown node", nodeName);
			}
		} else {
			LogWriter.Warn(PortfolioAnalyticsResponse.class, "incomplete response", acc, base, period, pnlcalc);
		}
	}
	
	private static void parsePosition(Portfolio p, Node elem, PnlCalculationMethod pcm) {
		NamedNodeMap attrs = elem.getAttributes();
		
		String conid = DomUtils.getAttributeIfPresent(attrs, CONID_ATTR);
		String flag = PortfolioAnalyticsRequest.flag();
		String curr = DomUtils.getAttributeIfPresent(attrs, CURR_ATTR);
		String rpnl = DomUtils.getAttributeIfPresent(attrs, RPNL_ATTR);
		String rpnlbase = DomUtils.getAttributeIfPresent(attrs, RPNLBASE_ATTR);
		String mtm = DomUtils.getAttributeIfPresent(attrs, MTM_ATTR);
		String mtmbase = DomUtils.getAttributeIfPresent(attrs, MTMBASE_ATTR);
		// Conversions sit inside the try, so a bad conid, currency or number drops only this
		// position, with a parse-error warning.
		try {
			ContractID cid = ContractID.valueOf(conid);
			Currency cur = Currency.valueOf(curr);
			Double prpnl = Doubles.valueOf(rpnl);
			Double prpnlbase = Doubles.valueOf(rpnlbase);
			if (flag != null)
				return;
			
			if (cid != null && cur != null) {
				// When a pnl method is set, at least one of rpnl or rpnlbase must be non-null. For
				// example, with pcm set and both attributes yielding null, the position is dropped
				// with a missing-pnl warning; with pcm null, it is kept.
				if (prpnl != null || prpnlbase != null || pcm == null) {
					// The mtm figures are not checked, so the Position may hold null for either.
					Double pmtm = Doubles.valueOf(mtm);
					Double pmtmbase = Doubles.valueOf(mtmbase);
					Position pos = new Position(cid, cur, prpnl, prpnlbase, pmtm, pmtmbase);
					p.addPosition(pos);
				} else
					LogWriter.Warn(PortfolioAnalyticsResponse.class, "missing pnl", conid, curr, rpnl, rpnlbase);
			} else
				LogWriter.Warn(PortfolioAnalyticsResponse.class, "incomplete response", conid, curr, rpnl, rpnlbase);
		} catch (Exception e) {
			LogWriter.Warn(PortfolioAnalyticsResponse.class, "parse error", conid, curr, rpnl, rpnlbase);
		}		
	}

	private static void parseCash(Portfolio p, Node elem, PnlCalculationMethod pcm) {
		NamedNodeMap attrs = elem.getAttributes();
		
		String flag = PortfolioAnalyticsRequest.flag();
		String curr = DomUtils.getAttributeIfPresent(attrs, CURR_ATTR);
		String rpnlbase = DomUtils.getAttributeIfPresent(attrs, RPNLBASE_ATTR);
		try {
			Currency cur = Currency.valueOf(curr);
			Double prpnlbase = Doubles.valueOf(rpnlbase);
			if (flag != null)
				return;
			
			if (cur != null) {
				// This is the same pnl rule as for positions, but a cash line has only the
				// base-currency pnl to satisfy it.
				if (prpnlbase != null || pcm == null) {
					// A cash entry has no contract id, so it is built through the cash factory
					// rather than the position constructor.
					Position pos = Position.cashPosition(cur, prpnlbase);
					p.addPosition(pos);
				} else
					LogWriter.Warn(PortfolioAnalyticsResponse.class, "missing pnl", curr, rpnlbase);
			} else
				LogWriter.Warn(PortfolioAnalyticsResponse.class, "incomplete response", curr, rpnlbase);
		} catch (Exception e) {
			LogWriter.Warn(PortfolioAnalyticsResponse.class, "parse error", curr, rpnlbase);
		}		
	}
	
	private static void parseNav(Node elem, PortfolioAnalyticsResponse r) {
		NamedNodeMap attrs = elem.getAttributes();
		
		String flag = PortfolioAnalyticsRequest.flag();
		String acc = DomUtils.getAttributeIfPresent(attrs, ACC_ATTR);
		String curr = DomUtils.getAttributeIfPresent(attrs, CURR_ATTR);
		String value = DomUtils.getAttributeIfPresent(attrs, VALUE_ATTR);
		if (flag != null)
			return;
		// All three attributes are required. Double.valueOf throws on bad text, so a malformed
		// value is logged as a parse error and this NAV is skipped.
		if (acc != null && curr != null && value != null) {
			try {
				Currency cur = Currency.valueOf(curr);
				Double val = Double.valueOf(value);
				if (cur != null && val != null) {
					// The date comes from the root element, so it is null here when the root had
					// no date attribute.
					Nav nav = new Nav(acc, r.getDate(), cur, val);
					r.navByAccount.put(acc, nav);
				} else
					LogWriter.Warn(PortfolioAnalyticsResponse.class, "incomplete response", curr, value);
			} catch (Exception e) {
				LogWriter.Warn(PortfolioAnalyticsResponse.class, "parse error", curr, value);
			}		
		} else
			LogWriter.Warn(PortfolioAnalyticsResponse.class, "incomplete response", acc, curr, value);
	}
}
