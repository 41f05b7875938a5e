package feature.bot.statemachine;

import feature.bot.BotDefaults;
import feature.bot.BotException;
import feature.bot.BotRequest;
import feature.bot.BotViewHost;
import feature.bot.NlpRequestSender;
import feature.bot.QuoteParser;
import feature.bot.nlp.BotFeedback$Originator;
import feature.bot.nlp.FeedbackRequest;
import feature.bot.nlp.NlpRequestItem;
import feature.bot.nlp.NlpResponse;
import feature.bot.nlp.SurveyResponse;
import feature.bot.statemachine.commands.PromptCommand;
import feature.bot.statemachine.states.PromptState;
import feature.bot.ui.ImageContext;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import jutils.async.Callback;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

import trader.order.proc.OrderContext;
import trader.order.proc.PromptMessage;
import trader.order.proc.PromptOption;

import twslaunch.trader.common.Disposable;

/**
 * The base of the bot's session managers. It runs the conversation with the language service
 * through its client: what the user types, picks or rates is sent as a request, and the reply is
 * shown in the manager's view. A run starts with its first state (logging in, attaching a bridge)
 * and ends with stop.
 */
public abstract class SummaryModel {
    private static final Logger LOG = LogManager.getLogger(SummaryModel.class);

    /** Request types of the requests the manager sends besides plain input. */
    static final String INTENT_SELECTION_TYPE = "intent_selection";
    static final String PAGE_TYPE = "page";

    /** The worker the replies of all bot sessions are handled on; made again after a shutdown. */
    private static ExecutorService worker;

    protected final BotSettings settings;
    protected final NlpRequestSender nlpClient;
    protected final BotDefaults defaults;
    protected final AtomicBoolean connected = new AtomicBoolean();

    /** The view the replies are shown in; stateMachine is the same view under the name some managers use. */
    protected BotViewHost botView;
    protected BotViewHost stateMachine;

    protected final StateQueue stateQueue = new StateQueue(this);
    protected final BotResources resources = new BotResources();

    private CellValueCalculator firstState;
    private PatternMatch user;
    private boolean subscribed;
    private boolean handshake;
    private boolean upgradeSeen;
    private boolean newUser;
    /** The last answered request of each conversation, which feedback refers to. */
    private final Map<String, BotRequest> answered = new ConcurrentHashMap<>();

    protected SummaryModel(BotSettings settings, NlpRequestSender client, BotDefaults defaults) {
        this.settings = settings;
        this.nlpClient = client;
        this.defaults = defaults != null ? defaults : new BotDefaults();
        this.botView = createStateMachine();
        this.stateMachine = botView;
    }

    /** The view of the manager; by default the handler it makes. */
    protected BotViewHost createStateMachine() {
        return createHandler();
    }

    /** The handler the manager shows its replies with; by default one that keeps them. */
    protected feature.bot.StateHandler createHandler() {
        return new feature.bot.StateHandler(this);
    }

    /** Whether the bot can be used in this session; it needs a client to talk to. */
    public boolean isAvailable() {
        return nlpClient != null;
    }

    public void setUpgradeSeen(boolean seen) {
        upgradeSeen = seen;
    }

