/*
 * Shows a speech-bubble style popup: a content component wrapped in a coloured panel, placed in
 * the POPUP_LAYER of a root pane container's layered pane and pointed at an anchor point given in
 * an owner component's coordinates. The constructor does the layout work. It sizes the panel and
 * works out where the pointer meets it. It finds how far the bubble must shift to stay inside the
 * layered pane, and builds a two-card layout that holds the live panel and a FadeOverlay.
 * scheduleShow and scheduleHide queue ScheduledShowTask and ScheduledHideTask through
 * DelayedRunner. showPopup registers each listener once, and the static activePopup lets only one
 * unlocked popup be up at a time. Static helpers build text panes and show hint bubbles, and most
 * methods branch on the static sharedState array, taking their main path while it is null.
 */
package feature.ui.popup;

import feature.description.StyledHtmlEditorKit;
import feature.desktop.DesktopHost;
import feature.font.FontRegistry;
import feature.tabs.TabHost;
import feature.ui.FadeOverlay;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.FocusAdapter;
import java.awt.event.KeyAdapter;
import java.awt.event.WindowAdapter;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import jclient.ClientContext;

import ji18n.Language;

import belvalio.UpgradeHistory;

import veldaren.contract.ContractComboEditor;
import veldaren.contract.ContractEditor;
import veldaren.contract.ContractEditor$ID;
import veldaren.plaf.blade.NameMatchPredicate;

import jutils.StringUtils;
import jutils.thread.RepeatingTask;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

import twslaunch.jutils.thread.DelayedRunner;

public class NewUIPopup extends JPanel {
    private static final Logger logger = LogManager.getLogger(NewUIPopup.class);
    /**
     * The popup that last went through showPopup's main path; a new showPopup hides it first
     * unless it is locked, and hidePopup clears it when that popup hides.
     */
    private static NewUIPopup activePopup;

    /**
     * In milliseconds; showText uses it as the show delay and removeFromLayer as the delay before
     * Flags runs.
     */
    public static final int SHOW_DELAY = 100;
    /**
     * The gap passed as the offset argument by both show methods.
     */
    public static final int DEFAULT_GAP = 20;
    /**
     * Card names in cardLayout: MAIN holds contentPanel, ANIMATE holds the FadeOverlay.
     */
    private static final String CARD_MAIN = "MAIN";
    private static final String CARD_ANIMATE = "ANIMATE";

    private static final Color TEXT_COLOR = Color.BLACK;
    /**
     * Set in the static initializer; the panel colour when no tagColor is given, and on the main
     * path the content's background whatever tagColor is.
     */
    private static final Color BACKGROUND_COLOR;

    /**
     * Hide delays in milliseconds: showOnContainer uses the short one, showText and
     * showContractBubble the medium one, showDefault the long one.
     */
    public static final int HIDE_DELAY_SHORT = 3500;

    public static final int HIDE_DELAY_MEDIUM = 10500;

    public static final int HIDE_DELAY_LONG = 30500;

    /**
     * applyHtmlStyles writes this as the CSS colour of the a rule in the first linked style sheet
     * that has one.
     */
    private static final String LINK_COLOR = "#0000ff";

    private static final String LINK_STYLE_CLASS = "a";

    public static final int ORIENTATION_TWO = 2;

    public static final int ORIENTATION_ONE = 1;

    public static final int ORIENTATION_ZERO = 0;

    private static final int DEFAULT_ORIENTATION = 1;

    /**
     * Gives the layered pane the popup is added to and measured against; on the main path a null
     * argument is replaced by the client's main window.
     */
    private final RootPaneContainer container;

    /**
     * The anchor is given in this component's coordinates; it also gets the property listener and
     * is searched for TabHost and JInternalFrame ancestors.
     */
    private final Component owner;

    private final JComponent content;

    /**
     * Wraps the coloured panel and is the MAIN card; its size becomes the popup's bounds in
     * showPopup.
     */
    private final PercentLookup contentPanel;

    private final CardLayout cardLayout = new CardLayout();

    /**
     * Shown as the ANIMATE card; attachAnimator renders contentPanel into it against the layered
     * pane.
     */
    private final FadeOverlay animator;

    /**
     * Set when hidePopup starts a hide and cleared when showPopup adds the popup, so a second
     * hidePopup during a hide returns at once.
     */
    private boolean shown;

    /**
     * True from showPopup's add to the layered pane until removeFromLayer or setLayered clears it.
     */
    private boolean displayed;

    /**
     * The keyboard focus owner saved by showPopup just before the popup goes up.
     */
    private Component previousFocusOwner;

    private ComponentAdapter componentListener = null;

    private WindowAdapter windowListener = null;

    private InternalFrameAdapter internalFrameListener = null;

    /**
     * When true, anchorLocation adds owner's width, so the anchor's x counts from owner's right
     * edge.
     */
    private final boolean anchorOnRight;

    /**
     * The predicates below test values 1 to 8: 2, 3 and 4 are left; 4, 5 and 6 are below; 1, 2 and
     * 8 are above; 6, 7 and 8 are right.
     */
    private int orientation;

    /**
     * Set by scheduleShow and cleared once showPopup adds the popup; isDisplayed counts it.
     */
    private boolean scheduled;

    /**
     * Handed to the PercentLookup by the constructor; later changes reach only autoHideOf.
     */
    private boolean autoHide = true;

    /**
     * Point in owner's coordinates; offset is the shift computed in the constructor to keep the
     * bubble inside the pane, and computeLocation subtracts it.
     */
    private final Point anchor;
    private final Point offset = new Point();

    private boolean closeOnClick;

    /**
     * The watcher installHierarchyListener put on owner; null when none is installed.
     */
    private HierarchyWatcher hierarchyListener;

    /**
     * Told through popupHidden each time hidePopup gets past its early returns.
     */
    private PricingLoader listener;

    /**
     * Written only through setHiddenOf and read by isHidden.
     */
    private boolean hidden = false;

    /**
     * A locked popup is not hidden when another popup's showPopup takes over activePopup.
     */
    private boolean locked;

    /**
     * Stored here and read only through persistentOf.
     */
    private boolean persistent;

