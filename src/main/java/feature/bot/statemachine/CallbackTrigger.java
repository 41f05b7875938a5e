package feature.bot.statemachine;

import feature.bot.statemachine.commands.BotCoilType;
import feature.bot.statemachine.commands.BotTwsActionCommand;
import feature.bot.ui.BotMessageContext;
import feature.bot.ui.IBotViewEngineCapabilities;
import feature.bot.ui.IBotViewEngineCapabilities$Channel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * How the replies of a bot session are shaped for the client's channel: the request flags the
 * client renders (128 tables, 512 images and charts, 4096 buttons and notifications), whether its
 * conversation is cleared before each command, and what it shows of the coils, desktop actions
 * and features. The base trigger serves channels without one of their own with plain replies;
 * a message context given at construction overrides the channel's flags.
 */
public class CallbackTrigger implements BotMessageContext, IBotViewEngineCapabilities {
    public static final int TABLES = 128;
    public static final int IMAGES = 512;
    public static final int BUTTONS = 4096;

    private final SummaryModel manager;
    private final BotMessageContext base;
    private final IBotViewEngineCapabilities$Channel channel;
    private final int capabilities;
    private final boolean wipeOnCommand;
    private volatile List<String> samples = Collections.emptyList();

    public CallbackTrigger(SummaryModel manager, BotMessageContext base) {
        this(manager, base, IBotViewEngineCapabilities$Channel.IBKR_SEARCH, 0, false);
    }

    protected CallbackTrigger(SummaryModel manager, BotMessageContext base, IBotViewEngineCapabilities$Channel channel,
                              int capabilities, boolean wipeOnCommand) {
        this.manager = manager;
        this.base = base;
        this.channel = channel;
        this.capabilities = capabilities;
        this.wipeOnCommand = wipeOnCommand;
    }

    public SummaryModel getManager() {
        return manager;
    }

    @Override
    public IBotViewEngineCapabilities$Channel getChannel() {
        return channel;
    }

    @Override
    public int getCapabilities() {
        return base != null ? base.getCapabilities() : capabilities;
    }

    @Override
    public boolean isWipeOnCommand() {
        return base != null ? base.isWipeOnCommand() : wipeOnCommand;
    }

    @Override
    public boolean isTargetSupported(String target) {
        return base != null ? base.isTargetSupported(target) : target != null;
    }

    /**
     * The platform shows everything. Elsewhere account notices need tables, desktop actions are
     * never offered, images and charts need images, and the FYI and handshake need buttons.
     */
    @Override
    public boolean isSupported(Enum<?> item) {
        if (channel == IBotViewEngineCapabilities$Channel.IBOT_PLATFORM) {
            return true;
        }
        if (item instanceof BotCoilType) {
            return supportsCapability(TABLES);
        }
        if (item instanceof BotTwsActionCommand.TwsActionType) {
            return false;
        }
        if (item instanceof Feature) {
            switch ((Feature) item) {
                case IMAGES:
                case CHARTS:
                    return supportsCapability(IMAGES);
                case FYI:
                case HANDSHAKE:
                    return supportsCapability(BUTTONS);
                default:
                    return false;
            }
        }
        return false;
    }

    /** Keeps the phrases the client's dictation should expect. */
    @Override
    public void sendSamples(List<String> samples) {
        this.samples = samples != null ? Collections.unmodifiableList(new ArrayList<>(samples)) : Collections.emptyList();
    }

    /** The dictation phrases sent last. */
    public List<String> getSamples() {
        return samples;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + channel + ", " + getCapabilities() + "]";
    }
}