    public boolean isUpgradeSeen() {
        return upgradeSeen;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public boolean isConnected() {
        return connected.get();
    }

    public BotSettings getSettings() {
        return settings;
    }

    public BotDefaults getDefaults() {
        return defaults;
    }

    /** The view the replies are shown in. */
    public BotViewHost getBotView() {
        return botView;
    }

    /** The state the conversation is in; the idle state when no command runs. */
    public BotState getCurrentState() {
        return stateQueue.getCurrentState();
    }

    /** The user the run was started for; null for the session's user. */
    public PatternMatch getUser() {
        return user;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public boolean isHandshake() {
        return handshake;
    }

    /** Starts a run without subscribing or a handshake. */
    public void begin(CellValueCalculator first, PatternMatch user, SetTargetFromMaxPctButton data) {
        start(first, false, false, user, data);
    }

    /** Starts a run for the session of the given context. */
    public void connect(CellValueCalculator first, PatternMatch user, SessionContext session) {
        begin(first, user, session);
    }

    /** Same as start, under the name the managers that connect to a server use. */
    protected void doConnect(CellValueCalculator first, boolean subscribe, boolean handshake, PatternMatch user,
                             SetTargetFromMaxPctButton data) {
        start(first, subscribe, handshake, user, data);
    }

    /**
     * Starts a run: the conversation goes back to idle, the first state is entered and the
     * manager counts as connected until stop.
     */
    public void start(CellValueCalculator first, boolean subscribe, boolean handshake, PatternMatch user,
                      SetTargetFromMaxPctButton data) {
        this.firstState = first;
        this.subscribed = subscribe;
        this.handshake = handshake;
        this.user = user;
        stateQueue.destroy();
        connected.set(true);
        if (user != null) {
            UserHandler.setCurrent(user);
        }
        if (first != null) {
            first.enter(this, data);
        }
    }

    /** Ends the run; replies still arriving are dropped. */
    public void stop() {
        connected.set(false);
        if (firstState != null) {
            firstState.exit(this);
            firstState = null;
        }
        stateQueue.destroy();
    }

    /**
     * Asks the user the order processing's question while the current command runs; the future
     * completes with the option the user answers.
     */
    public CompletableFuture<PromptOption> prompt(OrderContext context, SessionContext session, PromptMessage message,
                                                  String... arguments) {
        PromptCommand command = new PromptCommand(getCurrentState().getCommand(), arguments, message);
        stateQueue.push(new PromptState(new PendingPrompt(this, command)), session);
        return command.getResult();
    }

    /**
     * Whether a notification of the server concerns this session: it must arrive while connected,
     * and one naming a user must name the run's user.
     */
    protected boolean isRelevant(org.json.h notification) {
        if (!connected.get() || notification == null || notification.length() == 0) {
            return false;
        }
        String named = notification.optString("user", null);
        return named == null || user == null || named.equals(user.getLoginName());
    }

    /**
     * Sends what the user typed or picked: the conversation id, the action it answers and the
     * button picked under it go along as parameters, with the context of the current state
     * unless another is given.
     */
    public void submitInput(String cid, String actionId, String text, String subButton, JSONObject context,
                            SetTargetFromMaxPctButton data) {
        BotState state = getCurrentState();
        // input given while a prompt waits answers the prompt
        if (state instanceof PromptState) {
            stateQueue.pop();
            ((PromptState) state).answer(text);
            return;
        }
        if (context != null) {
            state.setContext(context);
        }
        NlpRequestItem request = new NlpRequestItem(text, state);
        putParameter(request, "cid", cid);
        putParameter(request, "action_id", actionId);
        putParameter(request, "sub_button", subButton);
        send(cid, request, data);
    }

    /** Sends the intent the user picked from the offered ones. */
    public void selectIntent(String cid, SetTargetFromMaxPctButton data) {
        NlpRequestItem request = new NlpRequestItem(getCurrentState(), INTENT_SELECTION_TYPE);
        putParameter(request, "cid", cid);
        send(cid, request, data);
    }

    /** Asks for the page of the given id, which is shown like any reply. */
    public void openPage(String pageId, SetTargetFromMaxPctButton data) {
        NlpRequestItem request = new NlpRequestItem(getCurrentState(), PAGE_TYPE);
        putParameter(request, "page_id", pageId);
        send(null, request, data);
    }

    /**
     * Sends feedback on the last reply of the conversation. Undoing forgets that reply, so no
     * later feedback is sent on it; feedback on a conversation without a reply is only logged.
     */
    public void submitFeedback(boolean undo, String cid, boolean useful, boolean learning, String comment,
                               String additionalInfo, SetTargetFromMaxPctButton data) {
        if (undo) {
            if (cid != null) {
                answered.remove(cid);
            }
            return;
        }
        BotRequest request = cid != null ? answered.get(cid) : null;
        if (request == null || nlpClient == null) {
            LOG.warn("No reply to send feedback on for conversation {}", cid);
            return;
        }
        if (comment != null && request.getItem() != null) {
            request.getItem().setParameter("comment", comment);
        }
        SurveyResponse response = new SurveyResponse(useful, learning, request);
        response.setOriginator(BotFeedback$Originator.UNKNOWN, additionalInfo);
        nlpClient.sendFeedback(new FeedbackRequest(response));
    }

    /**
     * Applies what the client tells of its device: "width" sets the width images are rendered at,
     * "capabilities" adds the capability bits every later request carries.
     */
    public void applyDeviceParams(JSONObject device) {
        if (device == null) {
            return;
        }
        int width = device.optInt("width", 0);
        if (width > 0 && botView != null) {
            botView.setImage(new ImageContext(width));
        }
        int capabilities = device.optInt("capabilities", 0);
        if (capabilities != 0 && nlpClient != null) {
            nlpClient.addFlags(capabilities);
        }
    }

    private static void putParameter(NlpRequestItem request, String key, String value) {
        if (value != null) {
            request.setParameter(key, value);
        }
    }

    /** Sends the request; its reply is shown in the view on the worker thread. */
    private void send(String cid, NlpRequestItem request, SetTargetFromMaxPctButton data) {
        if (nlpClient == null) {
            LOG.warn("No language service to send '{}' to", request);
            return;
        }
        // the reply is dropped once the session's resources are released
        AtomicBoolean live = new AtomicBoolean(true);
        Disposable pending = resources.add(() -> live.set(false));
        nlpClient.send(request, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                resources.remove(pending);
                if (live.get()) {
                    worker().execute(() -> onReply(cid, request, result, data));
                }
            }

            @Override
            public void onFailure(Throwable error) {
                resources.remove(pending);
                if (live.get()) {
                    worker().execute(() -> onError(request, error, data));
                }
            }
        });
    }

