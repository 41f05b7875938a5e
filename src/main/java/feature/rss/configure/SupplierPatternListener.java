package feature.rss.configure;

import belvalio.LinkPattern;

/**
 * Receives the news supplier pattern a dialog has edited and validated.
 */
public interface SupplierPatternListener {
    void apply(LinkPattern pattern);
}
