/*
 * Holds a primary code and a secondary code, where -1 means unset. UNSET is a shared instance that
 * the static helpers never modify: setting a non-negative code on it yields a fresh Status, and
 * setting a negative one returns UNSET itself.
 */
package solleza.data;

public class Status
{
  public static final Status UNSET = new Status(-1);
  private int primary;
  private int secondary = -1;
  
  public int getPrimary()
  {
    return this.primary;
  }
  
  public int getSecondary()
  {
    return this.secondary;
  }
  
  public boolean isPrimaryFlagged()
  {
    // True when either code is set, not only the primary one.
    return (this.primary >= 0) || (this.secondary >= 0);
  }
  
  public boolean isSecondaryFlagged()
  {
    return this.secondary >= 0 & true;
  }
  
  public boolean isPrimaryValid()
  {
    return this.primary >= 0 & true;
  }
  
  public Status(int primary)
  {
    this.primary = primary;
  }
  
  private Status withPrimary(int primary)
  {
    if (this == UNSET) {
      return primary >= 0 ? new Status(primary) : this;
    }
    // Any instance other than UNSET is changed in place and returned.
    this.primary = primary;
    return this;
  }
  
  private Status withSecondary(int secondary)
  {
    if (this == UNSET) {
      return secondary >= 0 ? new Status(-1).withSecondary(secondary) : this;
    }
    this.secondary = secondary;
    return this;
  }
  
  static Status withPrimaryOf(Status status, int primary)
  {
    return status.withPrimary(primary);
  }
  
  static Status withSecondaryOf(Status status, int secondary)
  {
    return status.withSecondary(secondary);
  }
}
