package calrelor;

/** Login result: the server sent a notice the user has to read before logging in. */
class NoticeResult extends Exception {

    NoticeResult() {
        super("Notice");
    }

    NoticeResult(String message) {
        super(message == null || message.isEmpty() ? "Notice" : message);
    }
}
