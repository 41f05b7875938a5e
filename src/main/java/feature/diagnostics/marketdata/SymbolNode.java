package feature.diagnostics.marketdata;

import javax.swing.tree.TreeNode;

import feature.diagnostics.DiagnosticNode;

/**
 * Leaf naming one symbol of a market data list, labelled with the symbol itself.
 */
public class SymbolNode extends DiagnosticNode {
    private final String symbol;

    public SymbolNode(TreeNode parent, String symbol) {
        super(parent);
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    @Override
    public String toString() {
        return symbol;
    }
}
