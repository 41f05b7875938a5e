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
