package calrelor;

/** The server did not accept the user name. */
class BadUsernameException extends Exception {

    BadUsernameException() {
        super("Bad user name");
    }

    BadUsernameException(String message) {
        super(message == null || message.isEmpty() ? "Bad user name" : message);
    }
}
