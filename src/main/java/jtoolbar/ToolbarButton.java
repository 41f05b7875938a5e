package jtoolbar;

import java.awt.Color;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicButtonUI;

import feature.selector.SelectorKind;

import jclient.page.Page;

import pelbetec.Hotkey;
import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;

import veldaren.ActionButton;

import trader.action.WindowAction;
import trader.common.ContextKey;
import trader.tab.PageTracker;

import twslaunch.jutils.ColorTools;

/**
 * A toolbar entry: a main button that runs an action or opens a page, and an optional arrow
 * (secondary) button that drops down a menu of the entry's sub items.
 */
public class ToolbarButton extends JPanel {

  /** Border of a button drawn without hover or press. */
  public static final Border NORMAL_BORDER = BorderFactory.createEmptyBorder(2, 2, 2, 2);
  /** Border of a button under the mouse. */
  public static final Border ROLLOVER_BORDER = BorderFactory.createCompoundBorder(
      BorderFactory.createLineBorder(Color.GRAY), BorderFactory.createEmptyBorder(1, 1, 1, 1));
  /** Border of a pressed button. */
  public static final Border PRESSED_BORDER = BorderFactory.createCompoundBorder(
      BorderFactory.createLoweredBevelBorder(), BorderFactory.createEmptyBorder(0, 0, 0, 0));

  // Keeps the callers' normal branch.
  private static final int[] FLAGS = new int[0];

  /** Hotkeys shown in the menus of toolbar entries. */
  private static final HotkeyMgr MENU_HOTKEYS = new HotkeyMgr("toolbar");

  /** The arrow button whose menu is being opened, so a second press closes it. */
  private static JButton openedButton;

  private ActionButton button;
  private JButton arrowButton;
  private JPopupMenu popupMenu;
  private final ToolbarMenuEntry[] subItems;
  private final PageTracker tab;
  private final ToolbarBase toolbar;
  private Page page;
  private ContextKey contextKey;
  private SelectorKind category;
  private String itemName;
  private String itemKey;
  private int arrowX;
  private boolean effectEnabled;
  /** The main button's text while it is hidden by setShowText(false). */
  private String hiddenText;
  private final ButtonRepaintListener repaintListener = new ButtonRepaintListener(this);

  /** An entry that opens the page in the tab; the sub items drop down from the arrow. */
  public ToolbarButton(PageTracker tab, ContextKey icon, String label, String toolTip,
      ToolbarMenuEntry[] subItems, Page page, ToolbarBase toolbar) {
    this.tab = tab;
    this.toolbar = toolbar;
    this.subItems = subItems;
    this.page = page;
    this.contextKey = icon;
    this.itemName = label;
    init(new PageAction(this, label, icon), label, icon == null ? null : icon.getIcon(), true);
    setToolTipText(toolTip);
    if (button != null) {
      button.setToolTipText(toolTip);
    }
  }

  /** An entry without a page: its main button opens the menu of sub items. */
  public ToolbarButton(PageTracker tab, ContextKey icon, String label, String toolTip,
      ToolbarMenuEntry[] subItems, ToolbarBase toolbar) {
    this(tab, icon, label, toolTip, subItems, (Page) null, toolbar);
  }

  /** An entry for the action, marked selected while the category is. */
  public ToolbarButton(Action action, SelectorKind category) {
    this.tab = null;
    this.toolbar = null;
    this.subItems = null;
    this.category = category;
    init(action, null, null, false);
  }

  /** An entry for the action showing the key's icon. */
  public ToolbarButton(Action action, ContextKey key) {
    this(action, (SelectorKind) null);
    setContextKey(key);
  }

  /** An entry for the action alone. */
  public ToolbarButton(Action action) {
    this(action, (SelectorKind) null);
  }

  /** An entry for the window action with the text and a drop-down of the mouse handlers. */
  public ToolbarButton(WindowAction action, String text, ToolbarMenuEntry[] mouseHandlers,
      boolean useEffect) {
    this(action, null, text, mouseHandlers, useEffect);
  }

