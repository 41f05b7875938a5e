/*
 * Base for bot output templates. Subclasses supply the reply through buildResponse and the
 * follow-on template through nextTemplate, while this class holds per-template display state:
 * dialog, hidden, muted and closed flags, options, tags and the session link. The
 * ComplexSelectionCallback methods do nothing here, so a subclass overrides only the ones it
 * needs. attachSession links the session back to the template before storing it.
 */
package feature.bot.ui.template;

import feature.bot.statemachine.commands.ClickTraderTableModel;
import feature.bot.ui.BotSession;
import feature.bot.ui.BotViewInput;
import feature.bot.ui.OptionList;
import feature.font.FontType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractBotTemplate implements ComplexSelectionCallback {

    public static final String FORBID_LINE_BREAK_KEY = "forbid_line_break";
    private FyiOptions options;

    public abstract OptionList buildResponse();

    public abstract AbstractBotTemplate nextTemplate();

    private BotViewInput dialog;
    private boolean hidden;
    private boolean muted;
    private boolean closed;
    private BotSession session;
    /**
     * Starts as the shared immutable empty set; addTag swaps in a HashSet on first use, so
     * templates that never get a tag allocate nothing.
     */
    private Set<String> tags = Collections.emptySet();

    @Override
    public void onResponse(OptionList input) {
        // do nothing
    }

    @Override
    public void onSpeak(String fullUtterance) {
        // do nothing
    }

    @Override
    public void onReprompt(String speechOutput) {
        // do nothing
    }

    @Override
    public void onCards(List<ClickTraderTableModel> cards) {
        // do nothing
    }

    public BotViewInput getDialog() {
        return dialog;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isMuted() {
        return muted;
    }

    public FontType getFontType() {
        return FontType.IB_BOT;
    }

    public boolean allowsLineBreak() {
        return true;
    }

    public boolean isClosed() {
        return closed;
    }

    public FyiOptions getOptions() {
        return options;
    }

    public BotSession getSession() {
        return session;
    }

    /**
     * True only when a session is attached and it is neither active nor waiting; with no session
     * attached the result is false.
     */
    public boolean isSessionEnded() {
        return getSession() != null && !getSession().isActive() && !getSession().isWaiting();
    }

    public Set<String> getTags() {
        return tags;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setDialog(BotViewInput dialog) {
        this.dialog = dialog;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setOptions(FyiOptions options) {
        this.options = options;
    }

    /**
     * Registers this template on the session before keeping it, so a null session throws before
     * any field of this template changes.
     */
    public void attachSession(BotSession session) {
        session.setTemplate(this);
        this.session = session;
    }

    public void addTag(String tag) {
        // An empty set here is still the immutable one, so it is replaced before the first add;
        // later tags go into the same HashSet, and duplicates are ignored.
        if (tags.isEmpty())
            tags = new HashSet<>();
        tags.add(tag);
    }

    /**
     * Copies into a new ArrayList, so the result can grow, unlike the fixed-size list from
     * Arrays.asList.
     */
    public static List<Object> listOf(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