    /**
     * Repeating tasks bound to this popup: showPopup stops hideTimer and starts showTimer, and an
     * animated hidePopup starts hideTimer.
     */
    private final RepeatingTask<NewUIPopup> showTimer = new PortfolioObserver(this, this, 20, 20);

    private final RepeatingTask<NewUIPopup> hideTimer = new PopupHideAnimation(this, this, 40, 20);

    /**
     * Both listeners are added by the constructor to the popup and to its content.
     */
    private final KeyAdapter keyListener = new FinancialValue(this);

    private final FocusAdapter focusListener;

    /**
     * Created lazily in showPopup, each only while its field is null, so repeated shows do not
     * stack them.
     */
    private PropertyChangeListener propertyListener;

    private NameMatchPredicate desktopListener;

    /**
     * Takes the popup out of the layered pane and marks it not displayed. On the main path a true
     * carry queues Flags after SHOW_DELAY ms, and both panes are repainted, since removing a Swing
     * component does not redraw the area it covered.
     */
    private void removeFromLayer(boolean carry) {
        int[] array = getSharedState();

        this.container.getLayeredPane().remove(this);

        displayed = false;

        if ( array == null ) {
            if (carry) {

                DelayedRunner.runLater(SHOW_DELAY,
                        new Flags(this));

            }


            repaintContainer();
        }
    }