  /**
   * An entry for the window action; without an action only the drop-down button is made.
   * useEffect turns on the hover effect.
   */
  public ToolbarButton(WindowAction action, Icon icon, String text,
      ToolbarMenuEntry[] mouseHandlers, boolean useEffect) {
    this.tab = null;
    this.toolbar = null;
    this.subItems = mouseHandlers;
    this.itemName = text;
    this.effectEnabled = useEffect;
    init(action, text, icon, action != null);
  }

  private void init(Action action, String text, Icon icon, boolean windowAction) {
    setOpaque(false);
    setLayout(createLayout());
    if (action != null) {
      button = windowAction && action instanceof WindowAction
          ? createToolbarButton((WindowAction) action, text, icon)
          : new ActionButton(action, text);
      if (icon != null) {
        button.setIcon(icon);
      }
      button.setUI(createButtonUI(button));
      configureButton(button);
      button.getModel().addChangeListener(repaintListener);
      add(button);
    }
    arrowButton = createHotkeyButton(MENU_HOTKEYS, subItems);
    if (arrowButton != null) {
      configureButton(arrowButton);
      arrowButton.getModel().addChangeListener(repaintListener);
      add(arrowButton);
    }
    updateUI();
  }

  /** Keeps the callers' normal branch. */
  public static int[] getFlags() {
    return FLAGS;
  }

  /** The main button of the entry, or null when it has only the drop-down. */
  public static JButton getToolButton(ToolbarButton owner) {
    return owner.button;
  }

  /** The drop-down (arrow) button of the entry, or null. */
  public static JButton getArrowButton(ToolbarButton owner) {
    return owner.arrowButton;
  }

  /** Records where the arrow button starts, for painting the divider. */
  public static void setArrowX(ToolbarButton owner, int x) {
    owner.arrowX = x;
  }

  /** The menu of the entry's sub items, built on first use. */
  public static JPopupMenu getPopupMenu(ToolbarButton owner) {
    return owner.getPopupMenu();
  }

  /** Marks the arrow button whose menu is opening; null clears it. */
  public static void setOpenedButton(JButton button) {
    openedButton = button;
  }

  public static void showNormal(AbstractButton button) {
    if (button != null) {
      button.setBorder(NORMAL_BORDER);
    }
  }

  public static void showRollover(AbstractButton button) {
    if (button != null) {
      button.setBorder(ROLLOVER_BORDER);
    }
  }

  public static void showPressed(AbstractButton button) {
    if (button != null) {
      button.setBorder(PRESSED_BORDER);
    }
  }

  /**
   * The tooltip of an action with its hotkey: "Title (Ctrl+N)". Without a key stroke the manager's
   * binding of the action is used; html wraps the hotkey in a gray font.
   */
  public static String formatTooltip(HotkeyMgr hotkeyMgr, String title, HotkeyAction action,
      KeyStroke keyStroke, boolean html) {
    String keyText = null;
    if (keyStroke != null) {
      keyText = keyStrokeText(keyStroke);
    } else if (hotkeyMgr != null && action != null) {
      Hotkey hotkey = hotkeyMgr.find(action.getClass());
      if (hotkey != null && hotkey.getKeyStroke() != null) {
        keyText = keyStrokeText(hotkey.getKeyStroke());
      }
    }
    String text = title == null ? "" : title;
    if (keyText == null || keyText.isEmpty()) {
      return text;
    }
    return html ? text + " <font color=gray>(" + keyText + ")</font>" : text + " (" + keyText + ")";
  }

  private static String keyStrokeText(KeyStroke keyStroke) {
    String modifiers = java.awt.event.InputEvent.getModifiersExText(keyStroke.getModifiers());
    String key = java.awt.event.KeyEvent.getKeyText(keyStroke.getKeyCode());
    return modifiers.isEmpty() ? key : modifiers + "+" + key;
  }

  /** Makes the layout that places the main and arrow buttons. */
  protected LayoutManager createLayout() {
    return new ToolbarLayout(this);
  }

  /** The UI of one of the entry's buttons: the look and feel's button UI. */
  protected ButtonUI createButtonUI(AbstractButton button) {
    Object ui = UIManager.getUI(button);
    return ui instanceof ButtonUI ? (ButtonUI) ui : new BasicButtonUI();
  }

