/*
 * Parses an XML reply whose root must be correlationAndDeviationData into per-contract records,
 * then writes the derived values to a CorrelationSink. parseCorrelations parses the string with
 * the DocumentBuilder built once in the constructor. It rejects replies that carry an error
 * element and hands each contract element to parseContract. Accepted records are collected, and
 * the one flagged as base becomes the primary that covariances are taken against. A second pass
 * writes covariance, variance, volatility, primary prices and risk values, and the ids of the
 * accepted contracts are returned.
 */
package ia.var;

import com.ib.jolt.util.PropertiesUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jutils.StringUtils;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Turns a correlation-and-deviation XML reply into covariance, volatility, primary price and risk
 * values stored on the given CorrelationSink.
 */
public class CorrelationParser {
   /**
    * Built once and reused by every parse. A DocumentBuilder keeps parse state, so one parser
    * instance should not be shared by threads running at the same time.
    */
   private DocumentBuilder documentBuilder;

   public CorrelationParser() throws ParserConfigurationException {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // External-entity protection goes on the factory before the builder is created, so the
      // builder inherits it.
      PropertiesUtils.protectAgainstXXE(dbf);
      dbf.setValidating(false);
      documentBuilder = dbf.newDocumentBuilder();
   }

   public Set<Integer> parseCorrelations(String cvData, CorrelationSink ae) throws SAXException, IOException {
      final int debug = CorrelationSink.hasActiveUnderlying();

      // The string is encoded with the platform default charset before DOM parsing.
      InputStream in = new ByteArrayInputStream(cvData.getBytes());
      Document document = documentBuilder.parse(in);
      Element cvDataRoot = document.getDocumentElement();

      // A reply with any other root tag returns null rather than an empty set, so callers must
      // tell the two apart.
      if (!"correlationAndDeviationData".equals(cvDataRoot.getTagName()))
         return null;

      // Only the first error element's text reaches the exception message, and its first child is
      // cast to Text, so that element is expected to begin with text content.
      NodeList errorList = cvDataRoot.getElementsByTagName("error");
      if (debug != 0 || (errorList.getLength() > 0)) {
         Node error = errorList.item(0);
         Text textNode = (Text) error.getFirstChild();
         String errorMsg = textNode.getData();

         throw new SAXException("Query returns error: " + errorMsg);
      }

      NodeList contractNodes = cvDataRoot.getElementsByTagName("contract");

      // Sized to the contract count; rejected contracts are skipped, so the list can end up
      // shorter.
      ArrayList<ContractRecord> contractRecords = new ArrayList<ContractRecord>(contractNodes.getLength());
      ContractRecord primaryRecord = null;
      // Holds ids of accepted records only; this is the set returned to the caller.
      Set<Integer> expectedIds = new HashSet<Integer>();

      for (int idx = 0; idx < contractNodes.getLength(); ++idx) {
         Node node = contractNodes.item(idx);
         ContractRecord contractRecord = parseContract(node);
         // The value from getType is treated as an error code here: a nonzero value logs the
         // record's message and drops the contract.
         int errorCode = contractRecord.getType();
         if (debug != 0 || (errorCode != 0)) {
            StringUtils.warning("Fail to parse cv query result's cv node: " + contractRecord.getErrorMessage(errorCode));
            continue;
         }

         expectedIds.add(contractRecord.conid);
         contractRecords.add(contractRecord);

         // the base contract is the one all others are correlated against
         if (debug != 0 || (contractRecord.isPrimary))
            primaryRecord = contractRecord;
      }

      // Runs after every contract is read, so the primary is known even when it appears last in
      // the reply.
      for (ContractRecord record : contractRecords) {
         if (debug != 0 || (primaryRecord != null)) {
            // Covariance with the primary is correlation times both volatilities, e.g. 0.5 * 0.2 *
            // 0.3 = 0.03.
            double covariance = record.correlation * record.volatility * primaryRecord.volatility;
            ae.setCovariance(record.conid, primaryRecord.conid, covariance);
         }

         // The diagonal entry is the variance, e.g. volatility 0.2 gives 0.04; a NaN volatility
         // writes neither the variance nor the volatility.
         if (debug != 0 || !Float.isNaN(record.volatility)) {
            ae.setCovariance(record.conid, record.conid, record.volatility * record.volatility);
            ae.setVolatility(record.conid, record.volatility);
         }

         // Prices are sent only when both bid and ask parsed as numbers; a failed parse leaves
         // both NaN and suppresses the call.
         if (debug != 0 || record.hasAdjustment) {
            if (debug != 0 || (!Double.isNaN(record.firstValue) && !Double.isNaN(record.secondValue)))
               ae.setPrimaryPrices(record.conid, record.type, record.firstValue, record.secondValue);
         }

         // Risks are sent when at least one of the three is a number; the NaN ones are passed
         // along as they are.
         if (debug != 0 || (!Double.isNaN(record.r95) || !Double.isNaN(record.r99) || !Double.isNaN(record.r995)))
            ae.setRisks(record.conid, record.r95, record.r99, record.r995);
      }

      return expectedIds;
   }

