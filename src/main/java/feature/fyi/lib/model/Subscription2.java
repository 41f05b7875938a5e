package feature.fyi.lib.model;

import feature.fyi.lib.communication.FYIFields$ShortCode;

import java.util.ArrayList;
import java.util.List;

/**
 * What a notification subscription is opened with: who subscribes, from which app and device, the
 * channels wanted, and how far the user has read. The start message is built from it, and the hub
 * keeps it to send again when the read state changes.
 */
public class Subscription2 {
  private final int maskSize;
  private final String readMarker;
  private final List<FYIFields$ShortCode> shortCodes = new ArrayList<>();
  private String appId;
  private String userId;
  private String accountId;
  private String deviceId;
  private String deviceType;
  private String fallbackId;
  private boolean read;
  private boolean resume;

  /**
   * @param maskSize   the mask size the subscription is opened with
   * @param readMarker the marker of the last notification read; null when nothing is read yet
   */
  public Subscription2(int maskSize, String readMarker) {
    this.maskSize = maskSize;
    this.readMarker = readMarker;
  }

  /** A copy of this subscription carrying the given read marker. */
  public Subscription2 withReadMarker(String marker) {
    Subscription2 copy = new Subscription2(maskSize, marker);
    copy.shortCodes.addAll(shortCodes);
    copy.appId = appId;
    copy.userId = userId;
    copy.accountId = accountId;
    copy.deviceId = deviceId;
    copy.deviceType = deviceType;
    copy.fallbackId = fallbackId;
    copy.read = read;
    copy.resume = resume;
    return copy;
  }

  public int getMaskSize() {
    return maskSize;
  }

  public String getReadMarker() {
    return readMarker;
  }

  /** The channels subscribed to, as a live list the caller adds to. */
  public List<FYIFields$ShortCode> getShortCodes() {
    return shortCodes;
  }

  public String getAppId() {
    return appId;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getAccountId() {
    return accountId;
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getDeviceType() {
    return deviceType;
  }

  /** The device notifications are pushed to, by its id and type. */
  public void setDevice(String deviceId, String deviceType) {
    this.deviceId = deviceId;
    this.deviceType = deviceType;
  }

  public String getFallbackId() {
    return fallbackId;
  }

  public void setFallbackId(String fallbackId) {
    this.fallbackId = fallbackId;
  }

  public boolean isRead() {
    return read;
  }

  public void setRead(boolean read) {
    this.read = read;
  }

  /** Whether the server should continue the previous subscription rather than start afresh. */
  public boolean isResume() {
    return resume;
  }

  public void setResume(boolean resume) {
    this.resume = resume;
  }

  @Override
  public String toString() {
    return "Subscription[user=" + userId + ", account=" + accountId + ", app=" + appId + ", codes=" + shortCodes
        + ", read=" + read + ", resume=" + resume + "]";
  }
}