    /** Shows the reply text and remembers the answered request for feedback. */
    private void onReply(String cid, NlpRequestItem request, JSONObject json, SetTargetFromMaxPctButton data) {
        if (!connected.get()) {
            return;
        }
        BotRequest answer = new BotRequest(request, json);
        if (cid != null) {
            answered.put(cid, answer);
        }
        try {
            NlpResponse response = QuoteParser.parseResult(answer);
            if (response.getReply() != null) {
                botView.showText(response.getReply(), data);
            }
        } catch (BotException e) {
            onError(request, e, data);
        } catch (Exception e) {
            LOG.error("Could not read the reply to '{}'", request, e);
            if (connected.get() && botView != null) {
                botView.showText(defaults.getErrorText(), data);
            }
        }
    }

    private void onError(NlpRequestItem request, Throwable error, SetTargetFromMaxPctButton data) {
        LOG.warn("Request '{}' failed: {}", request, error.getMessage());
        if (connected.get() && botView != null) {
            botView.showText(error.getMessage() != null ? error.getMessage() : defaults.getErrorText(), data);
        }
    }

    private static synchronized ExecutorService worker() {
        if (worker == null || worker.isShutdown()) {
            worker = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "BotReplies");
                t.setDaemon(true);
                return t;
            });
        }
        return worker;
    }

    /** Stops the reply worker of all bot sessions; the next reply starts a new one. */
    public static synchronized void shutdown() {
        if (worker != null) {
            worker.shutdownNow();
            worker = null;
        }
    }

    /** Releases what the bot sessions share, as shutdown does. */
    public static void cleanup() {
        shutdown();
    }

    /** The build the bot runs in. */
    public static BuildInfo getBuildInfo() {
        return BuildInfo.CURRENT;
    }

    /** The build of the program, as the bot reports it to the language service. */
    public static final class BuildInfo {
        static final BuildInfo CURRENT = new BuildInfo();

        private BuildInfo() {
        }

        public String getVersion() {
            return twslaunch.jfix.BuildInfo.getVersion();
        }

        public String getBuild() {
            return twslaunch.jfix.BuildInfo.getBuild();
        }
    }
}
