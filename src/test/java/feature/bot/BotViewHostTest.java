package feature.bot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import feature.bot.statemachine.Choice;
import feature.bot.statemachine.ChoiceValue;
import feature.bot.statemachine.SetTargetFromMaxPctButton;
import feature.bot.statemachine.commands.CommandInfo;
import feature.bot.statemachine.commands.CommandInput;
import feature.bot.ui.BotMessageContext;
import feature.bot.ui.BotViewInput;
import feature.bot.ui.OptionList;
import feature.bot.ui.template.FyiOptions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import veldaren.ViewComponent;

/** A bot view wipes the conversation before a command and offers only the choices it can act on. */
class BotViewHostTest {

    private boolean wipeOnCommand = true;
    private final List<String> shown = new ArrayList<>();

    /** Records what is shown; allows every action but OPEN_ACCOUNT and only the "chart" target. */
    private final BotViewHost host = new BotViewHost() {
        @Override public BotMessageContext getMessageContext() {
            return new BotMessageContext() {
                @Override public int getCapabilities() { return 0; }
                @Override public boolean isWipeOnCommand() { return wipeOnCommand; }
                @Override public boolean isTargetSupported(String target) { return "chart".equals(target); }
            };
        }
        @Override public void show(BotViewInput text, SetTargetFromMaxPctButton botView, FyiOptions options) {
            shown.add(text.getClass().getSimpleName() + (options == null ? "" : options.toJson().toString()));
        }
        @Override public boolean isAllowed(BotViewActionId actionId) { return actionId != BotViewActionId.OPEN_ACCOUNT; }
        @Override public void dispatch(BotActionBuilder actionBuilder) { }
        @Override public void showText(String text, SetTargetFromMaxPctButton botView) { }
        @Override public ViewComponent getComponent() { return null; }
        @Override public void add(BotViewInput action) { }
        @Override public void destroy() { }
    };

    private static class Text extends BotViewInput { }

    private static Choice choice(String label, BotViewActionId id, String target) {
        Choice c = new Choice(label, new ChoiceValue(label), null, id);
        if (target != null) {
            CommandInfo command = new CommandInfo();
            command.setTarget(target);
            c.setCommand(command);
        }
        return c;
    }

    @Test
    void onlyTheFirstInputOfARepliedCommandWipes() {
        List<BotViewInput> reply = List.of(new Text(), new CommandInput(new CommandInfo()));
        host.showAll(reply, null);
        assertEquals(List.of("Text{\"wipe\":true}", "CommandInput"), shown);

        shown.clear();
        host.showAll(List.of(new Text(), new Text()), null);
        wipeOnCommand = false;
        host.showAll(reply, null);
        assertEquals(List.of("Text", "Text", "Text", "CommandInput"), shown);
    }

    @Test
    void optionsKeepOnlyAllowedChoicesInOrder() {
        OptionList options = host.buildOptions(Arrays.asList(
                choice("plain", null, null),
                choice("account", BotViewActionId.OPEN_ACCOUNT, null),
                choice("scanner", BotViewActionId.OPEN_MOSAIC_MARKET_SCANNER, "chart"),
                choice("portal", BotViewActionId.OPEN_CLIENT_PORTAL, "news"),
                choice("events", BotViewActionId.OPEN_CORPORATE_EVENTS, null)), "Next");
        assertEquals("Next", options.getTitle());
        assertEquals("plain,scanner,events",
                Arrays.stream(options.getChoices()).map(Choice::getLabel).collect(Collectors.joining(",")));

        assertNull(host.buildOptions(List.of(choice("account", BotViewActionId.OPEN_ACCOUNT, null)), "t"));
        assertNull(host.buildOptions(List.of(), "t"));
    }
}
