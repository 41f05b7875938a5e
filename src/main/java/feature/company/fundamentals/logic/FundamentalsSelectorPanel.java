/*
 * Builds the selector row of the fundamentals view: a type combo of section types, plus category
 * and subtype combos whose contents depend on the selected section. SelectCompanyAction and
 * SubtypeListener pass combo choices to the manager's state machine, and refreshSelectors redraws
 * the combos from that state. Every refill detaches the combo's listener first and reattaches it
 * afterwards, so filling a combo in code is not taken as a user choice. The manager listener lives
 * from construction until destroy. Settings in the Fundamentals configuration node are restored at
 * construction and saved in destroy.
 */
package feature.company.fundamentals.logic;

import feature.company.fundamentals.ActiveSection;
import feature.company.fundamentals.ActiveSections;
import feature.company.fundamentals.types.BaseFundamentalsSection;
import feature.company.fundamentals.types.FundamentalGroup;
import feature.company.fundamentals.types.FundamentalItem;
import feature.company.fundamentals.types.FundamentalSubgroup;
import feature.company.fundamentals.ui.UiColors;
import feature.configure.ConfigurationNode;
import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import jclient.Contract2;
import jclient.ClientContext;

import jtoolbar.ToolbarItemComponent;

import veldaren.contract.ContractComboEditor;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;
import trader.configuration.ConfigurationListener;

import twslaunch.trader.common.Disposable;

public class FundamentalsSelectorPanel extends JPanel implements Disposable {

   private final FundamentalsModel context;
   private final CompanyMenuField detailPanel;
   private final CompanyComboBox typeCombo = new CompanyComboBox(true);
   private final CompanyComboBox categoryCombo = new CompanyComboBox(false);
   private final CompanyComboBox subtypeCombo = new CompanyComboBox(false);
   private final JPanel westPanel;
   private final TagLabel tagLabel = new TagLabel(Tags.TAG_FUNDAMENTALS);
   /**
    * Handles the type combo. It is detached while refreshTypes rebuilds the list.
    */
   private final ActionListener comboListener = new SelectCompanyAction(this, null);
   /**
    * Shared by the category and subtype combos. refreshSelectors detaches it from both during
    * refills.
    */
   private final ActionListener subtypeListener = new SubtypeListener(this, null);
   private final NewsListener modelListener = new IntervalEventHandler(this);
   private final ConfigurationListener configListener = new ConfigListener(this);
   private final jtoolbar.ToolbarItemComponent toolbar;
   private final feature.company.fundamentals.logic.SectionsListener sectionsListener = new SectionsListenerImpl(this, null);

   public CompanyComboBox getTypeCombo() {
      return typeCombo;
   }

   public CompanyMenuField getDetailPanel() {
      return detailPanel;
   }

   public void setSelectedType(BaseFundamentalsSection type) {
      this.typeCombo.setSelectedItem(type);
   }

   public FundamentalsSelectorPanel(FundamentalsModel context) {
      super(new BorderLayout());
      this.context = context;
      this.context.getManager().addListener(this.modelListener);
      // The category and subtype combos start hidden. refreshSelectors sets their visibility from
      // the selected section.
      this.subtypeCombo.setVisible(false);
      this.subtypeCombo.addActionListener(this.subtypeListener);
      ContractComboEditor.register(FontType.FUNDAMENTALS, this.subtypeCombo);
      this.categoryCombo.setVisible(false);
      this.categoryCombo.addActionListener(this.subtypeListener);
      ContractComboEditor.register(FontType.FUNDAMENTALS, this.categoryCombo);
      // Types are filled before the detail panel and toolbar exist, since refreshTypes needs only
      // the type combo and the manager.
      this.initTypes();
      this.detailPanel = new CompanyMenuField(this.context, this.sectionsListener);
      this.toolbar = new ToolbarBuilder(this, Tags.TAG_DATA.text(), Icons.FUNDAMENTALS).build();
      // The tag label and toolbar stay hidden until RATIOS is the selected section.
      this.tagLabel.setVisible(false);
      this.tagLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
      this.toolbar.setVisible(false);
      this.westPanel = new WestPanel(this);
      // Only the west panel is added directly. The other BorderLayout regions stay empty.
      this.add(this.westPanel, "West");
      // Runs after every field is set. Nothing happens when the Fundamentals node is absent.
      loadConfig(this.configListener);
   }

