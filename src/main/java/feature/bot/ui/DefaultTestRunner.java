package feature.bot.ui;

import feature.bot.BotViewHost;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import pelbetec.selection.SelectionContext;

/**
 * The view engine context developer test requests run with. Unlike a real view it renders every
 * capability and every view target unless told otherwise, so a test request is answered in full;
 * the conversation is kept between commands.
 */
public class DefaultTestRunner implements BotMessageContext {
    /** Every capability bit: the test runner renders all of them. */
    public static final int ALL_CAPABILITIES = ~0;

    private int capabilities;
    private boolean wipeOnCommand;
    private final Set<String> unsupportedTargets = new HashSet<>();

    public DefaultTestRunner() {
        this(ALL_CAPABILITIES);
    }

    public DefaultTestRunner(int capabilities) {
        this.capabilities = capabilities;
    }

    @Override
    public int getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(int capabilities) {
        this.capabilities = capabilities;
    }

    @Override
    public boolean isWipeOnCommand() {
        return wipeOnCommand;
    }

    public void setWipeOnCommand(boolean wipeOnCommand) {
        this.wipeOnCommand = wipeOnCommand;
    }

    @Override
    public boolean isTargetSupported(String target) {
        return target != null && !unsupportedTargets.contains(target);
    }

    /** Makes the runner refuse commands for the view target, as a view without it would. */
    public void excludeTarget(String target) {
        unsupportedTargets.add(target);
    }

    public Set<String> getExcludedTargets() {
        return Collections.unmodifiableSet(unsupportedTargets);
    }

    /** Where windows opened from the view go: the link group of the view's component. */
    public static SelectionContext selectionFor(BotViewHost view) {
        if (view == null || view.getComponent() == null) {
            return SelectionContext.DEFAULT;
        }
        return SelectionContext.from(view.getComponent().getComponent());
    }
}
