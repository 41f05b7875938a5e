package jfix;

/**
 * Application message types of the blotter and their codes (tag 6040).
 */
public enum FixMessageType {
    BLOTTER_ORDER(86),
    ORDER_REFERENCE(87);

    private final int code;

    FixMessageType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
