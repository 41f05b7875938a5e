package pelbetec;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import jclient.ClientContext;

import jutils.StringUtils;

/**
 * Checks the currency typed for a new cash row of a rebalance: a three-letter symbol the session
 * may trade as cash; before the server listed any, any three letters pass.
 */
class CurrencyInputVerifier extends InputVerifier {

    final InsertCashRebalanceAction action;
    private final ClientContext context;

    CurrencyInputVerifier(InsertCashRebalanceAction action, ClientContext context) {
        this.action = action;
        this.context = context;
    }

    @Override
    public boolean verify(JComponent input) {
        if (!(input instanceof JTextComponent)) {
            return true;
        }
        String text = ((JTextComponent) input).getText();
        if (StringUtils.isEmpty(text)) {
            return true;
        }
        String symbol = text.trim();
        if (symbol.length() != 3 || !symbol.chars().allMatch(Character::isLetter)) {
            return false;
        }
        if (context == null || context.getCashCurrencies().getSymbols().length == 0) {
            return true;
        }
        return context.getCashCurrencies().contains(symbol);
    }
}
