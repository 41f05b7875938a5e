package twslaunch.jauthentication;

/**
 * A session the server opened after authentication. The client acknowledges it once it has taken
 * the session over; the session also says whether the sign-on used a QR code.
 */
public class AuthSession {

  private final String sessionId;
  private final boolean qrCode;
  private volatile boolean acknowledged;

  public AuthSession(String sessionId, boolean qrCode) {
    this.sessionId = sessionId == null ? "" : sessionId;
    this.qrCode = qrCode;
  }

  public String getSessionId() {
    return sessionId;
  }

  /** True when the user signed on by scanning a QR code. */
  public boolean qrFlag() {
    return qrCode;
  }

  public void acknowledge() {
    acknowledged = true;
  }

  public boolean isAcknowledged() {
    return acknowledged;
  }
}
