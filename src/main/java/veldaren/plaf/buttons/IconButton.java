package veldaren.plaf.buttons;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseAdapter;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import veldaren.InvokerPopupMenu;
import veldaren.plaf.ColorTransforms;

import jutils.StringUtils;

/**
 * Button that displays an icon and optional text.
 */
public class IconButton extends JButton {

    /**
     * Uses empty text, so only the icons are shown.
     */
    public IconButton(trader.common.ContextKey icon, trader.common.ContextKey rolloverIcon) {
        this(StringUtils.EMPTY, icon, rolloverIcon);
    }

    /**
     * Constructs an icon button.
     */
    public IconButton(Font font, AbstractAction listener) {
        // This constructor leaves the icons and popup menu unset and adds no mouse handler.
        super();
        text = StringUtils.EMPTY;
        this.font = font;
        addActionListener(listener);
        setupUi();
        // These run after setupUi, so they replace the secondary text foreground it sets.
        setForeground(ColorTransforms.getColor("MosaicUIColors.oeToolSelection.foreground"));
        setBackground(ColorTransforms.getColor("MosaicUIColors.oeToolSelection.background"));
    }

    /** Defines display text, and rollover and normal icons */
    public IconButton(String text, trader.common.ContextKey icon, trader.common.ContextKey rolloverIcon) {
        this.text = text;
        this.icon = icon;
        this.rolloverIcon = rolloverIcon;
        // The popup menu is tied to this button as its invoker.
        this.popupMenu = new InvokerPopupMenu();
        popupMenu.setInvoker(this);
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
        setupUi();
    }

    /**
     * Configure the UI of the button.
     */
    private void setupUi() {
        // setupUi reads text, icon, rolloverIcon and font, so every constructor assigns them
        // before calling it.
        setUI(new IconButton$IconButtonUI(this, this));
        setText(text);
        setForeground(UIManager.getColor("BASE.textSecondary.foreground"));
        setFocusPainted(false);
        setFocusable(false);
        if (icon != null) {
            setIcon(icon.getIcon());
        }
        if (rolloverIcon != null) {
            setRolloverIcon(rolloverIcon.getIcon());
            // The rollover icon also serves as the pressed icon.
            setPressedIcon(rolloverIcon.getIcon());
        }
        // A null font leaves the look-and-feel font in place.
        if (font != null) {
            setFont(font);
        }
        setOpaque(false);
    }

    protected Border createBorder() {
        // The icon sits 1 pixel from the top, 2 from the bottom and 9 from each side.
        Insets insets = new Insets(INSET_TOP,
                                   INSET_LEFT,
                                   INSET_BOTTOM,
                                   INSET_RIGHT);
        return new EmptyBorder(insets);
    }

    protected Color getTextSecondaryColor() {
        return UIManager.getColor("BASE.textSecondary.foreground");
    }

    protected Color getTextPrimaryColor() {
        return UIManager.getColor("BASE.textPrimary.foreground");
    }

    protected Color getInactiveUpColor() { return UIManager.getColor("MosaicUIColors.ledInactiveUp"); }

    protected Color getInactiveBottomColor() { return UIManager.getColor("MosaicUIColors.ledInactiveBottom"); }

    /**
     * The border color to be used for this button.
     * @return the color
     */
    protected Color getBorderColor() {
        return IconButton.getDefaultBorderColor();
    }

    /**
     * @return The border color by default.
     */
    static Color getDefaultBorderColor() {
        return BLACK;
    }

    protected boolean isRaised() {
        return false;
    }

    /** Allow for a more "compact" button */
    protected boolean isCompact() { return false; }

    /** Whether the button shows its icon alone: it has no text. */
    protected boolean isIconOnly() {
        String shown = getText();
        return shown == null || shown.isEmpty();
    }

    /**
     * Field initializers run before the constructor body, so this handler already exists when the
     * three-argument constructor registers it.
     */
    private final MouseAdapter mouseHandler = new ButtonMouseAdapter(this);

    /** Default border color */
    private static final Color BLACK = new Color(0, 0, 0);

    /** Text to be displayed on the button */
    private String text;

    /** Normal button icon */
    private trader.common.ContextKey icon;

    /** Rollover button icon */
    private trader.common.ContextKey rolloverIcon;

    /** Popup menu invoked from the button */
    private JPopupMenu popupMenu;

    /** Button font */
    private Font font;

    /** This inset determines how far from the top of the button should
     * the icon start */
    private static final int INSET_TOP = 1;

    /**
     * This inset determines how far from the bottom of the button should
     * the icon end
     */
    private static final int INSET_BOTTOM = 2;

    /**
     * This inset determines how far from the left button edge should
     * the icon start.
     */
    private static final int INSET_LEFT = 9;

    /**
     * This inset determines how far from the right button edge should
     * the icon end.
     */
    private static final int INSET_RIGHT = 9;
}