   private void refreshTypes() {
      // Detached for the whole rebuild. The finally block reattaches it on every exit, including
      // the early return when no type qualifies.
      typeCombo.removeActionListener(this.comboListener);

      try {
         this.typeCombo.removeAllItems();
         // A map keyed and valued by the same section acts as the set of known types not yet
         // offered. Every entry of ALL.all() is cast to BaseFundamentalsSection, so any other item
         // type fails with ClassCastException.
         Map<BaseFundamentalsSection, BaseFundamentalsSection> set = new HashMap<>();

         for(FundamentalItem ft : BaseFundamentalsSection.ALL.all()) {
            BaseFundamentalsSection st = (BaseFundamentalsSection) ft;
            set.put(st, st);
         }

         ActiveSections activeSections = this.context.getManager().getActiveSections();
         if (activeSections != null) {
            Iterator iterator = activeSections.iterator();

            // offer each known section type once, in the order of the active sections
            while (iterator.hasNext()) {
               ActiveSection i = (ActiveSection) iterator.next();
               BaseFundamentalsSection t = i.getSectionType();
               BaseFundamentalsSection exists = set.get(t);
               // Active types that are unknown, already added or without subtypes are skipped. For
               // example, with active sections A, B, A where B has no subtypes, only A is added.
               if (exists != null && exists.hasSubtypes()) {
                  this.typeCombo.addItem(exists);
                  set.remove(t);
               }
            }
         }

         // With no qualifying types the combo stays empty, and its visibility and the state
         // machine are left untouched.
         if (this.typeCombo.getItemCount() == 0) {
            return;
         }
         BaseFundamentalsSection selectedSub = this.context.getManager().getStateMachine().getSelectedSection();
         boolean available = !Contract2.isUnavailable(this.context.getManager().getRecord());
         // An unavailable record hides the combo. Only an available record re-applies the current
         // selection to the state machine under ALL.
         this.typeCombo.setVisible(available);
         if (available) {
            this.context.getManager().getStateMachine().select(BaseFundamentalsSection.ALL, selectedSub);
         }
      } finally {
         this.typeCombo.addActionListener(this.comboListener);
      }
   }

   private void initTypes() {
      this.refreshTypes();
   }

   private static void loadConfig(ConfigurationListener listener) {
      // Looks up the fixed node name. Loading and saving use the same listener.
      ConfigurationNode node = getClient().getConfiguration().findNode("Fundamentals");
      if (node != null) {
         getClient().restoreConfig(node.getSettings(), listener);
      }

   }

   private static void saveConfig(ConfigurationListener listener) {
      ConfigurationNode node = getClient().getConfiguration().findNode("Fundamentals");
      if (node != null) {
         getClient().saveConfig(node.getSettings(), listener);
      }

   }

   public void onEcChanged() {
      this.refreshSelectors();
   }

   private void refreshSelectors() {
      Contract2 contract = this.context.getManager().getRecord();
      // Visible only for an available, subscribed record.
      this.typeCombo.setVisible(!Contract2.isUnavailable(contract) && contract.isSubscribed());
      BaseFundamentalsSection type = this.context.getManager().getStateMachine().getSelectedSection();
      boolean ratios = type == BaseFundamentalsSection.RATIOS;
      this.tagLabel.setVisible(ratios);
      this.toolbar.setVisible(ratios);
      // Collects the children of the selected section from the manager. An empty list leaves all
      // combo contents as they were.
      List<FundamentalItem> subtypes = (new ChildCollector(this.context.getManager(), type)).collectChildren();
      // These are only the initial visibilities. For any non-PEERS section with children, the
      // refill below shows the category combo again.
      this.categoryCombo.setVisible(type == BaseFundamentalsSection.PEERS || ratios);
      this.subtypeCombo.setVisible(type == BaseFundamentalsSection.PEERS);
      if (!subtypes.isEmpty()) {
         FundamentalItem selected = null;
         // Both combos are detached so the fills and selections below do not reach selectSubtype,
         // which would select in the state machine and call this method again.
         this.categoryCombo.removeActionListener(this.subtypeListener);
         this.subtypeCombo.removeActionListener(this.subtypeListener);
         int index;
         if (type == BaseFundamentalsSection.PEERS) {
            this.fillSubtypes(subtypes);
            // PEERS splits the children across both combos. It then selects the items the section
            // data holds under the MAIN group and the MAIN subgroup.
            this.categoryCombo.setSelectedItem(this.context.getManager().getStateMachine().getSectionData().getItem(FundamentalGroup.MAIN));
            this.subtypeCombo.setSelectedItem(this.context.getManager().getStateMachine().getSectionData().getItem(FundamentalSubgroup.MAIN));
         } else {
            FundamentalItem group = null;
            if (type == BaseFundamentalsSection.RATIOS) {
               // For RATIOS the current ratio key comes from the section data. When it is present
               // the combo is matched by name; otherwise the position fallback below is used.
               group = this.context.getManager().getStateMachine().getSectionData().getItem(FundamentalsKey.KEY);
            }

            if (group != null) {
               this.categoryCombo.removeAllItems();
               this.categoryCombo.setVisible(true);
               FundamentalsKey selection = (FundamentalsKey)this.context.getManager().getStateMachine().getSectionData().getItem(FundamentalsKey.KEY);
               Iterator iterator = subtypes.iterator();

               while(iterator.hasNext()) {
                  FundamentalItem item = (FundamentalItem)iterator.next();
                  this.categoryCombo.addItem(item);
                  // Names are compared with StringUtils.equal. If several items share the name,
                  // the last one wins.
                  if (StringUtils.equal(item.getName(), selection.getName())) {
                     selected = item;
                  }
               }

               // With no match, the combo's selection is left as the refill made it.
               if (selected != null) {
                  this.categoryCombo.setSelectedItem(selected);
               }
            } else {
               // refill the combo and keep the previous selection by position
               index = this.categoryCombo.getSelectedIndex();
               this.categoryCombo.removeAllItems();
               this.categoryCombo.setVisible(true);
               Iterator iterator = subtypes.iterator();

               while(iterator.hasNext()) {
                  FundamentalItem s = (FundamentalItem)iterator.next();
                  this.categoryCombo.addItem(s);
               }

               // Example: with index 2 and a new list of three items, the third item is selected
               // again. With two items, or with index -1 from a combo that had no selection, no
               // index is restored.
               if (index >= 0 && index < this.categoryCombo.getItemCount()) {
                  this.categoryCombo.setSelectedIndex(index);
               }
            }
         }

         // Reattached only in this branch, matching the detach at its top.
         this.categoryCombo.addActionListener(this.subtypeListener);
         this.subtypeCombo.addActionListener(this.subtypeListener);
      }

      // Runs with comboListener attached and sets the type combo to the state machine's section.
      this.typeCombo.setSelectedItem(type);
   }