    /**
     * On the main path returns scheduled || displayed, so after scheduleShow(500) it is already
     * true during the wait. With sharedState set it returns scheduled alone.
     */
    public boolean isDisplayed() {
        int[] array = getSharedState();

        boolean local = this.scheduled;

        if ( array == null ) {
            if ( !local ) {
                local = this.displayed;
                if ( array != null ) {
                    return local;
                }
                if ( !local ) {
                    return false;
                }
            }

            local = true;
        }

        return local;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public boolean isShown() {
        return this.shown;
    }

    private boolean isLocked() {
        return this.locked;
    }


    /**
     * Changes only the field read by autoHideOf; contentPanel keeps the value the constructor gave
     * it.
     */
    public void setAutoHide(boolean autoHide){
        this.autoHide = autoHide;
    }


    public void setListener(PricingLoader listener){
        this.listener = listener;
    }


    public void setLocked(boolean flag){
        this.locked = flag;
    }


    public void setPersistent(boolean persistent){
        this.persistent = persistent;
    }


    /**
     * The hide icon is added only in the constructor, so after construction this changes only the
     * flag read by closeOnClickOf.
     */
    public void setCloseOnClick(boolean flag){
        this.closeOnClick = flag;
    }


    /**
     * Chains down to the full constructor with orientation 3, anchorOnRight true, offset 100,
     * closeOnClick and autoHide true, no tag colour or size, and SizeType MIN.
     */
    public NewUIPopup(RootPaneContainer container, Component component, JComponent content, Point anchor) {
        this(container, component, content, anchor, 3);
    }


    public NewUIPopup(RootPaneContainer container, Component component, JComponent content, Point anchor, int orientation) {
        this(container, component, content, anchor, true, orientation);
    }


    public NewUIPopup(RootPaneContainer container, Component component, JComponent content, Point anchor, boolean anchorOnRight, int orientation) {
        this(container, component, content, anchor, anchorOnRight, orientation, 100, true);
    }


    /**
     * The shorter constructors meet here or in the siblings below, which fill in autoHide true, a
     * null colour, a null dimension and SizeType MIN unless one is given.
     */
    public NewUIPopup(RootPaneContainer container, Component component, JComponent content, Point anchor, boolean anchorOnRight, int orientation, int offset, boolean closeOnClick) {
        this(container, component, content, anchor, anchorOnRight, orientation, offset, closeOnClick, true, (Color)null, (Dimension)null,
                NewUIPopup$SizeType.MIN);
    }


    public NewUIPopup(RootPaneContainer container, Component component, JComponent content, Point anchor, boolean anchorOnRight, int orientation, int offset, boolean closeOnClick,
            Dimension dimension) {
        this(container, component, content, anchor, anchorOnRight, orientation, offset, closeOnClick, true, (Color)null, dimension,
                NewUIPopup$SizeType.MIN);
    }


    public NewUIPopup(RootPaneContainer container, Component component, JComponent content, Point anchor, boolean anchorOnRight, int orientation, int offset, boolean closeOnClick,
            Color tagColor) {
        this(container, component, content, anchor, anchorOnRight, orientation, offset, closeOnClick, true, tagColor, (Dimension)null,
                NewUIPopup$SizeType.MIN);
    }


    public NewUIPopup(RootPaneContainer container, Component component, JComponent content, Point anchor, boolean anchorOnRight, int orientation, int offset, boolean closeOnClick,
            boolean autoHide) {
        this(container, component, content, anchor, anchorOnRight, orientation, offset, closeOnClick, autoHide, (Color)null, (Dimension)null,
                NewUIPopup$SizeType.MIN);
    }

    @Override
    public void setPreferredSize(Dimension preferredSize) {
        super.setPreferredSize(preferredSize);
    }

    /**
     * The whole bubble is built and placed here, so the layered pane must already have its real
     * size, since both the 80% wrap and the in-pane shifts read it. In FORCED mode dimension must
     * be non-null, because its width and height are read.
     */
    public NewUIPopup(RootPaneContainer container, Component owner, JComponent content, Point anchor, boolean anchorOnRight, int orientation, int offset, boolean closeOnClick,
            boolean autoHide, Color tagColor, Dimension dimension, NewUIPopup$SizeType sizeType) {
        // On the main path a null container or tagColor is replaced by a default.
        int[] array = getSharedState();
        this.focusListener = new PopupFocusListener(this);

        this.owner = owner;

        if ( array == null ) {
            container = container != null ? container : (RootPaneContainer) ClientContext.mainWindow();

        }

        this.container = container;
        this.content = content;
        this.anchor = anchor;
        this.orientation = orientation;
        this.anchorOnRight = anchorOnRight;

        JPanel panel = new JPanel(new BorderLayout());

        if ( array == null ) {
            tagColor = tagColor == null ? BACKGROUND_COLOR : tagColor;

        }

        panel.setBackground(tagColor);
        // autoHide reaches the panel only here.
        this.contentPanel = new PercentLookup(panel, autoHide);
        panel.add(this.content, BorderLayout.CENTER);
        // Runs after the content is in the panel; it acts only on an HTML JTextPane.
        applyHtmlStyles();

        Dimension dimension2;
        if ( array == null ) {
            // The hide icon sits top right: glue fills the middle, a 5 px strut keeps it off the
            // text, and CloseIconMouseHandler takes its clicks.
            if (closeOnClick) {
                JLabel label = new JLabel();
                label.setIcon(Icons.HIDE.icon());
                label.setVerticalAlignment(SwingConstants.TOP);
                label.setToolTipText(Language.translate("Click_here_to_hide"));
                label.addMouseListener(new CloseIconMouseHandler(this));

                JPanel panel2 = new JPanel(new BorderLayout());
                panel2.add(label, BorderLayout.EAST);
                panel2.add(Box.createGlue(), BorderLayout.CENTER);
                panel2.add(Box.createHorizontalStrut(5), BorderLayout.WEST);
                panel2.setOpaque(false);
                panel.add(panel2, BorderLayout.EAST);
            }

            // The popup itself paints no background; only the panels inside it do.
            this.setOpaque(false);

            // Listeners go on both the popup and its content, so events reach them whichever of
            // the two has focus.
            this.addKeyListener(this.keyListener);
            this.addFocusListener(this.focusListener);
            this.content.addKeyListener(this.keyListener);
            this.content.addFocusListener(this.focusListener);



            this.content.setBackground(BACKGROUND_COLOR);

            if ( array == null ) {
                this.content.setForeground(NewUIPopup.TEXT_COLOR);
            }

        }

        // FORCED shrinks dimension by 2 px each way, e.g. 300x120 becomes 298x118, and sets size
        // mode 1 on contentPanel; otherwise the panel's own preferred size is used.
        if ( sizeType == NewUIPopup$SizeType.FORCED ) {
            dimension2 = new Dimension((int) dimension.getWidth() - 2, (int) dimension.getHeight() - 2);
            this.contentPanel.setSizeMode(1);
            panel.setPreferredSize(dimension2);
            if ( array != null ) {
                dimension2 = panel.getPreferredSize();
            }
        } else {
            dimension2 = panel.getPreferredSize();
        }

        // Content wider than 80% of the layered pane is wrapped into that width.
        double maxAllowedWidth = this.container.getLayeredPane().getWidth() * 0.8;
        // i is 1, 0 or -1 as the width is above, equal to or below the limit; only 1 wraps.
        int i = dimension2.width > maxAllowedWidth ? 1 : dimension2.width == maxAllowedWidth ? 0 : -1;

        if ( array != null || i > 0 )  {
            if ( array == null ) {
                // i is reused to hold the pane width.
                i = this.container.getLayeredPane().getWidth();
            }

            double maxwidth = Math.floor(i * 0.8);
            // The height grows by the number of rows the width needs at maxwidth: a 1000 px pane
            // and a 1000x20 panel give maxwidth 800, ceil(1000/800) = 2, so 800x40.
            double maxheight = dimension2.height * Math.ceil(dimension2.width / maxwidth);

            dimension2 = new Dimension((int) maxwidth, (int) maxheight);
            panel.setPreferredSize(dimension2);

        }

        panel.setSize(dimension2);

        this.setLayout(this.cardLayout);

        this.add(this.contentPanel, CARD_MAIN);

        // local2 is where the pointer meets contentPanel, in the panel's coordinates; offset is
        // the gap between the bubble and the anchor.
        Point local2 = new Point(0, 0);

        boolean applyVerticalGap;

        if ( array == null ) {
            // Left orientations put the pointer at the panel's right edge, and 3 and 4 push it out
            // by the gap; 6 and 7 pull it left by the gap.
            if (isLeftOfAnchor()) {
                if (orientation == 3 || orientation == 4) {
                    local2.x += offset;

                }

                local2.x += panel.getWidth();

            }

            if (orientation == 7) {
                local2.x -= offset;
            } else if (orientation == 6) {
                local2.x -= offset;

            }

            // Below orientations put the pointer at the bottom edge; on the main path above
            // orientations raise it by the gap.
            if (isBelowAnchor()) {
                local2.y += panel.getHeight();
            }

            applyVerticalGap = isAboveAnchor();
        } else {
            applyVerticalGap = isBelowAnchor();
        }

        if (applyVerticalGap) {
            local2.y -= offset;

        }

        Point point = new Point();

        int coordinate = local2.y;

        // A negative coordinate puts the pointer outside the panel, so the panel shifts by that
        // amount through setContentOffset and the pointer coordinate becomes 0: orientation 1 with
        // gap 20 gives local2 (0,-20), content offset (0,20) and pointer (0,0).
        if ( array == null ) {
            if (coordinate < 0) {
                point.y = -local2.y;
                local2.y = 0;
            }

            coordinate = local2.x;
        }

        if (coordinate < 0) {
            point.x = -local2.x;
            local2.x = 0;
        }

        this.contentPanel.setContentOffset(point);
        this.contentPanel.setSize(this.contentPanel.getPreferredSize());

        // First placement, with offset still (0,0).
        Point local3 = this.computeLocation();

        if ( array == null ) {
            // A right orientation past the pane's right edge moves left by the overflow: pane
            // 1000, width 300, x 800 gives offset.x 100 and x 700. An x under 10 gives offset.x
            // -10, which moves the bubble 10 px right.
            if (isRightOfAnchor() && (local3.x + this.contentPanel.getWidth()) > this.container.getLayeredPane().getWidth()) {
                this.offset.x = local3.x - (this.container.getLayeredPane().getWidth() - this.contentPanel.getWidth());
            } else if (local3.x < 10) {
                this.offset.x = -10;
            }

            // An above orientation past the pane's bottom is first cut to the pane height if it is
            // taller, and offset.y takes the overflow; a y under 10 gives -10. offset.y is applied
            // only later, by computeLocation in showPopup.
            if (isAboveAnchor() && (local3.y + this.contentPanel.getHeight()) > this.container.getLayeredPane().getHeight()) {
                if (this.contentPanel.getHeight() > this.container.getLayeredPane().getHeight()) {
                    this.contentPanel.setSize(this.contentPanel.getWidth(), this.container.getLayeredPane().getHeight());
                    this.contentPanel.setPreferredSize(new Dimension(this.contentPanel.getWidth(), this.container.getLayeredPane().getHeight()));
                }

                this.offset.y = local3.y - (this.container.getLayeredPane().getHeight() - this.contentPanel.getHeight());
            } else if (local3.y < 10) {
                this.offset.y = -10;
            }
        } else {
            this.offset.y = -10;
        }

        // Only x is applied now; the pointer moves right by the same offset.x, so it still meets
        // the anchor after the bubble shifts left.
        local3.x -= this.offset.x;

        this.setLocation(local3);

        local2.x += this.offset.x;

        // A PercentLookupImpl stored as a client property on the content may move the pointer
        // before it is set.
        Object object = this.content.getClientProperty(PercentLookupImpl.class);
        if ( array == null ) {
            if (object instanceof PercentLookupImpl) {
                local2 = ((PercentLookupImpl) object).adjustPointer(this.contentPanel, local2);
            }

            this.contentPanel.setPointerLocation(local2);
        }

        Dimension preferredSize = this.getPreferredSize();

        // Replaces the preferred size with the caller's dimension only when the preferred size is
        // unusable.
        clampSize(preferredSize, dimension);

        this.setSize(preferredSize);

        if ( array == null ) {
            // A size of zero or less is logged, and the FadeOverlay gets 1x1 instead; the popup
            // keeps the size already set on it.
            if ((preferredSize.width <= 0) || (preferredSize.height <= 0)) {
                logger.warn("NewUIPopup - width ({}) and height ({}) must be > 0", preferredSize.width, preferredSize.height);
                preferredSize.setSize(1, 1);
            }

        } else {
            preferredSize.setSize(1, 1);
        }

        this.animator = new FadeOverlay(preferredSize, false);

        this.add(this.animator, CARD_ANIMATE);

        this.attachAnimator();
        this.showCard(CARD_MAIN);

        // Sets sharedState for every popup in the JVM when StringUtils.isFlagged() is true, so all
        // later calls on any popup take their other branches.
        if ( StringUtils.isFlagged() ) {
            setSharedState(new int[2]);
        }

    }

    /**
     * On the main path a null source leaves target alone. Otherwise source replaces target only
     * when target's width or height is zero or less, or at least Short.MAX_VALUE: target 0x50 with
     * source 200x100 becomes 200x100, while target 120x50 stays as it is.
     */
    private void clampSize(Dimension target, Dimension source) {
        int[] array = NewUIPopup.getSharedState();

        Dimension dimension = source;

        if ( array == null ) {

            if (dimension == null) {
                return;
            }


            dimension = target;
        }

        if ( array == null ) {
            if ((dimension.width > 0)) {


                dimension = target;
                if ( array == null ) {
                    if ((dimension.height > 0)) {




                        dimension = target;
                        if ( array == null ) {
                            if ((dimension.width < Short.MAX_VALUE)) {


                                dimension = target;
                                if ( array == null ) {
                                    if ((dimension.height < Short.MAX_VALUE)) {
                                        return;
                                    }

                                    dimension = target;

                                }

                            } else {
                                dimension = target;
                            }

                        }

                    } else {
                        dimension = target;

                    }

                }

            } else {
                dimension = target;

            }

        }

        dimension.setSize(source);
    }

    /**
     * Works only for a JTextPane holding an HTMLDocument. It walks the style sheets linked into
     * the document's sheet, which StyleSheet.getStyleSheets returns as null when there are none,
     * and colours the a rule of the first sheet that has one.
     */
    private void applyHtmlStyles() {
        int[] array = NewUIPopup.getSharedState();

        JComponent local = this.content;
        if ( array == null ) {
            if (!(local instanceof JTextPane)) {
                return;
            }
            local = this.content;

        }

        Document object = ((JTextPane) local).getDocument();
        if ( array == null ) {
            if (!(object instanceof HTMLDocument)) {
                return;
            }

        }

        HTMLDocument document = (HTMLDocument) object;
        StyleSheet styleSheet = document.getStyleSheet();
        StyleSheet[] styles = styleSheet.getStyleSheets();

        if ( array == null ) {
            if (styles == null) {
                return;
            }

            styles = styleSheet.getStyleSheets();
        }


        for (StyleSheet sheet : styles) {
            Style linkStyleOne = sheet.getStyle(LINK_STYLE_CLASS);

            if ( array == null ) {
                if (linkStyleOne != null) {
                    sheet.addCSSAttribute(linkStyleOne, CSS.Attribute.COLOR, LINK_COLOR);
                    break;

                }

            }

            if ( array != null ) {
                break;
            }

        }

    }

    /**
     * Runs in the constructor and on every showPopup, rendering contentPanel into the overlay
     * again; the add afterwards registers contentPanel again as the MAIN card.
     */
    private void attachAnimator() {
        this.animator.renderComponent(this.contentPanel, this.container.getLayeredPane());

        this.add(this.contentPanel, CARD_MAIN);
    }

    /**
     * True for 4, 5 and 6 on the main path; computeLocation then lifts the bubble by its height so
     * its bottom edge meets the anchor. With sharedState set, this and the three predicates below
     * are true for odd orientations.
     */
    private boolean isBelowAnchor() {
        int[] array = NewUIPopup.getSharedState();

        if ( array == null ) {
            return orientation == 5 || orientation == 4 || orientation == 6;
        }

        return (orientation & 1) != 0;
    }

    /**
     * True for 1, 2 and 8; these take the gap off the pointer's y and are pulled back when they
     * run past the pane's bottom.
     */
    private boolean isAboveAnchor() {
        int[] array = NewUIPopup.getSharedState();

        if ( array == null ) {
            return orientation == 1 || orientation == 2 || orientation == 8;
        }

        return (orientation & 1) != 0;
    }

    /**
     * True for 2, 3 and 4; computeLocation moves the bubble left by its width so its right edge
     * meets the anchor.
     */
    private boolean isLeftOfAnchor() {
        int[] array = NewUIPopup.getSharedState();

        if ( array == null ) {
            return orientation == 3 || orientation == 4 || orientation == 2;
        }

        return (orientation & 1) != 0;
    }

    /**
     * True for 6, 7 and 8; only these are pulled back when they run past the pane's right edge.
     */
    private boolean isRightOfAnchor() {
        int[] array = NewUIPopup.getSharedState();

        if ( array == null ) {
            return orientation == 7 || orientation == 6 || orientation == 8;
        }

        return (orientation & 1) != 0;
    }

    private void showCard(String cardName) {
        this.cardLayout.show(this, cardName);
    }

    /**
     * A negative x or y becomes 0, so no shift puts the bubble's corner above or left of the pane,
     * e.g. (-40, 12) becomes (0, 12); the size is kept.
     */
    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(Math.max(0, x), Math.max(0, y), w, h);
    }

