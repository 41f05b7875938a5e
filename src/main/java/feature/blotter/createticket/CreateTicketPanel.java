/*
 * Builds a tile whose content is a BlotterActions view made from the PromoAction model, styled by
 * the blotter settings' color schema and driven by the create-ticket configuration. The
 * constructor lays out the view and applies the current configuration, then registers a
 * ConfigRefreshListener so later configuration changes are applied again. A font listener is also
 * registered, but only for non-default styles. Hotkeys go through a ShownPanelHotkeySelection
 * bound to the view's main component and the current group. The toolbar is built lazily from the
 * model's section flags, with an icon scheme picked from the active look and feel. destroy removes
 * the listeners and tears down the view and the selection handler.
 */
package feature.blotter.createticket;

import feature.blotter.BlotterActions;
import feature.blotter.BlotterCreateTicketConfig;
import feature.blotter.BlotterSettings;
import feature.configure.plugins.custom.section.SectionFlags;
import feature.desktop.tiles.TileBase;
import feature.font.FontType;
import feature.group.GroupManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.BorderFactory;

import jclient.ComponentFinder;
import jclient.FontChangeListener;

import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;
import pelbetec.selection.HotkeySelection;

import jtoolbar.ToolbarButton;

import veldaren.plaf.PlafSettings;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import veldaren.wintab.WintabColorSchemaStyle;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.hotkey.HotkeyHandler2;
import trader.configuration.data.ConfigListener;
import trader.tab.Tab;

public class CreateTicketPanel extends feature.desktop.tiles.TileContent {

   private final BlotterActions ticketView;

   /**
    * Kept in a field so that destroy removes the same object that initLayout registered; a new
    * method reference would be a different object.
    */
   private final FontChangeListener fontListener = this::onFontChanged;

   private DefaultHotkeySelection   selectionHandler;
   private ToolbarButton toolbar;
   private final ConfigListener configChangeListener;

   /**
    * Casts the model that the constructor passed to super; a parent of any other type would throw
    * ClassCastException here and in every getter built on it.
    */
   public PromoAction getTileModel()
   {
      return (PromoAction)super.getParentModel();
   }

   public BlotterSettings getTicketSettings()
   {
      return getTileModel().getBlotterSettings();
   }

   public BlotterActions getTicketView()
   {
      return ticketView;
   }

   @Override
   public HotkeyHandler2 getHotkeyHandler()
   {
      return getTileModel().getHotkeyHandler();
   }

   private BlotterCreateTicketConfig getCreateTicketConfig()
   {
      return getServices().getConfiguration().getBlotterConfiguration().getCreateTicketConfig();
   }

   /**
    * Order matters: the view must exist before initLayout adds it and before
    * onConfigurationChanged applies the configuration. initHotkeys needs the view's main
    * component, so it runs last.
    */
   public CreateTicketPanel( PromoAction model )
   {
      super(model);
      configChangeListener = new ConfigRefreshListener(this);
      ticketView = new BlotterActions(getTileModel());
      initLayout();
      onConfigurationChanged();

      // The listener is registered only after the first apply, so construction applies the
      // configuration once itself.
      getCreateTicketConfig().addListener(configChangeListener);
      initHotkeys();

         if (!StringUtils.isReady())
         {
            PromoAction.setState(new int[2]);
         }
   }

   private void initLayout()
   {
      setLayout(new BorderLayout());
      add(ticketView, BorderLayout.CENTER);
      ticketView.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

         // With the DEFAULT style the panel takes the view's own background, and no font is set or
         // listened for. Any other style supplies its own background plus the create-ticket font,
         // and only then is the font listener registered.
         if (getTicketSettings().getColorSchemaStyle() == WintabColorSchemaStyle.DEFAULT)
         {
            applyColorScheme(ticketView.getMainComponent().getBackground());
         }
         else
         {
            applyColorScheme(getTicketSettings().getColorSchemaStyle().background());
            applyFont(FontType.MOSAIC_CREATE_TICKET);
            getServices().getFontRegistry().addListener(FontType.MOSAIC_CREATE_TICKET, fontListener);
         }

   }

   private void initHotkeys()
   {
      selectionHandler = new ShownPanelHotkeySelection(this, getTileModel().getHotkeyHandler(), Context.BLOTTER);
      selectionHandler.setFocusComponent(ticketView.getMainComponent());
      selectionHandler.setGroup(GroupManager.getCurrentGroup());
   }

   /**
    * Paints the main component, the view and this panel with the same color so all three layers
    * match, including the view's 3-pixel empty border.
    */
   public void applyColorScheme(Color c)
   {
      ComponentFinder.applyBackground(ticketView.getMainComponent(), c);
      ComponentFinder.applyBackground(ticketView, c);
      ComponentFinder.applyBackground(this, c);
   }

   public void applyFont(FontType type)
   {
      Font f = type.font();
      setFont(f);
      ComponentUtils.applyFont(f, ticketView);
   }

   public void onReady() {}

   /**
    * Runs once from the constructor and again through refreshConfig.
    */
   private void onConfigurationChanged()
   {
      ticketView.applyConfiguration(getCreateTicketConfig().getConfiguration());
   }

   @Override
   public List<Component> getTileComponents()
   {
      // A one-element list that holds the lazily created toolbar.
      return Stream.of(getSectionPanel()).collect(Collectors.toList());
   }

   // Toolbar scheme matching the active look and feel
   private static final ContextKey getSchemeColor()
   {
         if (ModernLookAndFeel.computeV2Active())
         {
            return Icons.MOSAIC_V2_SCHEME;
         }
      return PlafSettings.isDarkMode() ? Icons.DARK_SCHEME : Icons.LIGHT_SCHEME;
   }

   /**
    * Created on the first call and reused afterwards. The scheme therefore stays the one chosen by
    * the look and feel active at that first call; a later theme change does not rebuild the
    * toolbar.
    */
   private ToolbarButton getSectionPanel()
   {
         if (toolbar == null)
         {
            SectionFlags flags = getTileModel().getSectionFlags();
            flags.setScheme(getSchemeColor());
            toolbar = flags.createToolbar();
         }
      return toolbar;
   }

   @Override
   public void destroy()
   {
      // Undoes what the constructor set up; the font listener removal runs whether or not
      // initLayout added it.
      ticketView.destroy();
      selectionHandler.destroy();
      getServices().getFontRegistry().removeListener(FontType.MOSAIC_CREATE_TICKET, fontListener);
      getCreateTicketConfig().removeListener(configChangeListener);
   }

   @Override
   public HotkeySelection getSelectionProvider()
   {
      return selectionHandler;
   }

   @Override
   public TileBase getParentModel()
   {
      return getTileModel();
   }

   @Override
   public Tab getTradingTab()
   {
      return getTileModel();
   }

   /**
    * The font argument is not used; the font is read again from FontType.
    */
   private void onFontChanged(Font font)
   {
      applyFont(FontType.MOSAIC_CREATE_TICKET);
   }

   /**
    * Package-level static access to the private onConfigurationChanged.
    */
   static void refreshConfig(CreateTicketPanel panel)
   {
      panel.onConfigurationChanged();
   }
}
