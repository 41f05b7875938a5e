package feature.bot;

/**
 * Why a bot request failed: a general error, a busy worker, an NLP timeout, or a backend that is
 * not ready yet or reported an error.
 */
public enum BotException$Reason {
    General,
    BotWorkerBusy,
    NlpTimeout,
    BackendNotReady,
    BackendError
}
