package veldaren;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.plaf.ButtonUI;

import twslaunch.veldaren.plaf.ButtonPaintUtil;

/**
 * A small tool button painted with a rounded background that lights up on rollover.
 */
public class RoundedToolButton extends JButton {

    private static final Insets MARGIN = new Insets(2, 6, 2, 6);

    /** False once a caller installs its own UI, which then paints the background. */
    private boolean roundedFill = true;
    private boolean constructed;
    private boolean updatingUI;

    public RoundedToolButton() {
        super();
        init();
    }

    public RoundedToolButton(String text) {
        super(text);
        init();
    }

    public RoundedToolButton(Icon icon) {
        super(icon);
        init();
    }

    public RoundedToolButton(String text, Icon icon) {
        super(text, icon);
        init();
    }

    /** A text button that reports clicks to the listener. */
    public RoundedToolButton(ActionListener listener, String text) {
        super(text);
        if (listener != null) {
            addActionListener(listener);
        }
        init();
    }

    public RoundedToolButton(Action action) {
        super(action);
        init();
    }

    private void init() {
        setContentAreaFilled(false);
        setFocusPainted(false);
        setRolloverEnabled(true);
        setMargin(MARGIN);
        constructed = true;
    }

    @Override
    public void updateUI() {
        updatingUI = true;
        try {
            super.updateUI();
        } finally {
            updatingUI = false;
        }
    }

    @Override
    public void setUI(ButtonUI ui) {
        super.setUI(ui);
        if (constructed && !updatingUI) {
            roundedFill = false;
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (roundedFill && isEnabled()) {
            ButtonPaintUtil.paintPressed(g, this, ButtonPaintUtil.rolloverColor, getBackground(),
                    ButtonPaintUtil.TOP_PRESSED_COLOR);
        }
        super.paintComponent(g);
    }

    /** Releases the listeners and the action so the button can be dropped. */
    public void destroy() {
        for (ActionListener listener : getActionListeners()) {
            removeActionListener(listener);
        }
        setAction(null);
    }
}
