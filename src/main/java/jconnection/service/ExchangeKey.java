/*
 * Identifies a data route by exchange, named exchange, listing exchange, security type and data
 * service. The constructor settles these values once and precomputes the hash from the same five
 * fields that equals compares, so keys work in hash maps. compareTo sorts wildcards and
 * separator-free values after more specific ones and uses toString as the final tie-break.
 */
package jconnection.service;

import jfix.ColumnFilter;
import jfix.FixUtils;

import jutils.StringUtils;

/**
 * NOTE: the aggGroup field itself only shows up in describe().
 * It is not part of equals, hashCode or compareTo().
 */
public final class ExchangeKey implements Comparable<ExchangeKey> {

    private final String exchange;
    private final String namedExchange;
    private final ColumnFilter secType;
    private final DataService dataType;
    /**
     * Not final, but nothing in this class reassigns it after construction; it feeds the cached
     * hash, so changing it later would break map lookups.
     */
    private String listingExchange;
    /**
     * -1 means no aggregate group; any other value replaces the keyed exchange with the group
     * number.
     */
    private int aggGroup = -1;
    private String cachedString;
    private final int keyHash;

    public static final String SEPARATOR = "/";

    public String getExchange() {
        return exchange;
    }

    public ColumnFilter getSecType() {
        return secType;
    }

    public DataService getDataType() {
        return dataType;
    }
    
    public String getListingExchange() {
        return listingExchange;
    }
    
    public String getNamedExchange() {
        return namedExchange;
    }
    
    public int getAggGroup() {
        return aggGroup;
    }
    
    public boolean isRouted() {
        return !StringUtils.areEqual(exchange, namedExchange);
    }

    public ExchangeKey(String exchange, ColumnFilter secType, DataService dataType) {
        this(exchange, -1, secType, dataType);
    }

    /**
     * Defaults the listing exchange to the wildcard "*", which compareParts sorts last.
     */
    public ExchangeKey(String exchange, int aggregateGroup, ColumnFilter secType, DataService dataType) {
        this(exchange, aggregateGroup, secType, dataType, "*");
    }

    /**
     * Static factory that does exactly what the five-argument constructor does.
     */
    public static ExchangeKey create(String exchange, 
                                     int aggregateGroup,
                                     ColumnFilter secType, 
                                     DataService dataType, 
                                     String listingExchange) 
    {
        return new ExchangeKey(exchange, 
                               aggregateGroup, 
                               secType, 
                               dataType, 
                               listingExchange);
    }
    
    public ExchangeKey(String exchange, 
                       int aggregateGroup, 
                       ColumnFilter secType, 
                       DataService dataType, 
                       String listingExchange) 
    {
        // Keep both the keyed exchange (the aggregate group, if there is one)
        // and the named exchange.
        if ("ANYEXCH".equals(exchange)) {
            // "ANYEXCH" skips normalisation and aggregate grouping: both names become the
            // wildcard, so isRouted is false.
            this.exchange = "*";
            this.namedExchange = "*";
        } else {
            // Example: exchange "X" with group 7 keys on the normalised "7", while namedExchange
            // keeps the normalised "X", so isRouted is true when the two differ.
            this.exchange = FixUtils.normalize(exchangeKey(exchange, aggregateGroup));
            this.namedExchange = FixUtils.normalize(exchange);
        }
        // Folding ALIAS_TYPE into BASE_TYPE makes keys built from either filter equal, with the
        // same hash.
        if (secType == ColumnFilter.ALIAS_TYPE) {
            secType = ColumnFilter.BASE_TYPE;
        }
        this.secType = secType;
        this.dataType = dataType;
        this.listingExchange = listingExchange;
        this.aggGroup = aggregateGroup;
        // The hash is fixed only after every field it reads has been set; equal keys build the
        // same string and so share a hash.
        this.keyHash = buildKey().hashCode();
    }

    private String exchangeKey(String exchange, int aggregateGroup) {
        if (aggregateGroup != -1) {
            exchange = String.valueOf(aggregateGroup);
        }
        return exchange;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        ExchangeKey key = (ExchangeKey) other;
        // dataType is compared by reference, so only the same DataService object matches, such as
        // a constant returned by DataService.fromName.
        return StringUtils.areEqual(this.exchange, key.exchange) && 
               StringUtils.areEqual(this.namedExchange, key.namedExchange) && 
               StringUtils.areEqual(this.listingExchange, key.listingExchange) && 
               StringUtils.areEqual(this.secType, key.secType) && 
               this.dataType == key.dataType;
    }

    private String buildKey() {
        StringBuilder sb = new StringBuilder();
        // Parts are joined without separators because the string only feeds the hash, where a
        // collision across field boundaries just costs an equals call. dataType must be non-null,
        // since its name is read.
        sb.append(exchange);
        sb.append(namedExchange);
        sb.append(listingExchange);
        sb.append(secType);
        sb.append(dataType.getName());
        return sb.toString();
    }

    @Override
    public int hashCode() {
        return keyHash;
    }

    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("exchange=").append(exchange).append(" secType=").append(secType)
            .append(" dataType=").append(dataType).append(" listingExchange=")
            .append(listingExchange).append(" namedExchange=").append(namedExchange)
            .append(" aggGroup=").append(aggGroup);
        return sb.toString();
    }
    
    @Override
    public String toString() {
        // Built on the first call; the fields it prints are not changed after construction here,
        // so the cached text stays correct.
        if (cachedString == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("exch=").append(exchange).append(" named=").append(namedExchange)
                .append(" secType=").append(secType).append(" dataType=")
                .append(dataType).append(" listingExchange=").append(listingExchange);
            cachedString = sb.toString();
        }
        return cachedString;
    }

    @Override
    public int compareTo(ExchangeKey o) {
        // Orders by exchange, then listing exchange, secType text and data-service name, each
        // through compareParts; the full toString breaks any remaining tie.
        int value = compareParts(getExchange(), o.getExchange());
        if (value == 0) {
            value = compareParts(getListingExchange(), o.getListingExchange());
        }
        if (value == 0) {
            value = compareParts(getSecType().toString(), o.getSecType().toString());
        }
        if (value == 0) {
            value = compareParts(getDataType().getName(), o.getDataType().getName());
        }
        if (value == 0) {
            value = toString().compareTo(o.toString());
        }
        return value;
    }

    private int compareParts(String one, String two) {
        int ret = 0;
        // Parts that areEqual reports as equal compare as 0 before any other rule applies.
        if (!StringUtils.areEqual(one, two)) {
            // Want wildcards to go last in sorted order:
            if ("*".equals(one)) {
                ret = 1;
            } else if ("*".equals(two)) {
                ret = -1;
            }
            // then want values without a separator last too:
            else if (one.indexOf(SEPARATOR) != -1) {
                if (two.indexOf(SEPARATOR) == -1) {
                    ret = -1;
                } else {
                    ret = one.compareTo(two);
                }
            } else if (two.indexOf(SEPARATOR) == -1) {
                ret = one.compareTo(two);
            } else {
                // Here one has no separator and two does, so one sorts after two.
                ret = 1;
            }
        }
        return ret;
    }
    
}
