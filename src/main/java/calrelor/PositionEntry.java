package calrelor;

/** Login result: the server blocked the login. */
class PositionEntry extends Exception {

    PositionEntry() {
        super("Login blocked");
    }

    PositionEntry(String message) {
        super(message == null || message.isEmpty() ? "Login blocked" : message);
    }
}