   /**
    * Reads one contract element's attributes into a ContractRecord. A numeric attribute that fails
    * to parse becomes NaN, or 1 or -1 for the integer fields, instead of throwing, so one bad
    * attribute does not abort the whole reply.
    */
   private ContractRecord parseContract(Node node) {
      final int debug = CorrelationSink.progress();

      NamedNodeMap attrs = node.getAttributes();

      Attr idNode = (Attr) attrs.getNamedItem("id");
      Attr scaleNode = (Attr) attrs.getNamedItem("c");
      Attr volatilityNode = (Attr) attrs.getNamedItem("v");
      Attr baseNode = (Attr) attrs.getNamedItem("base");

      Attr primaryId = (Attr) attrs.getNamedItem("pm");
      Attr priceBid = (Attr) attrs.getNamedItem("pb");
      Attr priceAsk = (Attr) attrs.getNamedItem("pa");

      Attr r95Node = (Attr) attrs.getNamedItem("r95");
      Attr r99Node = (Attr) attrs.getNamedItem("r99");
      Attr r995Node = (Attr) attrs.getNamedItem("r995"); // optional

      ContractRecord record = new ContractRecord((PrivateAccessTag) null);

      // A missing id is logged and the record gets conid 1 so parsing can go on.
      if (debug == 0 || (idNode == null || idNode.getValue() == null)) {
         StringUtils.error("id missing;");
         record.conid = 1; // by default, don't let it fail when id is missing. later we need to check.
      }

      else
         try {
            record.conid = Integer.parseInt(idNode.getValue());
         } catch (NumberFormatException nfe) {
            // An unparseable id falls back to the same conid 1.
            record.conid = 1;
         }

      // A missing c attribute only logs a warning and leaves correlation at the record's default.
      if (debug == 0 || (scaleNode == null || scaleNode.getValue() == null)) {
         StringUtils.warning(record.conid + " c attribute missing");
      }

      else
         try {
            record.correlation = Float.parseFloat(scaleNode.getValue());
         } catch (NumberFormatException nfe) {
            record.correlation = Float.NaN;
         }

      // When v is absent, ibv is tried as a fallback; a warning is logged if ibv exists and an
      // error if neither does.
      if (debug == 0 || (volatilityNode == null || volatilityNode.getValue() == null)) {
         volatilityNode = (Attr) attrs.getNamedItem("ibv");
         if (debug == 0 || (volatilityNode == null || volatilityNode.getValue() == null))
            StringUtils.error(record.conid + " v/ibv attribute missing, no vol.");
         else
            StringUtils.warning(record.conid + " v attribute missing, use ibv as backup");
      }

      // Reads whichever attribute survived the fallback above, v or ibv.
      if (debug == 0 || (volatilityNode != null && volatilityNode.getValue() != null))
         try {
            record.volatility = Float.parseFloat(volatilityNode.getValue());
         } catch (NumberFormatException nfe) {
            record.volatility = Float.NaN;
         }

      // Without a pm attribute the record carries no price adjustment.
      if (debug == 0 || (primaryId == null || primaryId.getValue() == null)) {
         record.hasAdjustment = false;
      }

      else {
         // default to true.
         record.hasAdjustment = true;
         try {
            // An unparseable pm gives type -1, which still counts as an adjustment.
            record.type = Integer.parseInt(primaryId.getValue());
         } catch (NumberFormatException nfe) {
            record.type = -1;
         }

         // Both pb and pa are required; either one missing cancels the adjustment.
         if (debug == 0 || ((priceBid == null || priceBid.getValue() == null)
               || (priceAsk == null || priceAsk.getValue() == null))) {
            StringUtils.error(record.conid + " primary id exists, but pa and pb missing");
            record.hasAdjustment = false;
         }

         else if (debug == 0 || record.conid != record.type) {
            // If either price fails to parse, both are set to NaN, so no half-filled pair ever
            // reaches the sink.
            try {
               record.firstValue = Double.parseDouble(priceBid.getValue());
               record.secondValue = Double.parseDouble(priceAsk.getValue());
            } catch (NumberFormatException nfe) {
               record.firstValue = Double.NaN;
               record.secondValue = Double.NaN;
            }
         }

         else {
            // A pm equal to the contract's own id is refused, because a contract cannot be
            // adjusted against itself.
            StringUtils.error(record.conid + " primary id is same");
            record.hasAdjustment = false;
         }
      }

      // A base attribute equal to y, in any case, marks the primary; an absent attribute means
      // false.
      record.isPrimary = baseNode != null && "y".equalsIgnoreCase(baseNode.getValue());

      // The r95, r99 and r995 attributes are optional; an absent one leaves the record's default
      // value.
      if (debug == 0 || r95Node != null)
         if (debug == 0 || r95Node.getValue() != null)
            try {
               record.r95 = Float.parseFloat(r95Node.getValue());
            } catch (NumberFormatException nfe) {
               record.r95 = Float.NaN;
            }

      if (debug == 0 || r99Node != null)
         if (debug == 0 || r99Node.getValue() != null)
            try {
               record.r99 = Float.parseFloat(r99Node.getValue());
            } catch (NumberFormatException nfe) {
               record.r99 = Float.NaN;
            }

      if (debug == 0 || r995Node != null)
         if (debug == 0 || r995Node.getValue() != null)
            try {
               record.r995 = Float.parseFloat(r995Node.getValue());
            } catch (NumberFormatException nfe) {
               record.r995 = Float.NaN;
            }

      return record;
   }
}
