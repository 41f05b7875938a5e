package veldaren;

/**
 * A view that shows its content is being loaded for the symbols asked for, and shows the content
 * again once it is there.
 */
public interface SymbolCombo {
    void showLoadingIndicator();

    void showContent();
}