    /**
     * Starts at the anchor in layered pane coordinates, moves left by the panel width for left
     * orientations and up by its height for below ones, then subtracts offset: anchor (500, 300),
     * orientation 4, panel 200x80 and offset (0,0) give (300, 220).
     */
    private Point computeLocation() {
        Point anchorLocation = anchorLocation();

        int[] array = NewUIPopup.getSharedState();

        boolean shared = isLeftOfAnchor();

        if ( array == null ) {
            if (shared) {
                anchorLocation.x -= contentPanel.getWidth();

            }

            shared = isBelowAnchor();

        }

        if (shared) {
            anchorLocation.y -= contentPanel.getHeight();
        }

        anchorLocation.x -= offset.x;

        anchorLocation.y -= offset.y;

        return anchorLocation;
    }

    /**
     * Builds a new Point each call, so callers may change the result; the conversion goes from
     * owner's coordinates to the layered pane's.
     */
    private Point anchorLocation() {
        int[] array = NewUIPopup.getSharedState();

        Point point = new Point(anchor.x, anchor.y);

        Point destination = SwingUtilities.convertPoint(owner, point, container.getLayeredPane());

        if ( array == null ) {
            if (anchorOnRight) {
                destination.x += owner.getWidth();
            }

        }

        return destination;
    }


