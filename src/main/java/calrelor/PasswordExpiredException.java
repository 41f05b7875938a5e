package calrelor;

/** The server refused the login because the password has expired. */
class PasswordExpiredException extends Exception {

    PasswordExpiredException() {
        super("Password expired");
    }

    PasswordExpiredException(String message) {
        super(message == null || message.isEmpty() ? "Password expired" : message);
    }
}
