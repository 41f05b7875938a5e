package jtoolbar;

import feature.configure.data_holders.SettingsModel;
import feature.font.FontType;
import feature.livetv.LiveTvService;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Modifier;

import javax.swing.JComponent;

import jclient.ClassicToolbar;
import jclient.ClientContext;
import jclient.CompactToolbar;
import jclient.page.Page;
import jclient.popup.ContextMenu;
import jclient.popup.LicenseGate;

import ji18n.Language;

import veldaren.ButtonWithCircleStatus;
import veldaren.DestinationTree;
import veldaren.StatusButton;
import veldaren.plaf.modern.ModernToolbarButton;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.StringUtils;
import jutils.opt.OptMember;
import jutils.opt.OptRegistry;

import mivalia.DontObfuscate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ClearTargetPctButton;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.tag.Tags;
import trader.tab.PageTracker;

/**
 * Represents a single entry in the toolbar configuration.
 */
public class ToolbarItem implements SettingsModel, DontObfuscate {

  private static final Logger logger = LogManager.getLogger(ToolbarItem.class);

  /**
   * Only the filename and text key are non-transient, so they are all that serialisation keeps;
   * readResolve uses them to find the matching static item.
   */
  private String m_filename;
  private String m_textKey;
  private transient String title;
  private transient String tooltip;
  private transient boolean hidden;
  /**
   * Starts as an empty array, but setSubItems accepts any value, including null.
   */
  private transient ToolbarMenuEntry[] subItems = new ToolbarMenuEntry[0];
  private transient Page page;
  private transient ContextMenu popupMenu;
  /**
   * False on construction and changed only by reset.
   */
  private transient boolean valid;
  private transient boolean restartRequired = false;
  private transient boolean large;

  /**
   * @return localized title displayed within the toolbar.
   */
  public String getTitle() {
    return title;
  }

  /**
   * @return tooltip reused by toolbar buttons.
   */
  public String getTooltip() {
    return tooltip;
  }

  /**
   * @return icon resource representing this entry.
   */
  public String getFilename() {
    return m_filename;
  }

  /**
   * @return language key describing the entry.
   */
  public String getTextKey() {
    return m_textKey;
  }

  /** The key toolbar buttons made for this item are found by: its language key. */
  public String getKey() {
    return m_textKey;
  }

  /** The text shown for the item: its title. */
  public String getText() {
    return title;
  }

  @Override
  public ContextKey getModel() {
    // The model icon uses the SETTINGS status and honours the large flag.
    return getCategoryStatus(ClearTargetPctButton.SETTINGS);
  }

  /**
   * @return {@code true} if the item should be hidden.
   */
  public boolean isHidden() {
    return hidden;
  }

  @Override
  public boolean isValid() {
    return valid;
  }

  /**
   * @return context menu associated with the item, if any.
   */
  protected ContextMenu getPopupMenu() {
    return popupMenu;
  }

  @Override
  public boolean canAdd(feature.selector.SelectorFilter filter) {
    return filter.canAdd(this);
  }

  @Override
  public boolean canRemove(feature.selector.SelectorFilter filter) {
    return filter.canRemove(this);
  }

  @Override
  public void reset() {
    int[] flags = ToolbarButton.getFlags();
    // With non-null flags each call inverts valid, so two calls restore it; with null flags the
    // value stays.
    boolean toggled = valid;
    if (flags != null) {
      toggled = !toggled;
    }
    valid = toggled;
  }

  @Override
  public boolean isDirty() {
    // Always false, so readResolve never keeps an instance because of this check.
    return false;
  }

  /**
   * @return page launched by the item.
   */
  public Page getPage() {
    return page;
  }

  @Override
  public boolean isRestartRequired() {
    return restartRequired;
  }

  /**
   * @return submenu items owned by the entry.
   */
  public ToolbarMenuEntry[] getSubItems() {
    return subItems;
  }

  /**
   * Assigns submenu items.
   *
   * @param subItems new sub item array
   */
  public void setSubItems(ToolbarMenuEntry[] subItems) {
    this.subItems = subItems;
  }