    /**
     * Marks scheduled at once, so isDisplayed is true during the wait, then hands
     * ScheduledShowTask to DelayedRunner.
     */
    public void scheduleShow(int delay) {
        this.scheduled = true;
        DelayedRunner.runLater(delay, new ScheduledShowTask(this));
    }


    public void scheduleHide(int delay) {
        scheduleHideAfter(delay, true);
    }


    /**
     * With onlyHideAfterShow false, the popup is removed at once without the fade timer; otherwise
     * ScheduledHideTask runs after delay.
     */
    public void scheduleHideAfter(int delay, boolean onlyHideAfterShow) {
        // With sharedState set, the task is queued with a delay of 1 or 0 ms instead of delay, and
        // hidePopup(false) then runs at once.
        int[] array = getSharedState();

        int value = onlyHideAfterShow ? 1 : 0;

        if ( array == null ) {
            if (value == 0) {
                hidePopup(false);
                return;
            }

            value = delay;

        }

        DelayedRunner.runLater(value,
                new ScheduledHideTask(this));

        if ( array == null ) {
            return;
        }

        hidePopup(false);
    }

    private feature.ui.IntroSpec intro;

    /** Remembers the intro this popup shows, so its handlers can reach it; null for other popups. */
    public void attachIntro(feature.ui.IntroSpec intro) {
        this.intro = intro;
    }

    public feature.ui.IntroSpec getIntro() {
        return intro;
    }

    /**
     * Both tasks are queued now, so both delays count from this call.
     */
    public void showWithDelays(int showDelay, int hideDelay) {
        scheduleShow(showDelay);
        scheduleHide(hideDelay);
    }

    /** Shows after showDelay and hides after timeout, both in milliseconds. */
    public void showWithTimeout(int showDelay, int timeout) {
        showWithDelays(showDelay, timeout);
    }

    /** Shows the popup once the delay (ms) has passed. */
    public void setShowDelay(int delay) {
        scheduleShow(delay);
    }

    /** Hides the popup once the delay (ms) has passed after it was shown. */
    public void setHideDelay(int delay) {
        scheduleHide(delay);
    }

    /** Hides at once, with the fade when animate is set. */
    public void hideNow(boolean animate) {
        hidePopup(animate);
    }

    /**
     * Shows after 500 ms and hides after HIDE_DELAY_LONG, 30500 ms, both counted from now.
     */
    public void showDefault() {
        showWithDelays(500, HIDE_DELAY_LONG);
    }


