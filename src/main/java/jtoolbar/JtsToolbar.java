package jtoolbar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jclient.page.Page;
import trader.tab.PageTracker;
import trader.tab.Tab;

/**
 * The main window toolbar. Holds the static toolbar items that saved toolbars resolve to and lays
 * out the items of its setting as buttons.
 */
public class JtsToolbar extends ToolbarBase {

  private static final Logger logger = LogManager.getLogger(JtsToolbar.class);

  /** Listeners told when a toolbar page is opened; the action command is the page id. */
  private static final List<ActionListener> pageListeners = new CopyOnWriteArrayList<>();

  /** Opens a page by telling the page listeners its id. */
  private static final BiConsumer<ActionEvent, PageTracker> PAGE_OPENER = (e, tracker) -> {
    Object source = e != null ? e.getSource() : JtsToolbar.class;
    String id = e != null ? e.getActionCommand() : null;
    ActionEvent event = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, id);
    for (ActionListener l : pageListeners) {
      l.actionPerformed(event);
    }
  };

  /** The item whose context menu was shown last; menu actions go to its page. */
  public static ToolbarItem menuTarget;

  public static final ToolbarItem DESTINATION_ITEM = item("toolbar.destination", "destination.gif");
  public static final ToolbarItem ACCOUNT_ITEM = item("toolbar.account", "account.gif");
  public static final ToolbarItem MODERN_ITEM = item("toolbar.modern", "modern.gif");
  public static final ToolbarItem TEXT_MODERN_ITEM = item("toolbar.textModern", "textmodern.gif");
  public static final ToolbarItem MOSAIC_ITEM = item("toolbar.mosaic", "mosaic.gif");
  public static final ToolbarItem COMPACT_MODERN_ITEM = item("toolbar.compactModern", "compactmodern.gif");
  public static final ToolbarItem ALT_MODERN_ITEM = item("toolbar.altModern", "altmodern.gif");
  public static final ToolbarItem LIVE_TV_ITEM = item("toolbar.liveTv", "livetv.gif");
  public static final ToolbarItem NAME_MATCH_ITEM = item("toolbar.nameMatch", "namematch.gif");

  public static final ToolbarItem PRIMARY_BUTTON = item("toolbar.primary", "primary.gif");
  public static final ToolbarItem SECONDARY_BUTTON = item("toolbar.secondary", "secondary.gif");
  public static final ToolbarItem HIDEABLE_BUTTON = item("toolbar.hideable", "hideable.gif");
  public static final ToolbarItem EXTRA_BUTTON = item("toolbar.extra", "extra.gif");
  public static final ToolbarItem FEEDBACK_BUTTON = item("toolbar.feedback", "feedback.gif");
  public static final ToolbarItem ADVANCED_BUTTON = item("toolbar.advanced", "advanced.gif");
  public static final ToolbarItem SESSION_BUTTON = item("toolbar.session", "session.gif");
  public static final ToolbarItem ADVISOR_SETUP_BUTTON = item("toolbar.advisorSetup", "advisorsetup.gif");
  public static final ToolbarItem USER_MESSAGES = item("toolbar.userMessages", "usermessages.gif");

  public static final ToolbarItem DEMO_FIRST_BUTTON = item("toolbar.demo1", "demo1.gif");
  public static final ToolbarItem DEMO_SECOND_BUTTON = item("toolbar.demo2", "demo2.gif");
  public static final ToolbarItem DEMO_THIRD_BUTTON = item("toolbar.demo3", "demo3.gif");
  public static final ToolbarItem DEMO_FOURTH_BUTTON = item("toolbar.demo4", "demo4.gif");
  public static final ToolbarItem DEMO_FIFTH_BUTTON = item("toolbar.demo5", "demo5.gif");
  public static final ToolbarItem DEMO_SIXTH_BUTTON = item("toolbar.demo6", "demo6.gif");
  public static final ToolbarItem DEMO_SEVENTH_BUTTON = item("toolbar.demo7", "demo7.gif");
  public static final ToolbarItem DEMO_EIGHTH_BUTTON = item("toolbar.demo8", "demo8.gif");

  /** Colours set on item buttons, reapplied when the toolbar is rebuilt. */
  private final Map<ToolbarItem, Color> buttonColors = new HashMap<>();

  /** Look and feel style of the item buttons; null leaves the buttons as built. */
  private calvarel.ia.gui.LookAndFeelKeys.LFStyle buttonStyle;

  /** The menu a right click on the toolbar or one of its buttons shows. */
  private final ToolbarContextMenu contextMenu;

  public JtsToolbar(String name, boolean floatable) {
    super();
    // the main toolbar keeps its look and items in the anchor toolbar setting
    this.setting = new belvalio.AnchorToolbarSettings();
    this.setting.applyDefaults();
    setName(name);
    setFloatable(floatable);
    contextMenu = new ToolbarContextMenu(this, jclient.ClientContext.getInstance());
  }

  /** A static item whose page has the text key as its id and restarts when its page does. */
  private static ToolbarItem item(String textKey, String filename) {
    return new JtsToolbar$3(textKey, filename, new Page(textKey, PAGE_OPENER));
  }

  /** The button that opens the primary item's page, labelled with the name of its action. */
  public static ToolbarMenuEntry createDefaultButton(pelbetec.HotkeyMgr hotkeyMgr) {
    Page page = PRIMARY_BUTTON.getPage();
    jclient.page.ToolbarPage primary = new jclient.page.ToolbarPage(page.getId(), page::open);
    return new trader.action.TicketActionAdapter(hotkeyMgr, primary.getActionId(), null);
  }

  public static Logger getLogger() {
    return logger;
  }

  /** The font of toolbar buttons: the look and feel's button font, plain. */
  public static Font getNormalFont() {
    Font f = UIManager.getFont("Button.font");
    return f != null ? f.deriveFont(Font.PLAIN) : new Font(Font.DIALOG, Font.PLAIN, 12);
  }

  /** Registers a listener told when a toolbar page is opened. */
  public static void addPageListener(ActionListener l) {
    pageListeners.add(l);
  }

  public static void removePageListener(ActionListener l) {
    pageListeners.remove(l);
  }

  @Override
  public void setTab(Tab tab) {
    attach(tab);
  }

  /** The item whose button is under the mouse, or null; the event may come from a button. */
  public ToolbarItem getItemAt(MouseEvent e) {
    Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), this);
    Component c = SwingUtilities.getDeepestComponentAt(this, p.x, p.y);
    ToolbarItemList items = getItems();
    for (int i = 0; i < items.size(); i++) {
      ToolbarItem item = items.getItem(i);
      // a separator has no button; its empty key would match a button without a key
      Component button = item.isSeparator() ? null : findButton(item);
      if (button != null && c != null && (c == button || SwingUtilities.isDescendingFrom(c, button))) {
        return item;
      }
    }
    return null;
  }

  /** Rebuilds the buttons from the items and lays them out again. */
  public void repack() {
    rebuild();
    // the context menu leaves the old buttons and goes on the toolbar and the new ones
    contextMenu.destroy();
    contextMenu.attachTo(this, null);
    applyButtonStyle();
    for (Map.Entry<ToolbarItem, Color> en : buttonColors.entrySet()) {
      paintButton(en.getKey(), en.getValue());
    }
    revalidateAndRepaint();
  }

  /** Colours the button of the item; null restores the default colour. */
  public void setButtonColor(ToolbarItem item, Color color) {
    if (color == null) {
      buttonColors.remove(item);
    } else {
      buttonColors.put(item, color);
    }
    paintButton(item, color);
  }

  /** Sets the look and feel style of the item buttons and restyles the buttons shown. */
  public void setButtonStyle(calvarel.ia.gui.LookAndFeelKeys.LFStyle style) {
    buttonStyle = style;
    applyButtonStyle();
  }

  public calvarel.ia.gui.LookAndFeelKeys.LFStyle getButtonStyle() {
    return buttonStyle;
  }

  private void applyButtonStyle() {
    if (buttonStyle == null) {
      return;
    }
    ToolbarItemList items = getItems();
    for (int i = 0; i < items.size(); i++) {
      ToolbarButton button = findButton(items.getItem(i));
      if (button != null) {
        // the look and feel reads the style from the button inside the item's panel
        Object inner = button.getButton();
        if (inner instanceof javax.swing.JComponent) {
          ((javax.swing.JComponent) inner).putClientProperty(app.gui.ButtonStyles.STYLE_PROPERTY, buttonStyle);
        }
        button.putClientProperty(app.gui.ButtonStyles.STYLE_PROPERTY, buttonStyle);
        button.repaint();
      }
    }
  }

  private void paintButton(ToolbarItem item, Color color) {
    Component button = findButton(item);
    if (button != null) {
      button.setForeground(color);
      button.repaint();
    }
  }

  /** Applies a change made on any toolbar: this toolbar rebuilds from its items. */
  public void applyEvent(BotAction event) {
    if (event.getToolbar() != this) {
      repack();
    }
  }
}
