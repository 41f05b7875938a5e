/*
 * Asks the user to confirm a set of items together with the model's active accounts, reusing
 * ConfirmationTask's run and execute but with its own prompt and message. The message formats the
 * tag with two arguments: the items and the sorted account codes, each joined by joinLimited with
 * limit 3. When the prompt calls confirmAccounts, true goes into the inherited execute on the
 * model thread, so the confirm-or-abort logic stays in the parent.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;

import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

import jutils.StringUtils;

import trader.common.tag.Tag;

class AccountConfirmationTask<T> extends ConfirmationTask<T> {

    final InvestmentModel model;

    public AccountConfirmationTask(InvestmentModel model, Set<T> items,
                                   Function<? super T, String> describer,
                                   Tag tag, Runnable onConfirmed) {
        super(model, items, describer, tag, onConfirmed);
        this.model = model;
    }

    @Override
    protected void request(String message) {
        // The prompt is handed confirmAccounts rather than a Boolean callback, so the only answer
        // this path can deliver is true; no rejection is sent from here.
        model.getTaskRunner().requestAccountConfirmation(this::confirmAccounts, message);
    }

    @Override
    protected String buildMessage() {
        // Collects into a TreeSet, so the codes are sorted and repeats collapse; e.g. active
        // accounts with codes B, A, B are listed as A, B.
        Set<String> accounts = model.getActiveAccounts().stream().
                map(AccountSpec::getAccountCode).collect(Collectors.toCollection(TreeSet::new));
        String itemsText = StringUtils.joinLimited(items, describer, 3);
        String accountsText = StringUtils.joinLimited(accounts, (Function<String, String>) String::valueOf, 3);
        // The tag gets two arguments, items first and accounts second, where the parent's message
        // passes only the items.
        return tag.format(new String[]{itemsText, accountsText});
    }

    private void confirmAccounts() {
        // Going through wrapCallback makes execute(true) run on the model's executor rather than
        // on the thread that answered the prompt.
        model.wrapCallback(this).execute(true);
    }
}