  @Override
  public void setSelected(boolean restartRequired) {
    this.restartRequired = restartRequired;
  }

  /**
   * Associates a page with the toolbar item.
   *
   * @param page page to display
   */
  public void setPage(Page page) {
    this.page = page;
  }

  /**
   * Overrides the tooltip text.
   *
   * @param tooltip new tooltip
   */
  @Override
  public void setTooltip(String tooltip) {
    this.tooltip = tooltip;
  }

  /**
   * Creates the backing button model for the item.
   *
   * @return destination model
   */
  public DestinationTree createButtonModel() {
    return new ToolbarButtonModel(this);
  }

  /**
   * @return shared client context.
   */
  protected static ClientContext getGameEngine() {
    return ClientContext.getInstance();
  }

  /**
   * Creates an empty item, filled in by deserialisation.
   */
  ToolbarItem() {
  }

  /**
   * Creates a toolbar item using a key only.
   *
   * @param textKey  language key
   * @param filename icon resource
   * @param page     associated page
   */
  public ToolbarItem(String textKey, String filename, Page page) {
    this(textKey, filename, page, null);
  }

  /**
   * Creates a toolbar item with the given hidden flag.
   *
   * @param textKey  language key
   * @param filename icon resource
   * @param page     associated page
   * @param hidden   whether the item is hidden
   */
  public ToolbarItem(String textKey, String filename, Page page, boolean hidden) {
    // No tooltip is passed, so it comes from the text key or falls back to the title; large is
    // always false here.
    this(textKey, Language.getText(textKey), null, filename, page, null, hidden, false);
  }

  /**
   * Creates an item with a context menu.
   *
   * @param textKey  language key
   * @param filename icon resource
   * @param page     associated page
   * @param menu     context menu to show
   */
  ToolbarItem(String textKey, String filename, Page page, ContextMenu menu) {
    this(textKey, Language.getText(textKey), null, filename, page, menu);
  }

  /**
   * Creates an item with the supplied attributes.
   *
   * @param textKey  language key
   * @param title    optional title override
   * @param tooltip  optional tooltip override
   * @param filename icon resource
   * @param page     associated page
   * @param menu     context menu
   */
  public ToolbarItem(String textKey, String title, String tooltip, String filename, Page page,
      ContextMenu menu) {
    this(textKey, title, tooltip, filename, page, menu, false, false);
  }

  /**
   * Creates an item full configuration.
   *
   * @param textKey  language key
   * @param title    optional title override
   * @param tooltip  optional tooltip override
   * @param filename icon resource
   * @param page     associated page
   * @param menu     context menu
   * @param hidden   whether the item is hidden
   * @param large    whether the large icon is used
   */
  public ToolbarItem(String textKey,
                     String title,
                     String tooltip,
                     String filename,
                     Page page,
                     ContextMenu menu,
                     boolean hidden,
                     boolean large) {
    m_textKey = textKey;
    this.hidden = hidden;
    m_filename = filename;
    this.page = page;
    popupMenu = menu;
    this.title = title;
    this.large = large;
    // Tooltip order: explicit value, then the language entry textKey + "_Tip", then the title; key
    // "orders" looks up "orders_Tip". A null key looks up "null_Tip".
    if (tooltip != null) {
      this.tooltip = tooltip;
    } else if (Language.hasText(textKey + "_Tip")) {
      this.tooltip = Language.getText(textKey + "_Tip");
    } else {
      this.tooltip = this.title;
    }
  }

  /**
   * Resolves the icon for this item, using the large variant when set.
   *
   * @param status current status context
   * @return resolved icon status
   */
  public ContextKey getCategoryStatus(ClearTargetPctButton status) {
    // The large flag picks between the large and normal icon sets for the same filename.
    return large ? Icons.getLarge(m_filename, status) : Icons.get(m_filename, status);
  }

  /**
   * @return {@code false} for generic toolbar items.
   */
  public boolean isSeparator() {
    return false;
  }

