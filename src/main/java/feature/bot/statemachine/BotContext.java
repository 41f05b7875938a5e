package feature.bot.statemachine;

import feature.bot.ui.BotSession;

import jclient.Contract2;

/**
 * What a bot conversation is about: the contract the user is talking of and the text of the last
 * thing the user said.
 */
public class BotContext {
    private Contract2 contract;
    private String query;
    private final BotSession session = new BotSession();
    private feature.bot.NlpRequestSender nlpService;
    private final java.util.Map<String, Object> named = new java.util.concurrent.ConcurrentHashMap<>();

    public BotContext() {
    }

    public BotContext(Contract2 contract) {
        this.contract = contract;
    }

    /** The contract of the conversation; null while none is chosen. */
    public Contract2 getContract() {
        return contract;
    }

    public void setContract(Contract2 contract) {
        this.contract = contract;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /** The words the user said last: the query. */
    public String getText() {
        return query;
    }

    /** Keeps the object under the name, e.g. the window the conversation is shown in; null removes it. */
    public void put(String name, Object value) {
        if (value == null) {
            named.remove(name);
        } else {
            named.put(name, value);
        }
    }

    /** The object kept under the name when it is of the type; null otherwise. */
    public <T> T lookup(String name, Class<T> type) {
        Object value = named.get(name);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /** The session the conversation runs in. */
    public BotSession getSession() {
        return session;
    }

    /** The language service requests of the conversation go to: the one set, else the application's. */
    public feature.bot.NlpRequestSender getNlpService() {
        feature.bot.NlpRequestSender service = nlpService;
        return service != null ? service : feature.bot.SendNLPRequestHotkeyAction.getSender();
    }

    public void setNlpService(feature.bot.NlpRequestSender nlpService) {
        this.nlpService = nlpService;
    }
}
