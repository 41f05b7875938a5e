/*
 * Contract for a view that shows bot output and dispatches bot actions. Implementors supply the
 * message context, component, show methods and action permission check, and defaults fill in the
 * rest. showAll routes each input through the three-argument show. buildOptions filters choices
 * through isVisible, which combines isAllowed for a choice's action id with isTargetAllowed
 * against the message context. Image, client context and capabilities default to fixed values
 * unless overridden.
 */
package feature.bot;

import feature.bot.statemachine.Choice;
import feature.bot.statemachine.SetTargetFromMaxPctButton;
import feature.bot.statemachine.commands.CommandInput;
import feature.bot.ui.BotMessageContext;
import feature.bot.ui.BotViewInput;
import feature.bot.ui.ImageContext;
import feature.bot.ui.IBotViewEngineCapabilities;
import feature.bot.ui.IBotViewEngineCapabilities$Channel;
import feature.bot.ui.OptionList;
import feature.bot.ui.template.FyiOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jclient.ClientContext;

import veldaren.ViewComponent;

import twslaunch.trader.common.Disposable;

public interface BotViewHost extends Disposable {
    public static final String WINDOW_NAME = "window";

    default ImageContext getImage() {
        return null;
    }

    BotMessageContext getMessageContext();

    default void setImage(ImageContext image) {
    }

    void show(BotViewInput text, SetTargetFromMaxPctButton botView, FyiOptions options);

    default void show(BotViewInput text, SetTargetFromMaxPctButton botView) {
        show(text, botView, null);
    }

    default void showAll(List<BotViewInput> context, SetTargetFromMaxPctButton botView) {

        // When the message context wipes on command and any input in the batch is a CommandInput,
        // the wipe option goes only on the first input shown, whichever one is the command; three
        // inputs with a command give wipe on input 0 and null options on inputs 1 and 2.
        boolean hasCommand = getMessageContext().isWipeOnCommand() && context.stream().anyMatch(BotViewHost::isCommandInput);

        for (int i = 0; i < context.size(); i++) {
            BotViewInput action = context.get(i);
            FyiOptions options = i == 0 && hasCommand ? new FyiOptions().setWipe(true) : null;
            show(action, botView, options);
        }
    }

    private static boolean isCommandInput(BotViewInput input) {
        return input instanceof CommandInput;
    }

    void dispatch(BotActionBuilder actionBuilder);

    void showText(String text, SetTargetFromMaxPctButton botView);

    ViewComponent getComponent();

    void add(BotViewInput action);

    default OptionList buildOptions(Collection<Choice> options, String title) {
        //if options is poplated with only invisible values, return null
        List<Choice> visibleChoices = new ArrayList<>();
        for (Choice choice : options) {
            if (isVisible(choice)) {
                visibleChoices.add(choice);
            }
        }
        // Returns null rather than an empty list when nothing is visible, including when options
        // is empty, so callers must check for null.
        if (visibleChoices.isEmpty())
            return null;
        return new OptionList(visibleChoices, title);
    }

    default boolean isVisible(Choice c) {
        // A choice with no action id is always visible; otherwise both the action permission and
        // the target check must pass.
        BotViewActionId actionId = c.getActionId();
        if (actionId != null) {
            return isAllowed(actionId) && isTargetAllowed(c);
        }
        return true;
    }

    boolean isAllowed(BotViewActionId actionId);

    default boolean isTargetAllowed(Choice c) {
        // A choice with no command, or with a command but no target, passes; only a set target is
        // checked against the message context.
        if (c.getCommand() == null) return true;

        if (c.getCommand().getTarget() != null) {
            return this.getMessageContext().isTargetSupported(c.getCommand().getTarget());
        }

        return true;
    }

    default ClientContext getClientContext() {
        return ClientContext.getInstance();
    }

    default void onClientStarted() {
    }

    /** The size images are rendered at for the view, as getImage. */
    default ImageContext getView() {
        return getImage();
    }

    /** What the view can show; a view that names nothing shows what the platform shows. */
    default IBotViewEngineCapabilities getCapabilities() {
        return () -> IBotViewEngineCapabilities$Channel.IBOT_PLATFORM;
    }
}