    public void showPopup() {
        int[] array = getSharedState();

        // On the main path the previous active popup is hidden with the fade unless it is locked,
        // and the focus owner is saved before this popup takes focus.
        if ( array == null ) {
            if ((activePopup != this)) {
                if (activePopup != null) {
                    if (!activePopup.isLocked()) {
                        activePopup.hidePopup();
                    }

                }
            }
            activePopup = this;
            previousFocusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();

        } else {
            activePopup.previousFocusOwner = this;
        }

        // Each listener is created and registered only while its field is null, so showing the
        // popup again does not stack listeners.
        if ( array == null ) {
            if (propertyListener == null) {
                propertyListener = new AccountChangeListener(this);
                owner.addPropertyChangeListener(propertyListener);

            }

        }

        boolean matches = container instanceof Component;

        if ( array == null ) {
            if (matches) {
                Component component = (Component) container;

                if ((componentListener == null)) {
                    componentListener = new PopupContainerListener(this, component);
                    component.addComponentListener(componentListener);
                }

            }

            matches = container instanceof DesktopHost;
        }

        // A desktop listener needs both a DesktopHost container and a TabHost ancestor of owner.
        if ( array == null ) {
            if (matches) {
                TabHost container = ((TabHost) SwingUtilities.getAncestorOfClass(TabHost.class, owner));

                DesktopHost dh;

                if ((container != null) && (desktopListener == null)) {
                    dh = (DesktopHost) this.container;
                    desktopListener = new AccountSpecs(this, dh, container);
                    dh.desktopListeners().add(desktopListener);
                }

            }

            matches = container instanceof Window;
        }

        Container frameCandidate;

        // On the main path owner's JInternalFrame ancestor is looked up for window and non-window
        // containers alike, and it gets a listener once.
        if (matches) {
            Window window = (Window) container;
            frameCandidate = this;

            if (array == null) {
                if (windowListener == null) {

                    windowListener = new PopupWindowListener(this, window);
                    window.addWindowListener(windowListener);

                }

                frameCandidate = SwingUtilities.getAncestorOfClass(JInternalFrame.class, owner);
            }

        } else {
            frameCandidate = SwingUtilities.getAncestorOfClass(JInternalFrame.class, owner);
        }

        JInternalFrame ifrm = (JInternalFrame) frameCandidate;

        RootPaneContainer c = ifrm;

        if ( array == null ) {
            if (ifrm != null) {

                if ((internalFrameListener == null)) {
                    internalFrameListener = new dividendsSplitsKey(this, ifrm);
                    ifrm.addInternalFrameListener(internalFrameListener);
                }
            }

            // Clearing shown lets a later hidePopup run; the popup always goes into container's
            // layered pane, not into an internal frame's.
            shown = false;
            c = this.container;
        }

        // POPUP_LAYER sits above ordinary content; displayed and scheduled then record that the
        // popup is up.
        c.getLayeredPane().add(this, JLayeredPane.POPUP_LAYER);
        this.displayed = true;
        this.scheduled = false;
        this.attachAnimator();
        this.showCard(CARD_MAIN);

        // The location uses the offset from the constructor; the bounds take contentPanel's size,
        // and setBounds clamps the corner to 0.
        Point point = computeLocation();

        Dimension dimension = contentPanel.getSize();
        setBounds(point.x, point.y, dimension.width, dimension.height);

        // hideTimer is stopped before showTimer starts, so showing during a hide cancels the hide
        // timer.
        this.hideTimer.stop();

        this.showTimer.start();
    }

    public void hidePopup() {
        this.hidePopup(true);
    }

    /**
     * A true flag starts hideTimer; false calls removeFromLayer(false) at once. A popup that is
     * already hiding, or not displayed, returns without telling the listener. With sharedState
     * set, activePopup is removed with carry true instead.
     */
    public void hidePopup(boolean offActiveThread) {
        int[] array = NewUIPopup.getSharedState();

        boolean state = shown;

        if ( array == null ) {
            if (state) {
                return;
            }

            state = displayed;
        }

        if (!state) {
            return;
        }

        if ( array == null ) {
            if (activePopup == this) {
                activePopup = null;

            }

            this.shown = true;
            if (offActiveThread) {
                this.hideTimer.start();

            } else {
                this.removeFromLayer(false);
            }

        } else {
            activePopup.removeFromLayer(true);
        }

        if ( array == null ) {
            if ((listener == null)) {
                return;
            }

        }

        this.listener.popupHidden(this);
    }

    /**
     * Both panes are repainted, so the area the bubble covered is drawn again.
     */
    private void repaintContainer() {
        this.container.getLayeredPane().repaint();
        this.container.getContentPane().repaint();
    }


    /**
     * Shows the container hint as HTML: anchorOnRight puts the point 5 px down on anchor's right
     * edge, and orientation 3 extends the bubble leftward from there with a 5 px gap. It shows
     * after 500 ms and hides after 3500 ms.
     */
    public static void showOnContainer(RootPaneContainer container, JComponent anchor) {
        JTextPane textPane = new JTextPane();
        textPane.setEditable(false);
        textPane.setContentType("text/html");
        textPane.setText(Tags.CONTAINER_HINT.text());

        NewUIPopup bubble =
                new NewUIPopup(
                        container,
                        anchor,
                        textPane,
                        new Point(0, 5),
                        true,
                        3,
                        5,
                        true);
        bubble.showWithDelays(500, HIDE_DELAY_SHORT);
    }


    public static void showOnComponent(JComponent anchor) {
        int[] array = NewUIPopup.getSharedState();

        Window window = SwingUtilities.getWindowAncestor(anchor);

        if ( array == null ) {
            // Nothing is shown when anchor has no window, or when its window is not a
            // RootPaneContainer.
            if (!(window instanceof RootPaneContainer)) {
                return;
            }

        }

        RootPaneContainer container = (RootPaneContainer) window;

        showOnContainer(container, anchor);
    }


    public static JTextPane createTextPane(Component anchor, Tag message, int fontSizeIncrement) {
        return createTextPane(anchor, message.text(), fontSizeIncrement);
    }


    public static JTextPane createTextPane(Component anchor, String message, int fontSizeIncrement) {
        JTextPane textPane = new JTextPane();
        int[] array = NewUIPopup.getSharedState();

        // With this property set, the pane renders with the font set below instead of the HTML
        // default.
        textPane.putClientProperty("JEditorPane.honorDisplayProperties", true);
        textPane.setEditable(false);

        textPane.setBackground(ComponentUtils.tooltipBackground());

        if ( array == null ) {
            // The check ignores case, so a message starting with <html> or <HTML> is treated as
            // HTML. The content type and kit are set before setText, so the text is parsed with
            // StyledHtmlEditorKit.
            if ((message.toUpperCase().startsWith("<HTML>"))) {
                textPane.setContentType("text/html");
                textPane.setEditorKit(new StyledHtmlEditorKit(new FinancialsPeriod(), TEXT_COLOR));
            }

            textPane.setText(message);
        }

        Font font = FontRegistry.lookup(anchor, false).font();

        if ( array == null ) {
            if ((fontSizeIncrement != 0)) {
                // A nonzero increment derives a new size from the looked-up font, e.g. 12 with +2
                // gives 14.
                font = ComponentUtils.deriveFont(font, font.getSize() + fontSizeIncrement);
            }
            textPane.setFont(font);

        }

        return textPane;
    }


    /**
     * Shows the tag's text in a popup over the root pane's window, pointing at the anchor moved
     * by (x, y); it hides after the medium delay.
     */
    public static void show(javax.swing.JRootPane rootPane, Component anchor, Tag tag, int orientation, int x, int y,
            int fontSizeIncrement) {
        showText(rootPane, anchor, tag.text(), orientation, x, y, DEFAULT_GAP, fontSizeIncrement);
    }

