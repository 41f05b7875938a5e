/*
 * Combo key for instruments identified by a PDC id instead of a conid. The superclass receives -3
 * in the conid position, isPdc reports true and hasConid reports false. Equality and ordering
 * treat only other PDC keys as matches.
 */
package jfix;

import jalrorio.ConidExchangeComboKey;

/**
 * Combo key identified by a PDC id instead of a conid.
 * @see jalrorio.ConidExchangeComboKey
 */
public class PDCExchangePairExtension extends ConidExchangeComboKey {

 private PDCExchangePairExtension() {
  super();
  m_pdcId = null;
 }

 public PDCExchangePairExtension(String pdcId, String symbol, String exchange, String listingExchange) {
  super(-3, symbol, exchange, listingExchange);
  m_pdcId = pdcId;
 }

 @Override
 public boolean isPdc() {
  return true;
 }

 @Override
 public boolean hasConid() {
  return false;
 }

 @Override
 public String getPdcId() {
  return m_pdcId;
 }

 /** The key sent instead of a conid (tag 8425): the pdc id. */
 public String getPdcKey() {
  return getPdcId();
 }

 @Override
 protected boolean equalsPair(ConidExchangePair other) {
  boolean result = false;
  if (other instanceof PDCExchangePairExtension) {
   result = equalsPair((PDCExchangePairExtension) other);
  }
  return result;
 }

 @Override
 public int compareTo(ConidExchangePair other) {
  // Any non-PDC key makes the result -1, so this key sorts first; between PDC keys the superclass
  // comparison decides, and the pdc id breaks ties.
  int cpr = (other instanceof PDCExchangePairExtension) ? 0 : -1; 

  if (cpr == 0) {
   cpr = super.compareTo(other);
  }

  if (cpr == 0) {
   PDCExchangePairExtension otherPdc = (PDCExchangePairExtension) other;
   cpr = this.getPdcId().compareTo(otherPdc.getPdcId());
  }

  return cpr;
 }

 public static PDCExchangePairExtension fromComboKey(ConidExchangeComboKey comboKey) {
  // Returns null for a key that is not PDC; the listing exchange is not carried over.
  return comboKey.isPdc() ? new PDCExchangePairExtension(comboKey.getPdcId(), comboKey.getSymbol(), comboKey.getExchange(), null) : null;
 }

 private final String m_pdcId;
}