  /**
   * Locates a static toolbar item that matches the supplied predicate.
   *
   * @param fields           registered fields in {@link JtsToolbar}
   * @param matchingContract strategy used to identify the target item
   * @return matching toolbar item or {@code null}
   * @throws IllegalAccessException when reflection fails
   */
  protected static Object findStaticItem(OptMember[] fields, ContractGroup matchingContract)
      throws IllegalAccessException {
    int[] flags = ToolbarButton.getFlags();
    for (OptMember field : fields) {
      // Each field is made accessible before the flags check, so with null flags only the first
      // field is touched and the loop ends with null.
      field.makeAccessible();
      if (flags == null) {
        break;
      }
      // Only static fields are read, which is why get takes a null target; non-item values are
      // skipped and the first match in field order wins.
      if (Modifier.isStatic(field.getModifiers())) {
        Object obj = field.get((Object) null);
        if (obj instanceof ToolbarItem) {
          ToolbarItem testItem = (ToolbarItem) obj;
          if (matchingContract.matches(testItem)) {
            return testItem;
          }
        }
      }
    }
    return null;
  }

  /**
   * Ensures deserialisation yields a static instance of the same toolbar item.
   *
   * @return resolved instance or separator fallback
   */
  protected Object readResolve() {
    int[] flags = ToolbarButton.getFlags();
    // With null flags the deserialised instance is kept as it is.
    if (flags == null || isDirty()) {
      return this;
    }
    try {
      OptMember[] fields =
          OptRegistry.getInstance().getFields(JtsToolbar.class);
      // A match through AccessPredicate wins; matching by filename is only the fallback.
      Object result = findStaticItem(fields, new ToolbarItemMatcher(this));
      if (result == null) {
        result = findStaticItem(fields, new FilenameMatcher(this));
      }
      if (result != null) {
        return result;
      }
      // A null filename ends in a separator without the warning being logged.
      if (m_filename != null) {
        logger.info("Warning: can't find static toolbar item with filename " + m_filename);
      }
    } catch (Exception e) {
      logger.info("Error searching for toolbar item with filename " + m_filename, e);
    }
    // Any failure to match, including reflection errors, yields a new separator instead of this
    // instance.
    return SeparatorItem.create();
  }

  /**
   * @return display label for diagnostic purposes.
   */
  @Override
  public String toString() {
    // Returns the title, which can be null.
    return getTitle();
  }

  /**
   * Adds the item's menu options (if any) to the provided menu.
   *
   * @param menu target menu
   */
  public void populateMenu(LicenseGate menu) {
    // A null popup menu is skipped only when getFlags returns non-null.
    if (ToolbarButton.getFlags() != null) {
      if (popupMenu == null) {
        return;
      }
    }
    popupMenu.addItemsTo(menu);
  }

  /**
   * Creates an icon-only toolbar component.
   *
   * @param toolbar   owning toolbar
   * @param page      tab reference
   * @param ignored   unused placeholder
   * @param iconStatus icon status
   * @return status button instance
   */
  protected Component createStatusComponent(ToolbarBase toolbar,
                                            PageTracker page,
                                            Font ignored,
                                            ClearTargetPctButton iconStatus) {
    // Icon-only form: the text is null, so buildPanel sees no label.
    return buildPanel(toolbar, page, getCategoryStatus(iconStatus), null);
  }

  /** The item's button in the toolbar's text form. */
  public Component createComponent(ToolbarBase toolbar, PageTracker page, Font font) {
    return createToolbarComponent(toolbar, page, font);
  }

  /** The item's button with its icon, in the state's icon set, and its title. */
  public Component createComponent(ToolbarBase toolbar, PageTracker page, Font font,
                                   ClearTargetPctButton iconStatus) {
    return createTextComponent(toolbar, page, font, iconStatus);
  }

  /** The item's button in the toolbox form. */
  public Component createAlternateComponent(ToolbarBase toolbar, PageTracker page, Font font) {
    return createToolboxComponent(toolbar, page, font);
  }