  /** Makes the main button for the window action. */
  protected ActionButton createToolbarButton(WindowAction action, String text, Icon icon) {
    ActionButton result = new ActionButton(action, text);
    if (icon != null) {
      result.setIcon(icon);
    }
    return result;
  }

  /** Makes the arrow button that drops down the handlers; null when there are none. */
  protected JButton createHotkeyButton(HotkeyMgr hotKeyMgr, ToolbarMenuEntry[] mouseHandlers) {
    if (mouseHandlers == null || mouseHandlers.length == 0) {
      return null;
    }
    JButton arrow = new BasicArrowButton(SwingConstants.SOUTH);
    arrow.addActionListener(e -> SwingUtilities.invokeLater(new PopupToggleTask(this, arrow)));
    return arrow;
  }

  /** Sets the common look of one of the entry's buttons. */
  protected void configureButton(AbstractButton button) {
    if (button == null) {
      return;
    }
    button.setFocusable(false);
    button.setRolloverEnabled(true);
    button.setBorder(NORMAL_BORDER);
  }

  /** The button that runs the entry's action; null when the entry has only the drop-down. */
  public JButton getToolButton() {
    return button;
  }

  /** The button that runs the entry's action. */
  public JButton getMainButton() {
    return button;
  }

  public ActionButton getButton() {
    return button;
  }

  /** The main button, made and put before the arrow on first use when the entry was built without an action. */
  public ActionButton createButton() {
    if (button == null) {
      button = new ActionButton(null);
      button.setUI(createButtonUI(button));
      configureButton(button);
      button.getModel().addChangeListener(repaintListener);
      add(button, 0);
    }
    return button;
  }

  /** The drop-down button of the entry, or null. */
  public JButton getSecondaryButton() {
    return arrowButton;
  }

  public JButton getMenuButton() {
    return arrowButton;
  }

  public AbstractButton getSplitButton() {
    return arrowButton;
  }

  /** The button under the mouse or pressed; null when neither is. */
  public AbstractButton getActiveButton() {
    for (AbstractButton b : new AbstractButton[] {button, arrowButton}) {
      if (b != null && (b.getModel().isRollover() || b.getModel().isPressed())) {
        return b;
      }
    }
    return null;
  }

  /** Where the arrow button starts, as the layout placed it. */
  public int getArrowX() {
    return arrowX;
  }

  /** The menu of the sub items; empty when there are none. */
  public JPopupMenu getPopupMenu() {
    if (popupMenu == null) {
      popupMenu = new ToolbarMenu();
      if (subItems != null) {
        boolean large = toolbar != null && toolbar.getToolbarFont() != null
            && toolbar.getToolbarFont().getSize() > 14;
        for (ToolbarMenuEntry item : subItems) {
          JComponent component = item.createComponent(MENU_HOTKEYS, large);
          if (component != null) {
            popupMenu.add(component);
          }
        }
      }
    }
    return popupMenu;
  }

  /** The drop-down of the sub items, which can cap the rows it shows; the same object as getPopupMenu(). */
  public ToolbarMenu getMenu() {
    JPopupMenu menu = getPopupMenu();
    if (menu instanceof ToolbarMenu) {
      return (ToolbarMenu) menu;
    }
    // A subclass built its own menu: move its items into a toolbar menu kept from now on.
    ToolbarMenu wrapped = new ToolbarMenu();
    for (java.awt.Component item : menu.getComponents()) {
      wrapped.add(item);
    }
    popupMenu = wrapped;
    return wrapped;
  }

  /** Shows the menu of the sub items below the entry. */
  public void openPopup() {
    JButton under = arrowButton != null ? arrowButton : button;
    if (under == null || !isShowing()) {
      return;
    }
    setOpenedButton(under);
    getPopupMenu().show(this, 0, getHeight());
    setOpenedButton(null);
  }

  /** Hides the menu of the sub items. */
  protected void hideMenu() {
    if (popupMenu != null) {
      popupMenu.setVisible(false);
    }
    if (openedButton == arrowButton) {
      setOpenedButton(null);
    }
  }

