/*
 * Maps a contract to a location code, display name and icon, keyed by its exchange. The key is the
 * first piece of the contract details' exchange codes, and only when they contain a "/". That key
 * is looked up in a static map filled once at class load from every ExchangeLocation, keyed by its
 * _exchange field. getLocationCode first returns fixed codes for the value and global security
 * type groups. A missing map entry gives an empty string for code and name, and null for the icon.
 * After class load nothing here changes the map, so lookups only read shared state.
 */
package jfix;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import jclient.Contract2;
import jclient.SymbolUtils;

import jfix.ExchangeLocationUtils.ExchangeLocation;

import jutils.StringUtils;

/**
 * A class that maps a Contract exchange into an ExchangeLocation.
 */
public class ExchangeLocationLookup {

 private static final String COUNTRY_US = "US";
 private static final String COUNTRY_AU = "AU";
 private static final String COUNTRY_AT = "AT";
 private static final String COUNTRY_BE = "BE";
 private static final String COUNTRY_CA = "CA";
 private static final String COUNTRY_DE = "DE";
 private static final String COUNTRY_HK = "HK";
 private static final String COUNTRY_IN = "IN";
 private static final String COUNTRY_IT = "IT";
 private static final String COUNTRY_JP = "JP";
 private static final String COUNTRY_MX = "MX";
 private static final String COUNTRY_NL = "NL";
 private static final String COUNTRY_NO = "NO";
 private static final String COUNTRY_PT = "PT";
 private static final String COUNTRY_SG = "SG";
 private static final String COUNTRY_ES = "ES";
 private static final String COUNTRY_SE = "SE";
 private static final String COUNTRY_CH = "CH";
 private static final String COUNTRY_GB = "GB";
 private static final String COUNTRY_HU = "HU";
 private static final String COUNTRY_LV = "LV";
 private static final String COUNTRY_EE = "EE";
 private static final String COUNTRY_LT = "LT";
 private static final String COUNTRY_PL = "PL";
 private static final String COUNTRY_EU = "EU";
 private static final String COUNTRY_IL = "IL";
 private static final String COUNTRY_RU = "RU";
 private static final String COUNTRY_FR = "FR";
 private static final String COUNTRY_KR = "KR";
 private static final String COUNTRY_TW = "TW";
 private static final String COUNTRY_BR = "BR";
 private static final String COUNTRY_CN = "CN";
 private static final String COUNTRY_ZA = "ZA";
 private static final String COUNTRY_CZ = "CZ";
 private static final String COUNTRY_DK = "DK";
 private static final String COUNTRY_FI = "FI";
 private static final String COUNTRY_GL = "GL";

 /**
  * Location codes share a TP_ prefix; getLocationCode returns LOCATION_VALUE and LOCATION_GLOBAL
  * directly for the special security type groups.
  */
 private static final String LOCATION_US = "TP_US";
 private static final String LOCATION_AUSTRALIA = "TP_Australia";
 private static final String LOCATION_AUSTRIA = "TP_Austria";
 private static final String LOCATION_BELGIUM = "TP_Belgium";
 private static final String LOCATION_CANADA = "TP_Canada";
 private static final String LOCATION_GERMANY = "TP_Germany";
 private static final String LOCATION_HONG_KONG = "TP_Hong_Kong";
 private static final String LOCATION_INDIA = "TP_India";
 private static final String LOCATION_ITALY = "TP_Italy";
 private static final String LOCATION_JAPAN = "TP_Japan";
 private static final String LOCATION_MEXICO = "TP_Mexico";
 private static final String LOCATION_NETHERLANDS = "TP_Netherlands";
 private static final String LOCATION_NORWAY = "TP_Norway";
 private static final String LOCATION_PORTUGAL = "TP_Portugal";
 private static final String LOCATION_SINGAPORE = "TP_Singapore";
 private static final String LOCATION_SPAIN = "TP_Spain";
 private static final String LOCATION_SWEDEN = "TP_Sweden";
 private static final String LOCATION_SWITZERLAND = "TP_Switzerland";
 private static final String LOCATION_UNITED_KINGDOM = "TP_United Kingdom";
 private static final String LOCATION_HUNGARY = "TP_Hungary";
 private static final String LOCATION_LATVIA = "TP_Latvia";
 private static final String LOCATION_ESTONIA = "TP_Estonia";
 private static final String LOCATION_LITHUANIA = "TP_Lithuania";
 private static final String LOCATION_POLAND = "TP_Poland";
 private static final String LOCATION_EU = "TP_EU";
 private static final String LOCATION_ISRAEL = "TP_Israel";
 private static final String LOCATION_RUSSIAN_FEDERATION = "TP_Russian_Federation";
 private static final String LOCATION_FRANCE = "TP_France";
 private static final String LOCATION_SOUTH_KOREA = "TP_South_Korea";
 private static final String LOCATION_TAIWAN = "TP_Taiwan";
 private static final String LOCATION_CZECH = "TP_Czech";
 private static final String LOCATION_DENMARK = "TP_Denmark";
 private static final String LOCATION_FINLAND = "TP_Finland";
 private static final String LOCATION_BRAZIL = "TP_Brazil";
 private static final String LOCATION_CHINA = "TP_China";
 private static final String LOCATION_SOUTH_AFRICA = "TP_SouthAfrica";
 private static final String LOCATION_GLOBAL = "TP_Global";
 private static final String LOCATION_VALUE = "TP_Value";

