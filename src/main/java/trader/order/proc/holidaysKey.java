package trader.order.proc;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Asks the user a question raised while an order is transmitted and answers with the option
 * chosen. DEFAULT asks in a dialog over the order's component; other askers (such as a chat bot)
 * put the question their own way.
 */
public interface holidaysKey {

    /** Asks in a modal dialog on the event thread. */
    holidaysKey DEFAULT = holidaysKey::askInDialog;

    /** Puts the prompt, filled with the arguments, to the user; completes with the option chosen. */
    CompletableFuture<PromptOption> submit(OrderContext ctx, PromptMessage prompt, String... arguments);

    /** As submit: puts the prompt to the user. */
    default CompletableFuture<PromptOption> prompt(OrderContext ctx, PromptMessage prompt, String... arguments) {
        return submit(ctx, prompt, arguments);
    }

    /**
     * Shows the prompt's text with its labels as the choices ("Yes" and "No" when it has none).
     * The option chosen carries its label as name and its position as flags; closing the dialog
     * chooses the last option.
     */
    static CompletableFuture<PromptOption> askInDialog(OrderContext ctx, PromptMessage prompt, String... arguments) {
        CompletableFuture<PromptOption> result = new CompletableFuture<>();
        Runnable ask = () -> {
            try {
                String text = prompt.getText();
                if (text != null && arguments != null && arguments.length > 0) {
                    text = MessageFormat.format(text, (Object[]) arguments);
                }
                List<String> labels = prompt.getLabels();
                String[] options = labels == null || labels.isEmpty()
                        ? new String[] { "Yes", "No" }
                        : labels.toArray(new String[0]);
                Component parent = ctx == null ? null : ctx.getComponent();
                int choice = JOptionPane.showOptionDialog(parent, text, null, JOptionPane.DEFAULT_OPTION,
                        JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
                if (choice < 0) {
                    choice = options.length - 1;
                }
                result.complete(new PromptOption(options[choice], choice));
            } catch (RuntimeException e) {
                result.completeExceptionally(e);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            ask.run();
        } else {
            SwingUtilities.invokeLater(ask);
        }
        return result;
    }
}
