package calrelor;

/** Login result: the server did not accept the credentials. */
class PromoAction extends Exception {

    PromoAction() {
        super("Authentication failed");
    }

    PromoAction(String message) {
        super(message == null || message.isEmpty() ? "Authentication failed" : message);
    }
}