 /**
  * Keyed by each ExchangeLocation's _exchange value and filled by the static block at the end of
  * the class; every public lookup reads it with the code from extractExchangeCode.
  */
 private static final Map<String, ExchangeLocation> EXCHANGE_LOCATIONS = new HashMap<String, ExchangeLocationUtils.ExchangeLocation>();

 // /////////////////////////////////////////////////////////////////////////
 // Public Functions
 // /////////////////////////////////////////////////////////////////////////
 public static String getLocationCode(Contract2 qbContract) {

  // each special security type group uses its own location code
  if (SymbolUtils.isValueType(qbContract.getSecType())) {
   return LOCATION_VALUE;
  } else if (SymbolUtils.isGlobalType(qbContract.getSecType()))
   return LOCATION_GLOBAL;

  // Value and global types have already returned, so their code never depends on the exchange;
  // other contracts get the code of the matching location, or an empty string when no entry
  // exists.
  ExchangeLocation location = EXCHANGE_LOCATIONS.get(extractExchangeCode(qbContract));
  if (location == null)
   return StringUtils.EMPTY;
  return location._code;

 }

 /**
  * Unlike getLocationCode, this skips the security-type check and goes straight to the exchange
  * map, so a value or global contract still gets the name of its exchange's location.
  */
 public static String getLocationName(Contract2 qbContract) {
  ExchangeLocation location = EXCHANGE_LOCATIONS.get(extractExchangeCode(qbContract));

  if (location == null)
   return StringUtils.EMPTY;

  return location._name.getText();
 }

 /**
  * Returns null rather than an empty value when the exchange has no entry, so callers receive null
  * for unmapped exchanges.
  */
 public static Icon getLocationIcon(Contract2 qbContract) {
  ExchangeLocation location = EXCHANGE_LOCATIONS.get(extractExchangeCode(qbContract));

  if (location == null)
   return null;

  return location._icon.getIcon();
 }

 // /////////////////////////////////////////////////////////////////////////
 // Private Helper Functions
 // /////////////////////////////////////////////////////////////////////////
 private static String extractExchangeCode(Contract2 qbContract) {
  // A string with no "/" is rejected before splitting, so a single code such as "AAA" yields an
  // empty string rather than itself.
  String exchangeCode = qbContract.getDetails().getExchangeCodes();
  if (!StringUtils.hasText(exchangeCode) || exchangeCode.indexOf("/") <= -1)
   return StringUtils.EMPTY;

  String[] codes = StringUtils.split(exchangeCode, "/");
  // Guards against split returning no pieces, so codes[0] is never read from an empty array.
  if (codes.length <= 0)
   return StringUtils.EMPTY;

  return codes[0];
 }

 static {
  // Runs once at class load, after EXCHANGE_LOCATIONS is created above; when two locations share
  // an _exchange value, the one later in values() order replaces the earlier.
  for (ExchangeLocation location : ExchangeLocation.values()) {
   EXCHANGE_LOCATIONS.put(location._exchange, location);
  }
 }
}