  /** The item's button with its icon only, in the state's icon set. */
  public Component createAlternateComponent(ToolbarBase toolbar, PageTracker page, Font font,
                                            ClearTargetPctButton iconStatus) {
    return createStatusComponent(toolbar, page, font, iconStatus);
  }

  /** The item's menu entry, as createComponent(hotkeyMgr, large) builds it. */
  public javax.swing.JMenuItem createMenuItem(pelbetec.HotkeyMgr hotkeyMgr, boolean large) {
    return (javax.swing.JMenuItem) createComponent(hotkeyMgr, large);
  }

  /** A menu entry for the item: its title and icon; choosing it opens the item's page. */
  public JComponent createComponent(pelbetec.HotkeyMgr hotkeyMgr, boolean large) {
    javax.swing.JMenuItem menuItem = new javax.swing.JMenuItem(getTitle());
    ContextKey icon = getModel();
    if (icon != null) {
      menuItem.setIcon(icon.getIcon());
    }
    menuItem.setToolTipText(getTooltip());
    final Page target = getPage();
    menuItem.setEnabled(target != null);
    if (target != null) {
      menuItem.addActionListener(e -> target.open(e, null));
    }
    return menuItem;
  }

  /**
   * Creates the primary toolbar component.
   *
   * @param toolbar owning toolbar
   * @param page    tab reference
   * @param font    font to apply
   * @return styled toolbar component
   */
  protected Component createToolbarComponent(ToolbarBase toolbar, PageTracker page, Font font) {
    // Text-only form: the icon is null, which selects the text variants in buildPanel.
    JComponent panel = buildPanel(toolbar, page, null, getTitle());
    StringUtils.applyFont(font, panel);
    return panel;
  }

  /**
   * Creates a combined icon and text component.
   *
   * @param toolbar      owning toolbar
   * @param page         tab reference
   * @param font         font to use
   * @param iconStatus   icon status
   * @return composite component
   */
  protected Component createTextComponent(ToolbarBase toolbar,
                                          PageTracker page, Font font,
                                          ClearTargetPctButton iconStatus) {
    JComponent panel = buildPanel(toolbar, page, getCategoryStatus(iconStatus), getTitle());
    // With null flags the panel is returned without text positioning or font.
    if (ToolbarButton.getFlags() == null) {
      return panel;
    }
    if (panel instanceof ToolbarItemBase) {
      ((ToolbarItemBase) panel).setTextVerticalPosition(3);
      ((ToolbarItemBase) panel).setTextHorizontalPosition(0);
    }
    StringUtils.applyFont(font, panel);
    return panel;
  }

