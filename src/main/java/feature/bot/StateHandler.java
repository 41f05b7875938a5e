package feature.bot;

import feature.bot.statemachine.SetTargetFromMaxPctButton;
import feature.bot.ui.BotMessageContext;
import feature.bot.ui.BotViewInput;
import feature.bot.ui.DefaultTestRunner;
import feature.bot.ui.ImageContext;
import feature.bot.ui.template.FyiOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTextArea;

import veldaren.ViewComponent;

/**
 * The view a bot session manager shows its replies in when it has no front end of its own: it
 * keeps the shown outputs and writes the reply texts into a transcript. Views for a front end
 * extend it and pass each reply on as well.
 */
public class StateHandler implements BotViewHost {
    private final Object owner;
    private final List<BotViewInput> outputs = new ArrayList<>();
    private final List<BotActionBuilder> actions = new ArrayList<>();
    private final Set<BotViewActionId> deniedActions = EnumSet.noneOf(BotViewActionId.class);
    private final JTextArea transcript = new JTextArea();
    private BotMessageContext messageContext = new DefaultTestRunner();
    private ImageContext image = new ImageContext();

    /** @param owner the session manager whose replies the view shows */
    public StateHandler(Object owner) {
        this.owner = owner;
        transcript.setEditable(false);
        transcript.setLineWrap(true);
        transcript.setWrapStyleWord(true);
    }

    public Object getOwner() {
        return owner;
    }

    @Override
    public BotMessageContext getMessageContext() {
        return messageContext;
    }

    public void setMessageContext(BotMessageContext messageContext) {
        this.messageContext = messageContext;
    }

    @Override
    public ImageContext getImage() {
        return image;
    }

    @Override
    public void setImage(ImageContext image) {
        this.image = image;
    }

    /** Keeps the output; a skipped one is kept but not written to the transcript. */
    @Override
    public void show(BotViewInput input, SetTargetFromMaxPctButton settings, FyiOptions options) {
        if (options != null && options.isWipe()) {
            clearOutputs();
        }
        add(input);
        if (!input.isSkipped()) {
            append(input.toString());
        }
    }

    @Override
    public void dispatch(BotActionBuilder actionBuilder) {
        synchronized (actions) {
            actions.add(actionBuilder);
        }
    }

    @Override
    public void showText(String text, SetTargetFromMaxPctButton settings) {
        append(text);
    }

    @Override
    public ViewComponent getComponent() {
        return () -> transcript;
    }

    @Override
    public void add(BotViewInput action) {
        synchronized (outputs) {
            outputs.add(action);
        }
    }

    @Override
    public boolean isAllowed(BotViewActionId actionId) {
        return !deniedActions.contains(actionId);
    }

    /** Hides the buttons that would open the given view. */
    public void deny(BotViewActionId actionId) {
        deniedActions.add(actionId);
    }

    /** The outputs shown so far, in order. */
    public List<BotViewInput> getOutputs() {
        synchronized (outputs) {
            return Collections.unmodifiableList(new ArrayList<>(outputs));
        }
    }

    /** The actions dispatched so far, in order. */
    public List<BotActionBuilder> getActions() {
        synchronized (actions) {
            return Collections.unmodifiableList(new ArrayList<>(actions));
        }
    }

    /** Forgets the shown outputs and empties the transcript. */
    public void clearOutputs() {
        synchronized (outputs) {
            outputs.clear();
        }
        transcript.setText("");
    }

    public String getTranscript() {
        return transcript.getText();
    }

    private void append(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        if (transcript.getDocument().getLength() > 0) {
            transcript.append("\n");
        }
        transcript.append(text);
    }

    @Override
    public void destroy() {
        clearOutputs();
        synchronized (actions) {
            actions.clear();
        }
    }
}
