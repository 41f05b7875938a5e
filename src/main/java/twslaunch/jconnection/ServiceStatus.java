package twslaunch.jconnection;

/**
 * The state of a service of the server (a data farm): its code as the server sends it.
 */
public enum ServiceStatus {
    /** The service is not connected. */
    BROKEN(0),
    /** Connected and in use. */
    OK(1),
    /** Connected but idle; it is woken on demand. */
    INACTIVE(2);

    private final int code;

    ServiceStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isConnected() {
        return this == OK;
    }

    /** The status with the code; unknown codes count as broken. */
    public static ServiceStatus fromCode(int code) {
        for (ServiceStatus s : values()) {
            if (s.code == code) {
                return s;
            }
        }
        return BROKEN;
    }
}