    /** Like show with an anchor, with the gap between the popup and the point it points at. */
    public static void showAt(javax.swing.JRootPane rootPane, Component anchor, Tag tag, int orientation, int x, int y,
            int gap, int fontSizeIncrement) {
        showText(rootPane, anchor, tag.text(), orientation, x, y, gap, fontSizeIncrement);
    }

    /** Like show with an anchor, with the text in place of the tag's, pointing into the root pane. */
    public static void show(javax.swing.JRootPane rootPane, String text, Tag tag, int orientation, int x, int y,
            int fontSizeIncrement) {
        // A null or empty text shows the tag's text instead.
        String message = text == null || text.isEmpty() ? tag.text() : text;
        showText(rootPane, rootPane, message, orientation, x, y, DEFAULT_GAP, fontSizeIncrement);
    }

    private static void showText(javax.swing.JRootPane rootPane, Component anchor, String message, int orientation,
            int x, int y, int gap, int fontSizeIncrement) {
        // A null root pane shows nothing; the rest runs later on the event dispatch thread.
        if (rootPane == null) {
            return;
        }
        SwingUtilities.invokeLater(() -> {
            java.awt.Container parent = rootPane.getParent();
            // The container is the root pane's parent when that is a RootPaneContainer, otherwise
            // its window when that is one; with neither, nothing is shown.
            RootPaneContainer container = parent instanceof RootPaneContainer ? (RootPaneContainer) parent
                    : SwingUtilities.getWindowAncestor(rootPane) instanceof RootPaneContainer
                            ? (RootPaneContainer) SwingUtilities.getWindowAncestor(rootPane) : null;
            if (container == null) {
                return;
            }
            javax.swing.JTextPane text = createTextPane(anchor, message, fontSizeIncrement);
            // (x, y) is given in anchor's coordinates and moved into the root pane's, since the
            // root pane is the popup's owner; with no anchor, or the root pane itself as anchor,
            // it is used as is.
            Point point = anchor == null || anchor == rootPane ? new Point(x, y)
                    : SwingUtilities.convertPoint(anchor, new Point(x, y), rootPane);
            NewUIPopup popup = new NewUIPopup(container, rootPane, text, point, false, orientation, gap, true);
            popup.showWithDelays(SHOW_DELAY, HIDE_DELAY_MEDIUM);
        });
    }

    public static void showNear(Component owner,
            Component anchor,
            Tag tag,
            int orientation,
            int hideDelay,
            int fontSizeIncrement,
            int offset) {
        // The offset here becomes the gap of the full form, and the popup shows after SHOW_DELAY.
        showNear(owner, anchor, tag, orientation, hideDelay, fontSizeIncrement, offset, SHOW_DELAY);
    }


    public static void showNear(Component owner,
            Component anchor,
            Tag tag,
            int orientation,
            int hideDelay,
            int fontSizeIncrement,
            int gap,
            int showDelay) {
        // RendererShapeSelector receives every argument and runs later on the event dispatch
        // thread.
        SwingUtilities.invokeLater(
                new RendererShapeSelector(
                        owner,
                        anchor,
                        tag,
                        gap,
                        hideDelay,
                        fontSizeIncrement,
                        orientation,
                        showDelay));
    }


    public static void showContractBubble(ContractComboEditor contractEntry) {
        int[] array = NewUIPopup.getSharedState();

        ContractComboEditor comboEditor = contractEntry;
        if ( array == null ) {
            // Unless canShowContractBubble allows it or the editor forces the bubble, nothing is
            // shown.
            if (!canShowContractBubble(comboEditor)) {
                if ( array == null ) {
                    if (!contractEntry.isBubbleForced()) {
                        return;

                    }

                    comboEditor = contractEntry;

                }

            }

        }

        ContractEditor$ID addrID = comboEditor.editorId();

        UpgradeHistory upgradeHistory = ClientContext.instance().settings().upgradeHistory();

        // Orientation, font adjustment and gap all come from the editor's id.
        showNear(
                contractEntry,
                contractEntry,
                Tags.CONTRACT_ENTRY_HINT,
                addrID.contractEntryBubbleOrientation(),
                HIDE_DELAY_MEDIUM,
                addrID.contractEntryBubbleFontAdjustment(),
                addrID.contractEntryBubbleOffset());
        // Recording the id makes canShowContractBubble false for it from now on; it is recorded
        // right away, since showNear only queues the work.
        upgradeHistory.record(addrID);
    }


    /**
     * False for a null id, when hints are disabled, or when the id is already recorded; true
     * otherwise. With sharedState set it returns whether the id is null.
     */
    public static boolean canShowContractBubble(ContractComboEditor contractEntry) {
        int[] array = NewUIPopup.getSharedState();

        ContractEditor$ID addrID = contractEntry.editorId();

        boolean aFlag = ContractEditor$ID.isNull(addrID);

        if ( array == null ) {

            if ((aFlag)) {
                return false;
            }

            aFlag = ClientContext.instance().isHintsDisabled();

        }

        if ( array == null ) {
            if ((aFlag)) {
                return false;
            }


            aFlag = ClientContext.instance().settings().upgradeHistory().isRecorded(addrID);

        }

        if ( array == null ) {
            aFlag = !aFlag;

        }

        return aFlag;
    }

    /**
     * owner must implement HierarchyOwner, or the cast throws ClassCastException; the watcher is
     * kept so removeHierarchyListener can take it off.
     */
    private void installHierarchyListener() {
        ((HierarchyOwner) owner).addHierarchyWatcher(this.hierarchyListener = new HierarchyWatcher(this, null));
    }

    /**
     * Does nothing when no watcher is installed; otherwise takes it off owner and clears the
     * field, so it can be installed again.
     */
    private void removeHierarchyListener() {
        int[] array = NewUIPopup.getSharedState();

        NewUIPopup popup = this;

        if ( array == null ) {

            if (popup.hierarchyListener == null) {
                return;
            }

            ((HierarchyOwner) owner).removeHierarchyWatcher(hierarchyListener);

            popup = this;

        }
        popup.hierarchyListener = null;
    }

