package feature.bot;

import feature.bot.statemachine.StateHandler;
import feature.bot.ui.template.FyiOptions;

import jutils.StringUtils;

public class BotMessage {

  private final String message;
  private final String speech;
  private StateHandler context;
  private Throwable error;

  private final boolean suppressed;
  private boolean handled;
  private boolean persistent;
  private FyiOptions template = new FyiOptions();
  private boolean partial;
  private boolean linkingRequired;
  private boolean exitAllowed;
  private boolean heading;
  private final MessageOptions options = new MessageOptions();

  public boolean isBusy() {
    return type == BotMessage$Type.BUSY;
  }

  public boolean isError() {
    return type == BotMessage$Type.ERROR;
  }

  private final BotMessage$Type type;

  public String getSpeech() {
    return speech;
  }

  public Throwable getError() {
    return error;
  }

  public StateHandler getContext() {
    return context;
  }

  public boolean isSuppressed() {
    return suppressed;
  }

  public boolean isHandled() {
    return handled;
  }

  public boolean isPersistent() {
    return persistent;
  }

  public FyiOptions getTemplate() {
    return template;
  }

  /**
   * Null when there is no error or when the error is not a BotException, e.g. after
   * errorWithContext.
   */
  public BotException$Reason getReason() {
    return error instanceof BotException ? ((BotException) error).getReason() : null;
  }

  public void setHandled(boolean b) {
    handled = b;

  }

  /**
   * message is left unchanged; the text goes only to the template, which is marked blank.
   */
  public void appendText(String stringify) {
    template.setBlank(true).setBlankReason(stringify);

  }

  public void setError(Throwable e) {
    this.error = e;

  }

  private BotMessage(BotMessage$Type type, String message) {
    this(type, message, null);
  }

  /**
   * The user always sees the fixed rephrase prompt, while the exception message becomes the
   * speech. error must be non-null, since getMessage is called on it.
   */
  private BotMessage(BotMessage$Type type, Throwable error, StateHandler context) {
    this(type, "I'm sorry, I did not get that. Can you please rephrase?", error.getMessage(),
        context, false);
    this.error = error;
  }

  /**
   * Speech comes from the context only when the context's speech is non-empty; otherwise it is
   * null. So info() never carries speech.
   */
  private BotMessage(BotMessage$Type type, String message, StateHandler context) {
    this(type, message,
        context == null || StringUtils.isEmpty(context.getSpeech()) ? null : context.getSpeech(),
        context, false);
  }

  private BotMessage(BotMessage$Type type, String message, String speech, StateHandler context,
      boolean suppressed) {
    this.type = type;
    this.message = message;
    this.speech = speech;
    this.context = context;
    this.suppressed = suppressed;
  }

  public String getMessage() {
    return message;
  }

  public String getText() {
    return message;
  }

  /** A part of a longer answer, more of which follows. */
  public boolean isPartial() {
    return partial;
  }

  public void setPartial(boolean partial) {
    this.partial = partial;
  }

  /** The answer needs the user's account linked first. */
  public boolean isLinkingRequired() {
    return linkingRequired;
  }

  public void setLinkingRequired(boolean linkingRequired) {
    this.linkingRequired = linkingRequired;
  }

  /** The user may leave the conversation after this answer. */
  public boolean isExitAllowed() {
    return exitAllowed;
  }

  public void setExitAllowed(boolean exitAllowed) {
    this.exitAllowed = exitAllowed;
  }

  /** Whether the buttons offered under the message can be picked. */
  public MessageOptions getOptions() {
    return options;
  }

  /** An info message of the text. */
  public static BotMessage fromText(String text) {
    return info(text);
  }

  /** An info message of the text followed by its details on a line of their own. */
  public static BotMessage infoWithDetails(String text, String details) {
    return info(StringUtils.isEmpty(details) ? text : text + "\n" + details);
  }

  /** An error message of the text, spoken with the source's speech when the source is a state handler. */
  public static BotMessage error(String text, Object source) {
    return errorWithContext(text, source instanceof StateHandler ? (StateHandler) source : null);
  }

  /** A plain info message of the text, without speech. */
  public static BotMessage plain(String text) {
    return infoWithSpeech(text, null);
  }

  /** An info message of the text shown as the heading of the replies after it. */
  public static BotMessage heading(String text) {
    BotMessage msg = info(text);
    msg.heading = true;
    return msg;
  }

  /** An error message of the failure; a general one when there is no error to tell of. */
  public static BotMessage failure(Throwable error, Object source) {
    StateHandler context = source instanceof StateHandler ? (StateHandler) source : null;
    if (error == null || error.getMessage() == null) {
      BotMessage msg = errorWithContext("I'm sorry, I could not get that information.", context);
      msg.error = error;
      return msg;
    }
    return error(error, context);
  }

  /** Whether the message heads the replies after it. */
  public boolean isHeading() {
    return heading;
  }

  public static BotMessage info(String stringify) {
    return new BotMessage(BotMessage$Type.INFO, stringify);
  }

  public static BotMessage persistentInfo(String stringify) {
    BotMessage msg = info(stringify);
    msg.persistent = true;
    return msg;
  }

  public static BotMessage persistentInfoFlagged(String tokenf, boolean supress) {
    BotMessage msg = infoFlagged(tokenf, supress);
    msg.persistent = true;
    return msg;
  }

  public static BotMessage persistentInfoWithSpeech(String stringify, String perceptible) {
    BotMessage msg = infoWithSpeech(stringify, perceptible);
    msg.persistent = true;
    return msg;
  }

  /**
   * This is the only factory that can create a suppressed message. Every other factory passes
   * false.
   */
  public static BotMessage infoFlagged(String stringify, boolean supress) {
    return new BotMessage(BotMessage$Type.INFO, stringify, null, null, supress);
  }

  public static BotMessage infoWithSpeech(String stringify, String perceptible) {
    return new BotMessage(BotMessage$Type.INFO, stringify, perceptible, null, false);
  }

  public static BotMessage error(Throwable e, StateHandler context) {
    return new BotMessage(BotMessage$Type.ERROR, e, context);
  }

  /**
   * Unlike error(), this leaves error null, so getError and getReason return null.
   */
  public static BotMessage errorWithContext(String stringify, StateHandler context) {
    return new BotMessage(BotMessage$Type.ERROR, stringify, context);
  }

  public static BotMessage errorWithSpeech(String message, String perceptible) {
    return new BotMessage(BotMessage$Type.ERROR, message, perceptible, null, false);
  }

}
