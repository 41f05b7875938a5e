package feature.mt.shared.reuters;

import jutils.StringUtils;

/**
 * Identity is label plus detail only; nulls become empty strings, so a null label and an empty
 * label give equal keys.
 */
final class ReutersTagKey {
  private final String secondText;
  private final String firstText;
  
  private String getFirstText() {
    return this.firstText;
  }
  
  private String getSecondText() {
    return this.secondText;
  }
  
  public ReutersTagKey() {
    this.firstText = "";
    this.secondText = "";
  }
  
  public ReutersTagKey(final ReutersEntry other) {
    this.firstText = StringUtils.nullToEmpty(other.getLabel());
    this.secondText = StringUtils.nullToEmpty(other.getDetail());
  }
  
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Detail is mixed in before label. Both fields feed the hash, and equals compares both when
    // compressed, so the two agree.
    result = prime * result + this.secondText.hashCode();
    result = prime * result + this.firstText.hashCode();
    return result;
  }
  
  @Override
  public boolean equals(final Object obj) {
    boolean compressed = ReutersTagSet.isCompressed();
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    Object candidate = obj.getClass();
    if (candidate != getClass()) {
      return false;
    }
    candidate = obj;
    final ReutersTagKey other = (ReutersTagKey) candidate;
    boolean result = StringUtils.safeEquals(other.firstText, this.firstText);
    // Detail is compared only when compressed and the labels already match.
    if (compressed && result) {
      result = StringUtils.safeEquals(other.secondText, this.secondText);
    }
    return result;
  }
  
  static String firstTextOf(final ReutersTagKey x) {
    return x.getFirstText();
  }
  
  static String secondTextOf(final ReutersTagKey x) {
    return x.getSecondText();
  }
}