  /** The selector category the entry follows, or null. */
  public SelectorKind getKey() {
    return category;
  }

  /** Sets the key of the entry's icons and shows them on the main button. */
  public void setContextKey(ContextKey key) {
    this.contextKey = key;
    if (button != null && key != null) {
      button.setIcon(key.getIcon());
      button.setPressedIcon(key.getPressedIcon());
      button.setRolloverIcon(key.getRolloverIcon());
    }
  }

  public ContextKey getContextKey() {
    return contextKey;
  }

  /** The name of the toolbar item the entry was made for. */
  public void setItemName(String name) {
    this.itemName = name;
  }

  public String getItemText() {
    return itemName;
  }

  /** The key of the toolbar item the entry was made for. */
  public void setItemKey(String key) {
    this.itemKey = key;
  }

  public String getItemKey() {
    return itemKey;
  }

  /** Places the text of the main button above, beside or below its icon. */
  public void setTextVerticalPosition(int position) {
    if (button != null) {
      button.setVerticalTextPosition(position);
    }
  }

  public void setTextHorizontalPosition(int position) {
    if (button != null) {
      button.setHorizontalTextPosition(position);
    }
  }

  /** Top color of the entry's gradient: the background a little lighter. */
  public Color getTopColor() {
    Color background = getBackground();
    return background == null ? Color.WHITE : ColorTools.blend(background, Color.WHITE, 0.35f);
  }

  /** Bottom color of the entry's gradient: the background a little darker. */
  public Color getBottomColor() {
    Color background = getBackground();
    return background == null ? Color.LIGHT_GRAY : ColorTools.scale(background, 0.85f);
  }

  /** Turns the hover effect on or off. */
  public void setEffectEnabled(boolean enable) {
    this.effectEnabled = enable;
    updateEffect();
  }

  public boolean isEffectEnabled() {
    return effectEnabled;
  }

  /** Repaints the entry so the effect follows the buttons' state. */
  protected void updateEffect() {
    repaint();
  }

  /** Shows or hides the main button's text; the icon stays and the text comes back when shown. */
  public void setShowText(boolean show) {
    if (button == null) {
      return;
    }
    if (!show && hiddenText == null) {
      hiddenText = button.getText();
      if (button.getToolTipText() == null) {
        button.setToolTipText(hiddenText);
      }
      button.setText(null);
    } else if (show && hiddenText != null) {
      button.setText(hiddenText);
      hiddenText = null;
    }
  }

  /** Draws the entry's buttons with or without their decoration (border and background). */
  public void setDecorated(boolean decorated) {
    for (JButton b : new JButton[] {button, arrowButton}) {
      if (b == null) {
        continue;
      }
      if (b instanceof veldaren.JtsButton) {
        ((veldaren.JtsButton) b).setDecorated(decorated);
      }
      b.setBorderPainted(decorated);
      b.setContentAreaFilled(decorated);
    }
    repaint();
  }

  /** Removes the main button's text, leaving the icon. */
  protected void clearText() {
    if (button != null) {
      button.setText(null);
    }
  }

  /** The tab the entry's page opens in. */
  public PageTracker getTab() {
    return tab;
  }

  public ToolbarBase getToolbar() {
    return toolbar;
  }

  /** Releases the entry: closes its menu and stops listening to its buttons. */
  public void destroy() {
    hideMenu();
    if (button != null) {
      button.getModel().removeChangeListener(repaintListener);
    }
    if (arrowButton != null) {
      arrowButton.getModel().removeChangeListener(repaintListener);
    }
  }

  /** Opens the entry's page, or its menu when it has no page. */
  private static class PageAction extends WindowAction {
    private final ToolbarButton owner;

    PageAction(ToolbarButton owner, String name, ContextKey key) {
      super(name == null ? "" : name, key);
      this.owner = owner;
    }

    @Override
    public void perform(ActionEvent e) {
      if (owner.page != null) {
        owner.page.open(e, owner.tab);
      } else {
        owner.openPopup();
      }
    }
  }
}