   /**
    * Records a choice from the category or subtype combo, then rebuilds the combos from the new
    * state.
    */
   private void selectSubtype(FundamentalItem subtype) {
      this.context.getManager().getStateMachine().select(BaseFundamentalsSection.ALL, subtype);
      this.refreshSelectors();
   }

   /**
    * Empties both combos, then puts MAIN-group items in the category combo and all others in the
    * subtype combo, keeping list order.
    */
   private void fillSubtypes(List<FundamentalItem> subtypes) {
      this.categoryCombo.removeAllItems();
      this.subtypeCombo.removeAllItems();
      Iterator iterator = subtypes.iterator();

      while(iterator.hasNext()) {
         FundamentalItem subtype = (FundamentalItem)iterator.next();
         if (subtype.getGroup() == FundamentalGroup.MAIN) {
            this.categoryCombo.addItem(subtype);
         } else {
            this.subtypeCombo.addItem(subtype);
         }
      }

   }

   /**
    * Highlighted uses the standard panel background; otherwise it uses the fundamentals UI
    * background.
    */
   public void setHighlighted(boolean highlighted) {
      if (!highlighted) {
         this.setBackground(UiColors.background());
      } else {
         this.setBackground(ComponentUtils.panelBackground());
      }

   }

   @Override
   public void destroy() {
      // Removes the manager listener and destroys the detail panel, then saves settings through
      // the same listener used to restore them.
      this.context.getManager().removeListener(this.modelListener);
      this.detailPanel.destroy();
      saveConfig(this.configListener);
   }

   private static final ClientContext getClient() {
      return ClientContext.getInstance();
   }

   /**
    * Static bridges for helper classes in this package.
    */
   static FundamentalsModel accessContext(FundamentalsSelectorPanel panel) {
      return panel.context;
   }

   static void accessRefreshSelectors(FundamentalsSelectorPanel panel) {
      panel.refreshSelectors();
   }

   static void accessRefreshTypes(FundamentalsSelectorPanel panel) {
      panel.refreshTypes();
   }

   static CompanyComboBox accessCategoryCombo(FundamentalsSelectorPanel panel) {
      return panel.categoryCombo;
   }

   static ClientContext accessClient() {
      return getClient();
   }

   static TagLabel accessTagLabel(FundamentalsSelectorPanel panel) {
      return panel.tagLabel;
   }

   static CompanyComboBox accessSubtypeCombo(FundamentalsSelectorPanel panel) {
      return panel.subtypeCombo;
   }

   static ToolbarItemComponent accessToolbar(FundamentalsSelectorPanel panel) {
      return panel.toolbar;
   }

   static CompanyComboBox accessTypeCombo(FundamentalsSelectorPanel panel) {
      return panel.typeCombo;
   }

   static void accessSelectSubtype(FundamentalsSelectorPanel panel, FundamentalItem item) {
      panel.selectSubtype(item);
   }

   /** The same accessors under the names the event handler and the combo action use. */
   static FundamentalsModel contextOf(FundamentalsSelectorPanel panel) {
      return panel.context;
   }

   static void refreshSelectorsOf(FundamentalsSelectorPanel panel) {
      panel.refreshSelectors();
   }

   static void refreshTypesOf(FundamentalsSelectorPanel panel) {
      panel.refreshTypes();
   }

   static CompanyComboBox typeComboOf(FundamentalsSelectorPanel panel) {
      return panel.typeCombo;
   }

   static void selectSubtypeOf(FundamentalsSelectorPanel panel, FundamentalItem item) {
      panel.selectSubtype(item);
   }
}
