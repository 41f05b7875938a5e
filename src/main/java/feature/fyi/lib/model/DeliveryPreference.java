/*
 * Base of the delivery preferences: an enabled flag plus name-based equality and hashing, which
 * DeliveryMobilePreference replaces with id-based rules. parseFromJson is the package entry point
 * for decoding. It always returns a DeliveryMobilePreference built from the record's id, unique
 * id, name and enabled fields.
 */
package feature.fyi.lib.model;

/**
 * A base class for the different ways to receive a push notification.
 */
public abstract class DeliveryPreference {
 private boolean enabled;

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * The name of this delivery preference.
   */
  public abstract String getName();

  /**
   * Encode this structure as JSON.
   * 
   * @param encoder
   *          The encoder that receives the encoded preference
   */
  public abstract void encode(feature.fyi.lib.json.JsonEncoder encoder);

  DeliveryPreference(boolean enabled) {
    super();
    this.enabled = enabled;
  }

  private static DeliveryPreference fromJson(org.json.h r) {
    String id = r.r(feature.fyi.lib.communication.CommunicationKeys.idKey.getName());
    boolean bypass = ControlFlags.isAlternateFlow();
    String uniqueId = r.r(feature.fyi.lib.communication.CommunicationKeys.uniqueIdKey.getName());
    String name = r.r(feature.fyi.lib.communication.CommunicationKeys.nameKey.getName());
    boolean enabled = r.l(feature.fyi.lib.communication.CommunicationKeys.enabledKey.getName());
    // In the normal flow a false boolean read is retried as an integer. So enabled stored as 1, as
    // DeliveryMobilePreference.encode writes it, decodes as true, while 0 or an absent key decodes
    // as false.
    if (!bypass && !enabled) {
      enabled = r.optInt(feature.fyi.lib.communication.CommunicationKeys.enabledKey.getName(), 0) == 1;
    }
    return new DeliveryMobilePreference(id, uniqueId, name, enabled);
  }

  @Override
  public int hashCode() {
    return getName().hashCode();
  }

  @Override
  public boolean equals(Object o) {
    boolean bypass = ControlFlags.isAlternateFlow();
    if (o == null) {
      return false;
    }
    Object other = getClass();
    if (!bypass) {
      // In the normal flow, objects of different concrete classes are never equal.
      if (other != o.getClass()) {
        return false;
      }
      other = o;
    }
    DeliveryPreference k = (DeliveryPreference) other;
    return getName().equals(k.getName());
  }

  public boolean updateFrom(DeliveryPreference k) {
    boolean normal = ControlFlags.isNormalFlow();
    boolean ret = equals(k);
    // Only enabled is copied, and only when the names match; the return value reports the match.
    if (normal && ret) {
      setEnabled(k.isEnabled());
    }
    return ret;
  }

  static DeliveryPreference parseFromJson(org.json.h r) {
    return fromJson(r);
  }
}