  /**
   * Builds the toolbar component for this item.
   *
   * @param toolbar  owning toolbar
   * @param page     tab reference
   * @param icon     icon status
   * @param text     optional text label
   * @return button component
   */
  private JComponent buildPanel(ToolbarBase toolbar, PageTracker page, ContextKey icon,
                                String text) {
    int[] flags = ToolbarButton.getFlags();
    JComponent putDestination = null;
    // Branches compare by identity with the static items, so only those exact instances get
    // special buttons; equal copies fall through to the generic button.
    if (flags != null && this == JtsToolbar.DESTINATION_ITEM
        && getGameEngine().getFeatures().isEnabled()) {
      OpenPageListener model = new OpenPageListener(this);
      ComplexSelectionCallback labelCallback = new ComplexSelectionCallback(null);
      // An icon selects the menu button; text-only mode builds a status button with a hidden
      // badge.
      if (icon != null) {
        putDestination = new MenuToolbarButton(this, toolbar, page, icon, text, tooltip,
            subItems, this.page, model, toolbar, labelCallback);

      } else {
        StatusButton button = new TransferPosition(this, Tags.DESTINATION_LABEL,
            4, labelCallback, FontType.MAIN_TOOLBAR,
            ModernLookAndFeel.computeV2Active() ? ButtonWithCircleStatus.Schema.MODERN_MOSAIC_TOOLBAR
                : ButtonWithCircleStatus.Schema.MOSAIC_TOOLBAR, toolbar,
                labelCallback);
        // Every status-button branch uses the same order: ratio and border, model, initComponents,
        // click listeners, installListeners, then the badge hidden.
        button.setRatio(ButtonWithCircleStatus.Ratios.RATIO_THREE_OVER_FOUR);
        button.setBorderShown(false);
        button.setButtonModel(createButtonModel());
        button.initComponents();
        button.setClickListener(model);
        button.setBadgeClickListener(model);
        button.installListeners();
        button.setStatusVisible(false);
        putDestination = button;
      }
    } else if (flags != null && this == JtsToolbar.ACCOUNT_ITEM) {
      ComplexSelectionCallback labelCallback = new ComplexSelectionCallback(null);
      AccountPageListener accountlistener = new AccountPageListener(this);
      StatusButton comboPanel =
          new ComboPanel(
              this,
              Tags.ACCOUNT_LABEL,
              4,
              labelCallback,
              FontType.MAIN_TOOLBAR,
              ModernLookAndFeel.computeV2Active()
                  ? ButtonWithCircleStatus.Schema.MODERN_MOSAIC_TOOLBAR
                  : ButtonWithCircleStatus.Schema.MOSAIC_TOOLBAR,
              toolbar,
              labelCallback);
      comboPanel.setRatio(ButtonWithCircleStatus.Ratios.RATIO_THREE_OVER_FOUR);
      comboPanel.setBorderShown(false);
      comboPanel.setButtonModel(createButtonModel());
      comboPanel.initComponents();
      comboPanel.setClickListener(accountlistener);
      comboPanel.setBadgeClickListener(accountlistener);
      comboPanel.installListeners();
      comboPanel.setStatusVisible(false);
      putDestination = comboPanel;
    } else if (flags != null && this == JtsToolbar.MODERN_ITEM) {
      putDestination = new ModernToolbarButton(
          toolbar, page, icon, text, tooltip, subItems, this.page);
    } else if (flags != null && this == JtsToolbar.TEXT_MODERN_ITEM && icon == null) {
      putDestination = new ModernToolbarButton(
          toolbar, page, icon, text, tooltip, subItems, this.page);
    } else if (flags != null && this == JtsToolbar.MOSAIC_ITEM) {
      putDestination = new MosaicToolbarButton(
          toolbar, page, icon, text, tooltip, subItems, this.page);
    } else if (flags != null && this == JtsToolbar.COMPACT_MODERN_ITEM
        && isCompactToolbar(toolbar)) {
      putDestination = new ModernToolbarButton(
          toolbar, page, icon, text, tooltip, subItems, this.page);
    } else if (flags != null && this == JtsToolbar.ALT_MODERN_ITEM) {
      putDestination = new ModernToolbarButton(
          toolbar, page, icon, text, tooltip, subItems, this.page);
    } else if (flags != null && this == JtsToolbar.LIVE_TV_ITEM) {
      StatusButton statusButton = new IconToolbarButton(this, Tags.LIVE_TV_LABEL, 4,
          null, FontType.MAIN_TOOLBAR, ButtonWithCircleStatus.Schema.MOSAIC_TOOLBAR, toolbar);
      // Click and badge click share the static handler, which always opens the live TV item's
      // page.
      ActionListener liveTvMenuAction = ToolbarItem::onMenuAction;
      statusButton.setClickListener(liveTvMenuAction);
      statusButton.setBadgeClickListener(liveTvMenuAction);
      statusButton.installListeners();
      putDestination = statusButton;
    } else if (this == (flags != null ? JtsToolbar.NAME_MATCH_ITEM : JtsToolbar.DESTINATION_ITEM)) {
      NameMatchPageListener predicate = new NameMatchPageListener(this);
      ComplexSelectionCallback labelCallback = new ComplexSelectionCallback(null);
      if (icon != null) {
        putDestination = new ToggleFlagActionListener(this, toolbar, page, icon, text, tooltip,
            subItems, this.page, predicate, toolbar);
      } else {
        StatusButton button = new RowFilter(this, Tags.NAME_MATCH_LABEL,
            4, labelCallback, FontType.MAIN_TOOLBAR,
            ModernLookAndFeel.computeV2Active() ? ButtonWithCircleStatus.Schema.MODERN_MOSAIC_TOOLBAR
                : ButtonWithCircleStatus.Schema.MOSAIC_TOOLBAR, toolbar,
                labelCallback);
        button.setRatio(ButtonWithCircleStatus.Ratios.RATIO_THREE_OVER_FOUR);
        button.setBorderShown(false);
        button.setButtonModel(createButtonModel());
        button.initComponents();
        button.setClickListener(predicate);
        button.setBadgeClickListener(predicate);
        button.installListeners();
        button.setStatusVisible(false);
        putDestination = button;
      }
    } else if (isClassicToolbar(toolbar) && (flags == null || subItems != null)
        && subItems.length > 0) {
      putDestination = new HeaderPanel(
          this, toolbar, page, icon, text, tooltip, subItems);
    } else {
      putDestination = new ToolbarItemButton(
          this, toolbar, page, icon, text, tooltip, subItems, this.page);
    }
    // Only ToolbarItemBase results get the title as item name.
    if (flags != null) {
      if (putDestination instanceof ToolbarItemBase) {
        ((ToolbarItemBase) putDestination).setItemName(getTitle());
      }
    }
    return putDestination;
  }

