package feature.bot.statemachine.states.handlers.alert.questions;

import feature.bot.statemachine.PendingRequest;

import jclient.Contract2;

/**
 * What an alert question needs besides the conversation: requests for the quotes it offers its
 * suggested values from.
 */
public interface QuoteQuestionContext extends QuestionContext {

    /** Makes quote requests for a contract. */
    @FunctionalInterface
    interface RequestFactory {

        /** Starts a request for the contract's quotes that gives up after the timeout. */
        PendingRequest request(Contract2 contract, int timeoutMs);
    }

    RequestFactory getRequestFactory();
}
