/*
 * Bot session manager built on SummaryModel. It supplies a ContractStatusColumn as the state
 * machine and forwards NLP recognition to the request sender. It sets connection flags from the
 * optional ExtraData and the view channel. Prompts are raised by pushing a PromptState onto the
 * state queue, and the answer arrives through the returned future. Dictation samples are read once
 * from a file or a bundled resource and then cached, and setChannel picks a CallbackTrigger for
 * each channel and hands it to the state machine; static helpers print sample request texts from a
 * command-line run and rank sample files by name.
 */
package feature.bot.statemachine;

import feature.bot.BotDefaults;
import feature.bot.BotUtilities;
import feature.bot.NlpRequestSender;
import feature.bot.ResponseSink;
import feature.bot.nlp.EntityQuery;
import feature.bot.nlp.NlpRequestItem;
import feature.bot.statemachine.commands.BotCoilType;
import feature.bot.statemachine.commands.BotCommand;
import feature.bot.statemachine.commands.BotTwsActionCommand;
import feature.bot.statemachine.commands.PromptCommand;
import feature.bot.statemachine.states.PromptState;
import feature.bot.ui.BotViewConfig;
import feature.bot.ui.IBotViewEngineCapabilities;
import feature.bot.ui.IBotViewEngineCapabilities$Channel;
import feature.bot.ui.ImageContext;
import feature.json.ExtraData;
import feature.json.IJSONProcessorProvider;
import jutils.async.Callback;
import trader.order.proc.OrderContext;
import trader.order.proc.PromptMessage;
import trader.order.proc.PromptOption;
import twslaunch.trader.common.Disposable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BotManager extends SummaryModel implements Disposable {
    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Cache for loadDictationSamples: null until the first call, then kept even if reading failed
     * part way, so a failed read leaves an empty or partial list for good.
     */
    private List<String> dictationSamples;
    private static final int LIMIT = 14;
    /**
     * Optional flags supplied through setExtraData and read by isNewUser and connect; may remain
     * null.
     */
    private ExtraData extraData;

    public boolean isConnected() { return connected.get(); }

    public ImageContext getView() {
        return stateMachine.getView();
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }

    /**
     * The base class stores this object as stateMachine, and setChannel and onMessage cast it back
     * to ContractStatusColumn, so the type returned here must stay in step with those casts.
     */
    @Override
    protected feature.bot.BotViewHost createStateMachine() {
        return new ContractStatusColumn(this);
    }

    public BotManager(BotSettings settings, NlpRequestSender loader) {
        super(settings, loader, new BotDefaults());

        loader.setProtocolVersion(8);
    }

    public void recognize(EntityQuery request, final Callback<List<String>> callback) {
        // The caller's callback is wrapped in an AwayConnectionListener bound to this manager,
        // which receives the recognizer's reply.
        nlpClient.recognize(request, new AwayConnectionListener(this, callback));
    }

    /**
     * Returns a fresh copy of the cached phrases, so callers may change their list without
     * touching the cache; only the first call reads anything.
     */
    public List<String> loadDictationSamples() {
        String o = StateHandler.token();
        if (dictationSamples == null) {
            //  Specify any text file that has one command phrase per line to cleanse to system property,
            //  "voice_recognition_dictation_file", when running a client with VM arguments.
            //  Otherwise, read the bundled nlp_dictation_to_cleanse.htmt resource.
            //  Lines starting with "#" are skipped.
            List<String> commands = new ArrayList<>();
            try {
                // An explicit file path given in this system property takes priority over the
                // bundled resource.
                String permalink = System.getProperty("voice_recognition_dictation_file");
                InputStream i;
                if (permalink != null) {
                    i = new FileInputStream(permalink);
                } else {
                    // If the resource is absent the stream is null, the InputStreamReader
                    // constructor throws, and the catch below logs it with an empty list cached.
                    i = ((Object) this).getClass().getClassLoader().getResourceAsStream("server/command/json/ibbot/nlp_dictation_to_cleanse.htmt");
                }
                BufferedReader r = new BufferedReader(new InputStreamReader(i));
                read: {
                    for (String line = r.readLine(); line != null; line = r.readLine()) {
                        // A null StateHandler.token() ends reading before any line is kept,
                        // leaving the list empty.
                        if (o == null) {
                            break read;
                        }
                        // Lines starting with '#' are dropped; blank lines are not filtered and
                        // are kept as phrases.
                        if (line.startsWith("#")) {
                            continue;
                        }
                        commands.add(line);
                    }
                    r.close();
                }
            } catch (Exception ew) {
                // Every failure (missing file, missing resource, I/O error) is only logged; the
                // lines read so far are still cached just below.
                LOGGER.error("Unable to read voice recognition samles: " + ew.getMessage());
            }
            dictationSamples = commands;
        }
        return new ArrayList<>(dictationSamples);
    }

    public void logProcessError(String lines, String value) {
        LOGGER.debug("BotMgr: process error, contentId = " + lines + " , error = " + value);
    }

    /**
     * When StateHandler.token() is non-null, notifications rejected by isRelevant are ignored; any
     * other notification marks the state machine as changed.
     */
    public void onMessage(org.json.h notification) {

        String o = StateHandler.token();
        if (o != null) {
            if (!isRelevant(notification)) {
                return;
            }
        }

        ContractStatusColumn.notifyChanged((ContractStatusColumn) stateMachine);
    }

    /**
     * Wraps the message in a PromptCommand tied to the current state's command and pushes a
     * PromptState, so answering the prompt completes the command's result future. Returns null
     * when the current state has no command, so callers must be ready for a missing future.
     */
    @Override
    public CompletableFuture<PromptOption> prompt(OrderContext context, SessionContext cntrct, PromptMessage message, String... question) {
        BotCommand r = stateQueue.getCurrentState().getCommand();
        if (r != null) {
            PromptCommand q = new PromptCommand(r, null, message);
            stateQueue.push(new PromptState(new PendingPrompt(this, q)), cntrct);
            return q.getResult();
        }
        return null;
    }

    /**
     * Reads NEW_USER from ExtraData; when StateHandler.token() is non-null, missing ExtraData
     * yields false.
     */
    @Override
    public boolean isNewUser() {
        String o = StateHandler.token();
        if (o != null) {
            if (extraData == null) {
                return false;
            }
        }
        return extraData.getFlags().contains(IJSONProcessorProvider.ExtraDataFlag.NEW_USER);
    }

    /**
     * Does nothing; isNewUser takes its answer from ExtraData alone.
     */
    @Override
    public void setNewUser(boolean newUser) { }

    /**
     * Works out two flags before calling doConnect: the web-handshake flag, from ExtraData's
     * WEB_HANDSHAKE or else from the view channel, and the subscribe flag, from FORCE_SUBSCRIBE.
     */
    @Override
    public void connect(CellValueCalculator login, PatternMatch user, SessionContext cntrct) {
        String o = StateHandler.token();
        boolean mensajero = false;
        // A set WEB_HANDSHAKE flag breaks out of this block and skips the channel test; otherwise
        // the channel decides. For example, ExtraData without WEB_HANDSHAKE on an IBOT_PLATFORM
        // channel gives true, while on any other channel it gives false.
        handshake: {
            if (o != null) {
                if (extraData != null) {
                    mensajero = extraData.getFlags().contains(IJSONProcessorProvider.ExtraDataFlag.WEB_HANDSHAKE);
                    if (mensajero) {
                        break handshake;
                    }
                }
            }
            if (stateMachine.getCapabilities().getChannel() == IBotViewEngineCapabilities$Channel.IBOT_PLATFORM) {
                mensajero = true;
            } else {
                mensajero = false;
            }
        }

        boolean subscribe;
        // When StateHandler.token() is non-null and there is no ExtraData, the manager connects
        // with subscribe false instead of reading FORCE_SUBSCRIBE.
        if (o != null) {
            if (extraData == null) {
                super.doConnect(login, false, mensajero, user, cntrct);
                return;
            }
        }
        subscribe = extraData.getFlags().contains(IJSONProcessorProvider.ExtraDataFlag.FORCE_SUBSCRIBE);

        super.doConnect(login, subscribe, mensajero, user, cntrct);

    }


    /**
     * Teardown order: stop activity, dispose of the state queue, release resources, and only then
     * run the shared static cleanup.
     */
    @Override
    public void destroy() {
        stop();
        stateQueue.destroy();
        resources.release();
        SummaryModel.cleanup();
    }

    // Prints the distinct request texts found in the sample files.
    private static void printDictationFiles() {
        // A LinkedHashSet drops repeated texts while keeping the order in which they were first
        // seen across the sorted files.
        Set<String> all = new LinkedHashSet<>();
        // The relative path resolves against the working directory; if the folder is missing,
        // listFiles returns null and Arrays.asList throws.
        File base = new File("test/source/java/feature/bot/");
        String o = StateHandler.token();
        List<File> files = Arrays.asList(base.listFiles(ResponseSink.ALT_SAMPLE_FILTER));
        // ContractGroup fixes the order in which files are read, and so the order of the printed
        // texts.
        Collections.sort(files, new ContractGroup());
        for (File file : files) {
            for (Object request : BotUtilities.loadNlpRequests(file).getRequests().keySet()) {
                all.add(((NlpRequestItem) request).getText());
                // A null StateHandler.token() stops after the first text of the first file, so at
                // most one line is printed.
                if (o == null) {
                    break;
                }
            }
            if (o != null) {
                continue;
            }
            break;
        }
        for (String c : all) {
            System.out.println(c);
            if (o == null) {
                break;
            }
        }
    }

    /**
     * Ranks a sample file by name, testing in this order: 'quote' gives 0, 'chart' 1,
     * 'position_order' 3, any other 'order' 2, and anything else 5. 'position_order' must be
     * tested before 'order' because it contains it; e.g. 'position_order_a' gives 3 and 'order_a'
     * gives 2.
     */
    private static int categoryOf(File filename) {
        String o = StateHandler.token();
        String name = filename.getName();

        boolean contains = name.contains("quote");
        if (o != null) {
            if (contains) {
                return 0;
            }
            contains = name.contains("chart");
            if (contains) {
                return 1;
            }
            contains = name.contains("position_order");
            if (contains) {
                return 3;
            }
            contains = name.contains("order");
            return contains ? 2 : 5;
        }

        // With a null StateHandler.token(), only the 'quote' test applies: 1 on a match, 0
        // otherwise.
        return contains ? 1 : 0;
    }

    /**
     * Command-line entry point that only prints the sample request texts.
     */
    public static void main(String[] args) {
        printDictationFiles();
    }

    public void sendSamples(List<String> samples) {
        stateMachine.getCapabilities().sendSamples(samples);
    }

    /**
     * Chooses the CallbackTrigger subclass for the new channel and installs it on the state
     * machine. WEB and MOBILE share one case and split on caps.isAlternative(), and a channel not
     * listed gets the plain CallbackTrigger.
     */
    public void setChannel(ChannelCapabilities caps) {
        IBotViewEngineCapabilities$Channel newChannel = caps.getChannel();
        // constructed only for its side effects
        new BotViewConfig();

        CallbackTrigger factory;
        switch (newChannel) {
            case FLUTTER:
                factory = new FlutterCallbackTrigger(this, null);
                break;
            case EASY_PLAY:
                factory = new DateSpinnerConfig(this, null);
                break;
            case IBOT_PLATFORM:
                factory = new OkAction(this, null);
                break;
            case MOBILE_FA:
                factory = new DefaultTestRunner(this, null);
                break;
            case WEB:
            case MOBILE:
                factory = caps.isAlternative() ? new JournalEditorListener(this, null) : new ThreadStateGuard(this, null);
                break;
            case IBAPI:
                factory = new ApiCallbackTrigger(this, null);
                break;
            case IB:
                factory = new BaseOrderSetting(this, null);
                break;
            case MOBILE_CLASSIC:
                factory = new EventTypeMapping(this, null);
                break;
            default:
                factory = new CallbackTrigger(this, null);
                break;
        }

        ((ContractStatusColumn) stateMachine).setCallbackTrigger(factory);
    }


    /**
     * Fills caps with three bit sets (coils, TWS actions, features), each computed from the state
     * machine's current capabilities.
     */
    public void applyCapabilities(ChannelCapabilities caps) {
        caps.setSupportedCoils(BotCoilType.toSupportedBitSet(stateMachine.getCapabilities()));
        caps.setSupportedActions(BotTwsActionCommand.TwsActionType.toSupportedBitSet(stateMachine.getCapabilities()));
        caps.setSupportedFeatures(IBotViewEngineCapabilities.Feature.toSupportedBitSet(stateMachine.getCapabilities()));
    }

    public String getVersion() {
        return SummaryModel.getBuildInfo().getVersion();
    }

    /**
     * Package-level accessors that let other classes here reach the private categoryOf, the logger
     * and extraData.
     */
    static int getCategory(File file) {
        return categoryOf(file);
    }

    static Logger getLogger() {
        return LOGGER;
    }

    static ExtraData getExtraData(BotManager manager) {
        return manager.extraData;
    }
}