  /**
   * Returns true when the provided toolbar is the compact implementation.
   */
  private static boolean isCompactToolbar(ToolbarBase toolbar) {
    return toolbar instanceof CompactToolbar;
  }

  /**
   * Returns true when the provided toolbar is the classic implementation.
   */
  private static boolean isClassicToolbar(ToolbarBase toolbar) {
    return toolbar instanceof ClassicToolbar;
  }

  /**
   * Creates the toolbox component representation.
   *
   * @param toolbar owning toolbar
   * @param page    tab reference
   * @param font    font to apply
   * @return toolbox button component
   */
  protected Component createToolboxComponent(ToolbarBase toolbar, PageTracker page, Font font) {
    Page targetPage = getPage();
    ToolbarButton button;
    // The page-taking constructor is used only when a page is set.
    if (targetPage != null) {
      button = new feature.toolbox.ToolboxButton(
          toolbar, page, getCategoryStatus(ClearTargetPctButton.TOOLBOX),
          getTitle(), getTooltip(), getSubItems(), targetPage);
    } else {
      button = new feature.toolbox.ToolboxButton(
          toolbar, page, getCategoryStatus(ClearTargetPctButton.TOOLBOX),
          getTitle(), getTooltip(), getSubItems());
    }
    button.setItemName(getTitle());
    button.setTextVerticalPosition(0);
    button.setTextHorizontalPosition(4);
    button.getButton().setHorizontalAlignment(2);
    StringUtils.applyFont(font, button);
    return button;
  }

  /**
   * Handles the live TV button action.
   *
   * @param e triggering event
   */
  private static void onMenuAction(ActionEvent e) {
    // The main window state is marked pending and the controller activated before the page opens.
    getGameEngine().getMainWindow().getWindowState().setPending(true);
    LiveTvService.getInstance().getController().activate();
    JtsToolbar.LIVE_TV_ITEM.page.open(e, null);
  }

  /**
   * Retrieves the language key associated with a toolbar item.
   *
   * @param item toolbar item
   * @return text key
   */
  static String getTextKeyOf(ToolbarItem item) {
    // These static accessors let matchers in the package read the private fields.
    return item.m_textKey;
  }

  /**
   * Retrieves the icon resource associated with a toolbar item.
   *
   * @param item toolbar item
   * @return icon resource name
   */
  static String getFilenameOf(ToolbarItem item) {
    return item.m_filename;
  }

  /**
   * Provides access to the page reference for predicate evaluation.
   *
   * @param item toolbar item
   * @return associated page
   */
  static Page getPageOf(ToolbarItem item) {
    return item.page;
  }
}
