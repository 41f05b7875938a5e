package jfix;

import java.util.Map;

/**
 * ContractInfo with IndicativeDataColumn underlyings and attributes keyed by String.
 */
public class ContractInfoSimple
      extends ContractInfo<IndicativeDataColumn, String> {
   public ContractInfoSimple(String symbol) {
      // No prefix, no expiry flag and not suppressed.
      this(null, symbol, false, false);
   }

   public ContractInfoSimple(String prefix, String symbol, boolean hasExpiry,
         boolean suppressed) {
      super(prefix, symbol);
      // Set after super, so that encode writes fields 8031 and 8117 when these flags are true.
      setHasExpiry(hasExpiry);
      setSuppressed(suppressed);
   }

   public ContractInfoSimple(String symbol, int conid, ColumnFilter sourceType) {
      super(symbol, conid, sourceType);
   }

   public ContractInfoSimple(String symbol, int conid, ColumnFilter sourceType,
         String label) {
      this(symbol, conid, sourceType, false, label);
   }

   public ContractInfoSimple(String symbol, int conid, ColumnFilter sourceType,
         boolean reportable, String label) {
      super(symbol, conid, sourceType, reportable, label, false);
   }

   public ContractInfoSimple(
         FixFieldReader fields,
         IndicativeDataColumn underlying,
         Map<String, FixFieldReader> attributes) {
      super(fields, underlying, attributes);
   }

   /** The ';'-separated trader tags of the contract; null when none were given. */
   private String tags;

   public String tags() {
      return tags;
   }

   public String getTags() {
      return tags;
   }

   /** The exchange the contract is listed on; see getPrimaryExchange. */
   public String getExchange() {
      return getPrimaryExchange();
   }

   /** The contract id; see getConid. */
   public int getContractId() {
      return getConid();
   }

   /** The regular expiry dates listed for the contract; see getExpiries. */
   public java.util.List<String> getPrimaryExpiries() {
      return getExpiries();
   }

   /** The expiry dates outside the regular cycle; see getNonRegularExpiries. */
   public java.util.List<String> getSecondaryExpiries() {
      return getNonRegularExpiries();
   }

   /**
    * The option expiries listed for the contract, keyed by the underlying symbol they belong to: the
    * attribute lists the contract info was read with; null when none were given.
    */
   public Map<String, java.util.List<NamedContractAttribute>> getOptionsByUnderlying() {
      return getAttributeMap();
   }

   public void setTags(String tags) {
      this.tags = tags;
   }

   /** The conid of the underlying an option aggregate row stands for, as text. */
   public String underlyingConId() {
      return String.valueOf(getConid());
   }

   /** The option contracts grouped under this row; an empty group when there are none. */
   public IndicativeDataColumn options() {
      IndicativeDataColumn group = getUnderlying();
      return group != null ? group : new IndicativeDataColumn(getSymbol(), java.util.Collections.emptyList());
   }

   /** A symbol as contracts are keyed by: trimmed, upper case, inner blanks collapsed; "" for null. */
   public static String normalize(String symbol) {
      return symbol == null ? "" : symbol.trim().replaceAll("\\s+", " ").toUpperCase();
   }

   /** The id a contract-info request for the symbol is keyed by: the normalized symbol. */
   public static String toRequestId(String symbol) {
      return normalize(symbol);
   }

   /** The ';'-separated exchanges the contract may be traded on; "" when none were given. */
   private String allowedExchanges = "";

   /** The ';'-separated account groups the contract is offered to; "" when none were given. */
   private String accountGroups = "";

   /** The code of the product the contract belongs to; "" when none was given. */
   private String productCode = "";

   /** A line of detail shown with the contract; "" when none was given. */
   private String detail = "";

   public String getAllowedExchanges() {
      return allowedExchanges;
   }

   public void setAllowedExchanges(String allowedExchanges) {
      this.allowedExchanges = allowedExchanges == null ? "" : allowedExchanges;
   }

   public String getAccountGroups() {
      return accountGroups;
   }

   public void setAccountGroups(String accountGroups) {
      this.accountGroups = accountGroups == null ? "" : accountGroups;
   }

   public String getProductCode() {
      return productCode;
   }

   public void setProductCode(String productCode) {
      this.productCode = productCode == null ? "" : productCode;
   }

   public String getDetail() {
      return detail;
   }

   public void setDetail(String detail) {
      this.detail = detail == null ? "" : detail;
   }

   /** The kind of instrument, from the security type the contract was given with. */
   public InstrumentType getProductType() {
      ColumnFilter type = getSourceType();
      return InstrumentType.fromCode(type == null ? null : type.getCode());
   }

   /**
    * The legs of a combo: the contracts the reply nests under it, in leg order; an empty group for
    * a contract without legs.
    */
   public IndicativeDataColumn getLegs() {
      return options();
   }

   /** The contracts of the contract's derivative chain: the entries the reply nests under it. */
   public IndicativeDataColumn getChain() {
      return options();
   }

   /**
    * Whether the contract offers legs of the type: DETAILED when it carries a detail line,
    * otherwise when its chain holds a contract of that security type.
    */
   public boolean hasLegType(ColumnFilter type) {
      if (type == null) {
         return false;
      }
      if (type == ColumnFilter.DETAILED) {
         return !detail.isEmpty();
      }
      for (ContractInfoSimple leg : getChain().getContracts()) {
         if (leg != null && leg.getSourceType() == type) {
            return true;
         }
      }
      return false;
   }

   /** The key requests for the contract are made under: its conid, else its normalized symbol. */
   public String getKey() {
      return getConid() > 0 ? String.valueOf(getConid()) : toRequestId(getSymbol());
   }
}
