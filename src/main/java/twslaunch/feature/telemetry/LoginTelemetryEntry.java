/*
 * Keeps the telemetry of one login attempt: an enum-keyed map of checkpoint times plus plain
 * fields for the server, SSO data, account flags, result and latency. Callers mark checkpoints
 * with wall-clock milliseconds as the login moves on, then record the result once it ends. Every
 * mutable field is read and written under the entry's own lock, so the login thread can write
 * while another thread reads. Only the type and session start time are final and read without the
 * lock.
 */
package twslaunch.feature.telemetry;

import java.util.EnumMap;
import java.util.Map;

/**
 * The telemetry of one login attempt: when each checkpoint was reached, where it connected to and
 * how it ended. A checkpoint never reached reads as 0.
 */
public class LoginTelemetryEntry implements LoginTelemetryRecord {

  private final Type type;
  private final long sessionStartTime;
  /**
   * Holds one time per checkpoint, so marking the same checkpoint again replaces the earlier time.
   */
  private final Map<RequestValue, Long> checkpoints = new EnumMap<>(RequestValue.class);
  private String endPoint;
  private int port;
  private int attempt;
  private long loginStartTime;
  private long ssoLoginStartTime;
  private RequestValue sso;
  private Boolean newUser;
  private Boolean productionAccount;
  private boolean success;
  private String reason;
  private long latency;
  private boolean startLogin;

  public LoginTelemetryEntry(Type type, long sessionStartTime) {
    // A null type falls back to LOGIN, so getType never returns null and always maps to a request
    // type.
    this.type = type == null ? Type.LOGIN : type;
    this.sessionStartTime = sessionStartTime;
    // The login start equals the session start until setLoginStartTime moves it; an entry made at
    // 1000 reports 1000 for both.
    this.loginStartTime = sessionStartTime;
  }

  public Type getType() {
    return type;
  }

  /** Records that the checkpoint is reached now. */
  public synchronized void mark(RequestValue checkpoint) {
    // Takes System.currentTimeMillis, the same clock the store uses for the session start, so
    // times can be subtracted from it directly.
    mark(checkpoint, System.currentTimeMillis());
  }

  public synchronized void mark(RequestValue checkpoint, long timeMillis) {
    checkpoints.put(checkpoint, timeMillis);
  }

  /**
   * A missing checkpoint reads as 0, so a difference with an unmarked start is not a duration:
   * SOCKET_END at 1500 with SOCKET_START never marked gives 1500 - 0 = 1500.
   */
  private synchronized long timeOf(RequestValue checkpoint) {
    Long time = checkpoints.get(checkpoint);
    return time == null ? 0L : time;
  }

  public long getSocketStartTime() { return timeOf(RequestValue.SOCKET_START); }
  public long getSocketEndTime() { return timeOf(RequestValue.SOCKET_END); }
  public long getLoginMessageRequestTime() { return timeOf(RequestValue.LOGIN_MESSAGE_REQ); }
  public long getConmanRedirectTime() { return timeOf(RequestValue.CONMAN_REDIRECT); }
  public long getXyzStartTime() { return timeOf(RequestValue.XYZ_START); }
  public long getXyzEndTime() { return timeOf(RequestValue.XYZ_END); }
  public long getSecondFactorStartTime() { return timeOf(RequestValue.SECOND_FACTOR_START); }
  public long getSecondFactorEndTime() { return timeOf(RequestValue.SECOND_FACTOR_END); }
  public long getNsFixStartTime() { return timeOf(RequestValue.NS_FIX_START); }
  public long getLoginMessageResponseTime() { return timeOf(RequestValue.LOGIN_MESSAGE_RESP); }
  public long getRequestDestTreeStartTime() { return timeOf(RequestValue.REQUEST_DEST_TREE_START); }
  public long getRequestDestTreeEndTime() { return timeOf(RequestValue.REQUEST_DEST_TREE_END); }
  public long getRestoreWindowStartTime() { return timeOf(RequestValue.RESTORE_WINDOW_START); }
  public long getRestoreWindowEndTime() { return timeOf(RequestValue.RESTORE_WINDOW_END); }
  public long getFinishTime() { return timeOf(RequestValue.FINISH); }
  public long getAuthStartTime() { return timeOf(RequestValue.AUTH_START); }
  public long getAuthEndTime() { return timeOf(RequestValue.AUTH_END); }
  public long getFailTime() { return timeOf(RequestValue.FAIL); }

  public long getSessionStartTime() {
    return sessionStartTime;
  }

  public synchronized String getEndPoint() {
    return endPoint;
  }

  public synchronized int getPort() {
    return port;
  }

  /** Records the server of this attempt and which attempt it is. */
  public synchronized void setEndPoint(String host, int port, int attempt) {
    // Host, port and attempt number are written together under one lock, so a single call never
    // leaves them from two different attempts.
    this.endPoint = host;
    this.port = port;
    this.attempt = attempt;
  }

  public synchronized int getAttempt() {
    return attempt;
  }

  public synchronized long getLoginStartTime() {
    return loginStartTime;
  }

  public synchronized void setLoginStartTime(long time) {
    loginStartTime = time;
  }

  public synchronized long getSsoLoginStartTime() {
    return ssoLoginStartTime;
  }

  /** Records an SSO login: how it signed on and when. */
  public synchronized void setSso(RequestValue sso, long startTime) {
    this.sso = sso;
    this.ssoLoginStartTime = startTime;
  }

  public synchronized RequestValue getSso() {
    return sso;
  }

  public synchronized Boolean getNewUser() {
    return newUser;
  }

  public synchronized void setNewUser(Boolean newUser) {
    this.newUser = newUser;
  }

  public synchronized Boolean getProductionAccount() {
    return productionAccount;
  }

  public synchronized void setProductionAccount(Boolean production) {
    productionAccount = production;
  }

  public synchronized boolean isSuccess() {
    return success;
  }

  public synchronized String getReason() {
    return reason;
  }

  /** Records how the login ended; a failed login also marks the FAIL checkpoint. */
  public synchronized void setLoginResult(boolean successful, String reason) {
    this.success = successful;
    this.reason = reason;
    // FAIL is marked only when it is not yet there, which keeps the first failure time: a failure
    // at 2000 and a later one at 3000 still leave 2000. The nested synchronized mark call is safe
    // because Java locks are reentrant. A successful result leaves any FAIL time in place.
    if (!successful && !checkpoints.containsKey(RequestValue.FAIL)) {
      mark(RequestValue.FAIL);
    }
  }

  public synchronized long getLatency() {
    return latency;
  }

  public synchronized void setLatency(long latency) {
    this.latency = latency;
  }

  public synchronized boolean isStartLogin() {
    return startLogin;
  }

  public synchronized void setStartLogin(boolean startLogin) {
    this.startLogin = startLogin;
  }
}
