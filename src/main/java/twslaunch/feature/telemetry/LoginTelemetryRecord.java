package twslaunch.feature.telemetry;

import java.util.Locale;

/**
 * The vocabulary of login telemetry: the kinds of login, the keys of the JSON sent, and the values
 * (checkpoints and request types) those keys take.
 */
public interface LoginTelemetryRecord {

  /** Turns a constant name into its JSON form, e.g. SOCKET_START into "socketStart". */
  static String toJson(String name) {
    StringBuilder sb = new StringBuilder();
    boolean upper = false;
    for (char c : name.toLowerCase(Locale.ROOT).toCharArray()) {
      if (c == '_') {
        upper = true;
      } else {
        sb.append(upper ? Character.toUpperCase(c) : c);
        upper = false;
      }
    }
    return sb.toString();
  }

  /** The kind of login a record describes, and the request type it is sent as. */
  enum Type {
    LOGIN(RequestValue.LOGIN),
    SSO(RequestValue.SSO_LOGIN),
    RESTART(RequestValue.RESTART_LOGIN);

    private final RequestValue requestType;

    Type(RequestValue requestType) {
      this.requestType = requestType;
    }

    public RequestValue getRequestType() {
      return requestType;
    }
  }

  /** The keys of the telemetry JSON. */
  enum RequestKey {
    REQUEST_TYPE, SESSION_START_TIME, CHECK_POINT, END_POINT, PORT, ATTEMPT, SUCCESS, REASON,
    NEW_USER, LOGIN_START, SSO, LIST, ACTION, TIME, PRODUCTION_ACCOUNT, LANGUAGE, BUILD,
    OPERATING_SYSTEM;

    public String jsonValue() {
      return toJson(name());
    }
  }

  /** Checkpoints of a login and the request types the records are sent as. */
  enum RequestValue {
    SOCKET_START, SOCKET_END, LOGIN_MESSAGE_REQ, CONMAN_REDIRECT, XYZ_START, XYZ_END,
    SECOND_FACTOR_START, SECOND_FACTOR_END, NS_FIX_START, LOGIN_MESSAGE_RESP,
    REQUEST_DEST_TREE_START, REQUEST_DEST_TREE_END, RESTORE_WINDOW_START, RESTORE_WINDOW_END,
    FINISH, AUTH_START, AUTH_END, FAIL,
    LOGIN, SSO_LOGIN, RESTART_LOGIN,
    SSO_WEB, SSO_TOKEN;

    public String jsonValue() {
      return toJson(name());
    }
  }
}
