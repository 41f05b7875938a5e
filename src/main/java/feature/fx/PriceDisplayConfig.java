/*
 * Price split settings for one instrument, identified by sec type, symbol and currency. Two split
 * positions, -1 meaning unset, can be copied to a saved pair and restored from it. Identity rests
 * on a cached fixed-width key built from the three fields: equals, hashCode and compareTo all use
 * it, and readResolve returns the shared DEFAULT when an instance's key matches DEFAULT's.
 */
package feature.fx;

import java.util.Arrays;

import jutils.Utils;

import mivalia.DontObfuscate;

public class PriceDisplayConfig
  implements DontObfuscate, Comparable<PriceDisplayConfig>
{
  public static PriceDisplayConfig DEFAULT = new PriceDisplayConfig();
  private int m_firstSplit = -1;
  private int m_secondSplit = -1;
  /**
   * Transient, so not persisted; readResolve copies the current splits here after loading.
   */
  private transient int savedFirstSplit = -1;
  private transient int savedSecondSplit = -1;
  private String m_secType = "";
  private String m_symbol = "";
  private String m_currency = "";
  /**
   * Built lazily by getKey and dropped when symbol or currency change.
   */
  private transient String cachedKey;
  private transient FxKey cachedKeyObject;
  
  public String getSecType()
  {
    return this.m_secType;
  }
  
  public String getSymbol()
  {
    return this.m_symbol;
  }
  
  public String getCurrency()
  {
    return this.m_currency;
  }
  
  public int getFirstSplit()
  {
    return this.m_firstSplit;
  }
  
  public int getSecondSplit()
  {
    return this.m_secondSplit;
  }
  
  public int getSavedFirstSplit()
  {
    return this.savedFirstSplit;
  }
  
  public int getSavedSecondSplit()
  {
    return this.savedSecondSplit;
  }
  
  public FxKey getCachedKeyObject()
  {
    return this.cachedKeyObject;
  }
  
  public void setSavedFirstSplit(int paramInt)
  {
    this.savedFirstSplit = paramInt;
  }
  
  public void setSavedSecondSplit(int paramInt)
  {
    this.savedSecondSplit = paramInt;
  }
  
  public void setCachedKeyObject(FxKey paramFxKey)
  {
    this.cachedKeyObject = paramFxKey;
  }
  
  public PriceDisplayConfig(String paramString1, String paramString2, String paramString3)
  {
    this.m_secType = paramString1;
    this.m_symbol = paramString2;
    this.m_currency = paramString3;
  }
  
  public PriceDisplayConfig(String paramString1, String paramString2)
  {
    this(paramString1, paramString2, "");
  }
  
  public PriceDisplayConfig(String paramString)
  {
    this(paramString, "");
  }
  
  public PriceDisplayConfig() {}
  
  public void saveSplits()
  {
    this.savedFirstSplit = this.m_firstSplit;
    this.savedSecondSplit = this.m_secondSplit;
  }
  
  // Restores the saved splits; returns true if they differed from the current ones.
  public boolean restoreSplits()
  {
    // Example: current splits 2 and 4 with saved 2 and 5 give i = 1, so the result is true and the
    // splits become 2 and 5.
    int i = this.m_firstSplit;
    if (i == this.savedFirstSplit) {
      i = this.m_secondSplit == this.savedSecondSplit ? 0 : 1;
    } else {
      i = 1;
    }
    int j = i;
    this.m_firstSplit = this.savedFirstSplit;
    this.m_secondSplit = this.savedSecondSplit;
    return (j & 0x1) != 0;
  }
  
  public void setSymbol(String paramString)
  {
    // Changing the symbol or currency changes the key and hash code, so an instance must not be
    // changed while it is held in a hash-based set or map.
    this.m_symbol = paramString;
    clearCachedKey();
  }
  
  public void setCurrency(String paramString)
  {
    this.m_currency = paramString;
    clearCachedKey();
  }
  
  private void clearCachedKey()
  {
    this.cachedKey = null;
  }
  
  public String getKey()
  {
    String str = this.cachedKey;
    if (str == null)
    {
      str = buildKey(this.m_secType, this.m_symbol, this.m_currency);
      this.cachedKey = str;
    }
    return str;
  }
  
  // Builds a fixed-width key: three space-padded fields starting at 0, 25 and 50.
  public static String buildKey(String paramString1, String paramString2, String paramString3)
  {
    // Example: buildKey("CASH", "EUR", "USD") puts CASH at 0, EUR at 25 and USD at 50, spaces
    // elsewhere, 75 characters in all. A first or second field longer than 25 characters runs into
    // the next field's slots, a third longer than 25 throws ArrayIndexOutOfBoundsException, and a
    // null field throws NullPointerException.
    char[] arrayOfChar = new char[75];
    Arrays.fill(arrayOfChar, ' ');
    int i;
    for (i = 0; i < paramString1.length(); i++) {
      arrayOfChar[i] = paramString1.charAt(i);
    }
    for (i = 0; i < paramString2.length(); i++) {
      arrayOfChar[i + 25] = paramString2.charAt(i);
    }
    for (i = 0; i < paramString3.length(); i++) {
      arrayOfChar[i + 50] = paramString3.charAt(i);
    }
    return new String(arrayOfChar);
  }
  
  // 3 if a currency is set, 2 if only up to the symbol, 1 if only the sec type, 0 if none.
  public int getMissingFieldCode()
  {
    // Checked from most specific down, so a set symbol gives 2 even when the sec type is empty.
    if (!Utils.isEmpty(this.m_currency)) {
      return 3;
    }
    if (!Utils.isEmpty(this.m_symbol)) {
      return 2;
    }
    if (!Utils.isEmpty(this.m_secType)) {
      return 1;
    }
    return 0;
  }
  
  /** True while the first split is unset (-1). */
  public boolean isFirstSplitUnset()
  {
    return getFirstSplit() == -1;
  }

  public boolean areSplitsUnset()
  {
    return getFirstSplit() == -1 && getSecondSplit() == -1;
  }
  
  public boolean areSavedSplitsUnset()
  {
    return getSavedFirstSplit() == -1 && getSavedSecondSplit() == -1;
  }
  
  public boolean isCurrencyEmpty()
  {
    return Utils.isEmpty(this.m_currency);
  }
  
  public Object readResolve()
  {
    this.savedFirstSplit = this.m_firstSplit;
    this.savedSecondSplit = this.m_secondSplit;
    // Any loaded instance whose three fields match DEFAULT's collapses to that one shared
    // instance.
    if (getKey().equals(DEFAULT.getKey())) {
      return DEFAULT;
    }
    return this;
  }
  
  @Override
  public int hashCode()
  {
    return getKey().hashCode();
  }
  
  @Override
  public int compareTo(PriceDisplayConfig paramPriceDisplayConfig)
  {
    // Because fields sit at fixed offsets padded with spaces, this orders by sec type, then
    // symbol, then currency.
    return getKey().compareTo(paramPriceDisplayConfig.getKey());
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    return (paramObject == this) || (((paramObject instanceof PriceDisplayConfig)) && (compareTo((PriceDisplayConfig)paramObject) == 0));
  }
  
  @Override
  public String toString()
  {
    // Shows the most specific non-empty field: for fields CASH, EUR and USD it returns USD,
    // without a currency EUR.
    return Utils.isEmpty(this.m_currency) ? (Utils.isEmpty(this.m_symbol) ? this.m_secType : this.m_symbol) : this.m_currency;
  }
}
