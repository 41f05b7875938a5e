/*
 * Builds a section of buttons from the button settings, one per configured button; a button with
 * an action runs that action with the client context when clicked. The settings observer posts a
 * rebuild to the event thread on each settings change, and each rebuild remakes the buttons,
 * border, font and enabled states. selectionChanged stores the latest selection group and posts an
 * update of the enabled states to the event thread. dispose stops the rebuilds by removing the
 * observer.
 */
package trader.common.buttons;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.font.FontType;
import feature.ui.DividerComponent;

import jclient.ClientContext;

import pelbetec.ActionException;
import pelbetec.HotkeyAction;
import pelbetec.selection.SelectionGroup;
import pelbetec.selection.SelectionListener;

import trader.common.StyledBorder;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.configuration.data.TraderConfig;
import trader.configuration.data.button.ArButton;
import trader.configuration.data.button.ButtonsMgr;
import trader.configuration.data.button.ConfigurableButton;

/**
 * A section of configured action buttons. The buttons follow the button settings and are
 * enabled for the selection the hotkeys currently act on.
 */
public class ButtonsPanel implements SelectionListener {

    private static final Logger logger = LogManager.getLogger(ButtonsPanel.class);

    private final TraderConfig config;
    private final ButtonsMgr buttonSettings;
    private final List<JButton> buttons = new ArrayList<>();
    /**
     * The font is applied here as the content becomes displayable, since rebuild only applies it
     * once the content already is.
     */
    private final JPanel content = new JPanel() {
        private static final long serialVersionUID = 1L;

        @Override
        public void addNotify() {
            super.addNotify();
            applyFont();
        }
    };
    private final DividerComponent panel;
    /**
     * Posting the rebuild keeps the button changes on the event thread, whichever thread the
     * settings notify on.
     */
    private final Observer settingsObserver = (o, arg) -> SwingUtilities.invokeLater(this::rebuild);
    /**
     * Volatile because selectionChanged writes it on the caller's thread while updateEnabled reads
     * it on the event thread.
     */
    private volatile SelectionGroup selection;

    public ButtonsPanel(TraderConfig config, ButtonsMgr buttonSettings) {
        this.config = config;
        this.buttonSettings = buttonSettings;
        content.setOpaque(false);
        panel = new DividerComponent(Tags.BUTTONS, content);
        // rebuild is overridable and runs here, so an overriding subclass sees this call before
        // its own constructor body has run.
        rebuild();
        if (buttonSettings != null) {
            buttonSettings.addObserver(settingsObserver);
        }
    }

    public TraderConfig getConfig() {
        return config;
    }

    /** The section holding the buttons, as it is laid out in its window. */
    public DividerComponent getPanel() {
        return panel;
    }

    /** The border holding the buttons of the given tag. */
    protected StyledBorder createBorder(Tag tag) {
        return StyledBorder.create(buttonsFor(tag), true, false);
    }

    /** The font the buttons are drawn in. */
    protected FontType getFontType() {
        return FontType.GLOBAL;
    }

    /** The buttons of the configured actions with the given tag, or all of them for no tag. */
    protected Component[] buttonsFor(Tag tag) {
        List<Component> result = new ArrayList<>();
        for (JButton button : buttons) {
            HotkeyAction action = (HotkeyAction) button.getClientProperty(HotkeyAction.class);
            // No tag or Tags.BUTTONS takes every button, even one without an action; any other tag
            // takes only buttons whose action has an equal tag.
            if (tag == null || tag == Tags.BUTTONS || action != null && tag.equals(action.getTag())) {
                result.add(button);
            }
        }
        return result.toArray(new Component[0]);
    }

    /** Makes the buttons again from the settings. */
    protected void rebuild() {
        buttons.clear();
        // With no settings or no configured buttons the list stays empty and the section shows no
        // buttons.
        ArButton configured = buttonSettings == null ? null : buttonSettings.getButtons();
        if (configured != null) {
            for (ConfigurableButton cb : configured) {
                buttons.add(createButton(cb));
            }
        }
        content.setBorder(createBorder(Tags.BUTTONS));
        if (content.isDisplayable()) {
            applyFont();
        }
        updateEnabled();
        content.revalidate();
        content.repaint();
    }

    private JButton createButton(ConfigurableButton cb) {
        HotkeyAction action = cb.getAction();
        String label = cb.getPresentation() != null ? cb.getPresentation().getLabel() : null;
        // Label chosen in turn: the presentation's label, else the action's label, else an empty
        // string.
        JButton button = new JButton(label != null ? label : action != null ? action.getLabel() : "");
        if (cb.getPresentation() != null) {
            button.setBackground(cb.getPresentation().getBackgroundColor());
            button.setForeground(cb.getPresentation().getForegroundColor());
        }
        // A button without an action gets no click handler or tooltip, and updateEnabled keeps it
        // disabled.
        if (action != null) {
            button.putClientProperty(HotkeyAction.class, action);
            button.setToolTipText(action.getTooltip());
            button.addActionListener(e -> run(action, button));
        }
        return button;
    }

    private void run(HotkeyAction action, Component source) {
        try {
            action.execute(ClientContext.getInstance(), source);
        } catch (ActionException ex) {
            logger.warn("Button action failed: {}", ex.getMessage());
        }
    }

    private void applyFont() {
        FontType type = getFontType();
        Font font = type == null ? null : type.getFont();
        if (font != null) {
            for (JButton b : buttons) {
                b.setFont(font);
            }
        }
    }

    private void updateEnabled() {
        // Read once so every button is judged against the same group, even if a new selection
        // arrives meanwhile.
        SelectionGroup group = selection;
        for (JButton b : buttons) {
            HotkeyAction action = (HotkeyAction) b.getClientProperty(HotkeyAction.class);
            // Before any selection is known, each action judges itself; afterwards it is asked
            // about the stored group.
            b.setEnabled(action != null && (group == null ? action.isEnabled() : action.isEnabled(group)));
        }
    }

    @Override
    public void selectionChanged(SelectionGroup group) {
        selection = group;
        // Each call posts its own update, but every update reads the latest stored group, so quick
        // successive selections end on the newest.
        SwingUtilities.invokeLater(this::updateEnabled);
    }

    /** Stops following the button settings. */
    public void dispose() {
        if (buttonSettings != null) {
            buttonSettings.removeObserver(settingsObserver);
        }
        // Emptying the list makes later calls to buttonsFor and updateEnabled see no buttons.
        buttons.clear();
    }
}
