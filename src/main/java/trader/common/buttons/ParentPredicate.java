/*
 * Shows a left-aligned row of buttons built from the configured buttons of a ButtonsMgr, each
 * running its action with the client context when clicked. rebuild discards and recreates every
 * button from the model, and the enabled, text and tooltip overrides set by action class are kept
 * in maps so each rebuild applies them again. A model listener schedules rebuild on the Swing
 * event thread, and destroy unregisters it and empties the bar.
 */
package trader.common.buttons;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import feature.ui.DividerComponent;

import jclient.ClientContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import pelbetec.ActionException;
import pelbetec.HotkeyAction;

import trader.common.tag.Tag;
import trader.configuration.data.button.ButtonsMgr;
import trader.configuration.data.button.ConfigurableButton;
import trader.configuration.data.button.ConfigurablePresentation;

/**
 * A bar of the buttons a window's button settings configure; each runs its action. The window
 * enables and names the buttons by the class of their action. The bar sits in a section of its
 * own and follows changes of the settings.
 */
public class ParentPredicate extends JPanel {
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = LogManager.getLogger(ParentPredicate.class);

    /**
     * May be null; the bar then stays empty and no listener is registered.
     */
    private final transient ButtonsMgr model;
    /**
     * Keyed by action class. When two configured buttons share an action class, both are shown but
     * only the later one stays in the map, so the setters reach only that one.
     */
    private final transient Map<Class<?>, JButton> buttons = new LinkedHashMap<>();
    /**
     * These override maps outlive the buttons: rebuild clears only the buttons, so a value set
     * once keeps applying to each new button of that class.
     */
    private final transient Map<Class<?>, Boolean> enabledStates = new HashMap<>();
    private final transient Map<Class<?>, String> texts = new HashMap<>();
    private final transient Map<Class<?>, String> toolTips = new HashMap<>();
    private final DividerComponent component;
    /**
     * The model may notify from any thread; invokeLater moves the rebuild onto the event thread.
     */
    private final transient Observer observer = (o, arg) -> SwingUtilities.invokeLater(this::rebuild);

    public ParentPredicate(Tag tag, ButtonsMgr model) {
        super(new FlowLayout(FlowLayout.LEFT, 4, 2));
        this.model = model;
        setOpaque(false);
        component = new DividerComponent(tag, true, this);
        // Builds the buttons once before the listener is added, so the first settings are shown
        // without waiting for a change.
        rebuild();
        if (model != null) {
            model.addListener(observer);
        }
    }

    /** The button settings the bar shows. */
    public ButtonsMgr getModel() {
        return model;
    }

    /** The section that holds the bar, as it is laid out in its window. */
    public DividerComponent getComponent() {
        return component;
    }

    /** Makes a button for each configured button, keyed by the class of its action. */
    public void rebuild() {
        removeAll();
        buttons.clear();
        if (model != null && model.getButtons() != null) {
            for (ConfigurableButton configured : model.getButtons()) {
                HotkeyAction action = configured.getAction();
                // A configured button without an action gets no button at all.
                if (action == null) {
                    continue;
                }
                ConfigurablePresentation p = configured.getPresentation();
                // The presentation's label wins over the action's, and a text stored with
                // setActionText wins over both.
                JButton button = new JButton(p != null ? p.getLabel() : action.getLabel());
                if (p != null) {
                    Color back = p.getBackgroundColor();
                    Color fore = p.getForegroundColor();
                    if (back != null) {
                        button.setBackground(back);
                    }
                    if (fore != null) {
                        button.setForeground(fore);
                    }
                }
                Boolean enabled = enabledStates.get(action.getClass());
                // With no stored state the button keeps the Swing default of enabled.
                if (enabled != null) {
                    button.setEnabled(enabled);
                }
                if (texts.containsKey(action.getClass())) {
                    button.setText(texts.get(action.getClass()));
                }
                if (toolTips.containsKey(action.getClass())) {
                    button.setToolTipText(toolTips.get(action.getClass()));
                }
                button.addActionListener(e -> run(action, button));
                buttons.put(action.getClass(), button);
                add(button);
            }
        }
        revalidate();
        repaint();
    }

    private void run(HotkeyAction action, JButton source) {
        try {
            // Only ActionException is caught and logged as a warning; any other exception from the
            // action goes on to the event thread.
            action.execute(ClientContext.getInstance(), source);
        } catch (ActionException e) {
            LOG.warn("Button action failed: {}", action.getLabel(), e);
        }
    }

    public void setActionEnabled(Class<?> actionClass, boolean enabled) {
        // The state is stored even when no button of that class exists yet, so it applies when a
        // later rebuild creates one.
        enabledStates.put(actionClass, enabled);
        JButton button = buttons.get(actionClass);
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    public void setActionText(Class<?> actionClass, String text) {
        texts.put(actionClass, text);
        JButton button = buttons.get(actionClass);
        if (button != null) {
            button.setText(text);
        }
    }

    public void setActionToolTip(Class<?> actionClass, String text) {
        toolTips.put(actionClass, text);
        JButton button = buttons.get(actionClass);
        if (button != null) {
            button.setToolTipText(text);
        }
    }

    /** Stops following the settings and drops the buttons. */
    public void destroy() {
        if (model != null) {
            model.removeListener(observer);
        }
        // The override maps are kept, and from here on model changes no longer rebuild the bar.
        removeAll();
        buttons.clear();
    }
}
