package feature.bot;

/**
 * The language service client of a bot front end: a request sender that also tells the service
 * which kind of client it is.
 */
public interface BotClient extends NlpRequestSender {

    /** Sets the kind of client every later request is sent as. */
    void setClientType(int clientType);

    /** The kind of client the requests are sent as. */
    int getClientType();
}
