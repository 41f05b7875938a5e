package feature.bot.ui;

/**
 * A value parsed from an NLP reply that can describe itself for logs and test reports.
 */
public interface Contender {
    String contenderString();
}