    /**
     * Does nothing when no desktop listener exists or the container is not a DesktopHost;
     * otherwise takes it off the desktop and clears the field.
     */
    private void removeDesktopListener() {
        int[] array = NewUIPopup.getSharedState();

        NewUIPopup popup = this;

        if ( array == null ) {
            if (popup.desktopListener == null) {

                return;
            }

            popup = this;

        }
        RootPaneContainer t = popup.container;

        if ( array == null ) {
            if (!(t instanceof DesktopHost)) {
                return;
            }
            t = this.container;

        }

        ((DesktopHost) t).desktopListeners().remove(this.desktopListener);
        this.desktopListener = null;
    }

    /**
     * Package-level static accessors let other classes of this package read and write a popup's
     * private state and call its private helpers; each setter returns the value it stores.
     */
    static void showCardOf(NewUIPopup object, String str) {
        object.showCard(str);
    }

    static void repaintContainerOf(NewUIPopup object) {
        object.repaintContainer();
    }

    static FadeOverlay animatorOf(NewUIPopup object) {
        return object.animator;
    }

    static boolean closeOnClickOf(NewUIPopup object) {
        return object.closeOnClick;
    }

    static JComponent contentOf(NewUIPopup object) {
        return object.content;
    }

    static PercentLookup contentPanelOf(NewUIPopup object) {
        return object.contentPanel;
    }

    static Point computeLocationOf(NewUIPopup object) {
        return object.computeLocation();
    }

    static boolean leftOfAnchorOf(NewUIPopup object) {
        return object.isLeftOfAnchor();
    }

    static Point offsetOf(NewUIPopup object) {
        return object.offset;
    }

    static boolean belowAnchorOf(NewUIPopup object) {
        return object.isBelowAnchor();
    }

    static void removeHierarchyListenerOf(NewUIPopup object) {
        object.removeHierarchyListener();
    }

    static RootPaneContainer containerOf(NewUIPopup object) {
        return object.container;
    }

    static void removeFromLayerOf(NewUIPopup object, boolean flag) {
        object.removeFromLayer(flag);
    }

    static Component previousFocusOwnerOf(NewUIPopup object) {
        return object.previousFocusOwner;
    }

    static Component setPreviousFocusOwnerOf(NewUIPopup object, Component p) {
        object.previousFocusOwner = p;


        return p;
    }

    static boolean persistentOf(NewUIPopup object) {
        return object.persistent;
    }

    static boolean setHiddenOf(NewUIPopup object, boolean state) {
        object.hidden = state;
        return state;
    }

    static Component ownerOf(NewUIPopup object) {
        return object.owner;
    }

    static PropertyChangeListener propertyListenerOf(NewUIPopup object) {
        return object.propertyListener;
    }

    static PropertyChangeListener setPropertyListenerOf(NewUIPopup object, PropertyChangeListener l) {
        object.propertyListener = l;
        return l;
    }

    static boolean autoHideOf(NewUIPopup object) {
        return object.autoHide;
    }

    static ComponentAdapter componentListenerOf(NewUIPopup object) {
        return object.componentListener;
    }

    static ComponentAdapter setComponentListenerOf(NewUIPopup object, ComponentAdapter listener) {
        object.componentListener = listener;

        return listener;
    }

    static void removeDesktopListenerOf(NewUIPopup object) {
        object.removeDesktopListener();
    }

    static WindowAdapter windowListenerOf(NewUIPopup object) {
        return object.windowListener;
    }

    static WindowAdapter setWindowListenerOf(NewUIPopup object, WindowAdapter listener) {
        object.windowListener = listener;

        return listener;
    }

    static RepeatingTask showTimerOf(NewUIPopup object) {
        return object.showTimer;
    }

    static RepeatingTask hideTimerOf(NewUIPopup object) {
        return object.hideTimer;
    }

    static InternalFrameAdapter internalFrameListenerOf(NewUIPopup object) {
        return object.internalFrameListener;
    }

    static InternalFrameAdapter setInternalFrameListenerOf(NewUIPopup object, InternalFrameAdapter listener) {
        object.internalFrameListener = listener;

        return listener;
    }

    static boolean setCloseOnClickOf(NewUIPopup object, boolean state) {
        object.closeOnClick = state;
        return state;
    }

    static void installHierarchyListenerOf(NewUIPopup object) {
        object.installHierarchyListener();
    }

    /**
     * Static, so one value governs every popup; null after class initialization, and set non-null
     * by the constructor when StringUtils.isFlagged() is true.
     */
    private static int[] sharedState;

    public static void setSharedState(int[] state) {
        sharedState = state;
    }

    public static int[] getSharedState() {
        return sharedState;
    }

    static {
        setSharedState((int[])null);
        // Runs once when the class loads, before any popup is built.
        BACKGROUND_COLOR = new Color(255,255, 200);
    }


    /**
     * A second set of accessors with the same effects as those above, under other names.
     */
    static FadeOverlay getAnimator(NewUIPopup popup) {
        return popup.animator;
    }

    static RootPaneContainer getContainer(NewUIPopup popup) {
        return popup.container;
    }

    // Access for the popup's show and move steps.

    static JComponent getContent(NewUIPopup popup) {
        return popup.content;
    }

    static PercentLookup getContentPanel(NewUIPopup popup) {
        return popup.contentPanel;
    }

    static Point getOffset(NewUIPopup popup) {
        return popup.offset;
    }

    static boolean isAnchoredAbove(NewUIPopup popup) {
        return popup.isAboveAnchor();
    }

    static boolean isClosedOnClick(NewUIPopup popup) {
        return popup.closeOnClick;
    }

    /** Records whether the popup is in the layered pane. */
    static void setLayered(NewUIPopup popup, boolean layered) {
        popup.displayed = layered;
    }
    /** Static forms of the private helpers, for the animation tasks of this package. */
    static void showCard(NewUIPopup popup, String card) {
        popup.showCard(card);
    }

    static Point computeLocation(NewUIPopup popup) {
        return popup.computeLocation();
    }

    static boolean isBelowAnchor(NewUIPopup popup) {
        return popup.isBelowAnchor();
    }

    static void repaintContainer(NewUIPopup popup) {
        popup.repaintContainer();
    }

    static void removeHierarchyListener(NewUIPopup popup) {
        popup.removeHierarchyListener();
    }
}
