package feature.rss.configure;

import belvalio.LinkPattern;

/**
 * Receives the news supplier pattern a dialog has edited and validated.
 */
public interface FixRequestEntry {
    void apply(LinkPattern pattern);
}
