package jfix;

/**
 * Session-level message types and their type chars (tag 35).
 */
public enum MessageType {
    HEARTBEAT('0'),
    TEST_REQUEST('1'),
    RESEND_REQUEST('2'),
    REJECT('3'),
    SEQUENCE_RESET('4'),
    LOGOUT('5'),
    LOGON('A');

    private final char code;

    MessageType(char code) {
        this.code = code;
    }

    public char getCode() {
        return code;
    }

    /** The type with the given char, or null. */
    public static MessageType fromCode(char code) {
        for (MessageType t : values()) {
            if (t.code == code) {
                return t;
            }
        }
        return null;
    }
}
