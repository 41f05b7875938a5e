package calrelor;

/** The remote order routing system refused or could not take the login. */
class RemoteLoginException extends java.io.IOException {

    RemoteLoginException() {
        super("Remote login failed");
    }

    RemoteLoginException(String message) {
        super(message == null || message.isEmpty() ? "Remote login failed" : message);
    }
}
