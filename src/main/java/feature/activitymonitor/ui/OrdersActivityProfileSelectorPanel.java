/*
 * Panel with a filterable combo box of order-activity profiles, listing the default profile first
 * and then the session's profiles. Choosing an item passes the selected profile name to the
 * ProfileSelectionListener. A profile-change event from the session is handed to
 * StringUtils.runLater. That run reloads the list, tries to keep the previous selection, and tells
 * the listener when the list moves between one entry and more than one. The constructor registers
 * the listeners, and detachListeners removes them.
 */
package feature.activitymonitor.ui;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import feature.font.FontSupport;

import jclient.ClientContext;

import veldaren.ComboSizeUpdater;
import veldaren.FilterComboBox;
import veldaren.plaf.FontListener;
import veldaren.plaf.PanelDecorator;
import veldaren.plaf.PopupMouseListener;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.cm.Checks;
import trader.tab.ActivatableContainer;

public class OrdersActivityProfileSelectorPanel extends JPanel implements FontListener, PopupMouseListener {
   private static final Logger logger = LogManager.getLogger(OrdersActivityProfileSelectorPanel.class);
   private final ComboSizeUpdater refresher;
   private final ProfileSelectionListener profileListener;
   /**
    * Shared backing list for the combo model; onProfilesChanged refills it in place, and index 0
    * is always the default profile.
    */
   private final Vector<JournalEditorListener> profiles;
   private final FilterComboBox<JournalEditorListener> profileCombo;
   /**
    * Kept as fields so removeListeners can unregister the same instances; a new method reference
    * would be a different object and would not match.
    */
   private final ActionListener comboActionListener = this::onActionPerformed;
   private final Checks profilesChangedListener = this::onProfilesChangedAsync;

   public int getProfileCount() {
      return this.profiles.size();
   }

   private static final ClientContext getContext() {
      return ClientContext.current();
   }

   public OrdersActivityProfileSelectorPanel(ProfileSelectionListener profileListener) {
      this.profileListener = profileListener;
      // Axis 0 is BoxLayout.X_AXIS, so the combo and the strut sit in one row.
      this.setLayout(new BoxLayout(this, 0));
      this.setBackground(PanelDecorator.backgroundColor());
      this.profiles = loadProfiles();
      this.profileCombo = new MoveRangeDocumentListener(this, new MarketplaceImporter(this.profiles));
      this.refresher = new ComboSizeUpdater(this.profileCombo);
      // The default profile is selected before addListeners runs, so this first selection is not
      // reported to the ProfileSelectionListener.
      this.profileCombo.setSelectedItem(new JournalEditorListener(ActivatableContainer.DEFAULT_PROFILE_NAME, null));
      this.add(this.profileCombo);
      this.add(Box.createHorizontalStrut(5));
      this.addListeners();
   }

   public String getSelectedProfileName() {
      int[] flags = ControlFlow.probe();
      JournalEditorListener profile = (JournalEditorListener)this.profileCombo.getSelectedItem();
      if (flags == null) {
         // With nothing selected, the default profile name is returned.
         if (profile == null) {
            return ActivatableContainer.DEFAULT_PROFILE_NAME;
         }
      }

      return JournalEditorListener.nameOf(profile);
   }

   /**
    * The selected name is read before the list and model are replaced. The profile is reselected
    * by that name if the reloaded list still holds it. Otherwise index 0 is selected, which is the
    * default profile.
    */
   private void onProfilesChanged() {
      logger.debug("OrdersActivityProfileSelectorPanel.onProfilesChanged() called");
      String selectedProfileName = this.getSelectedProfileName();
      int[] flags = ControlFlow.probe();
      // The count is taken before clearing because the visibility check below compares it with the
      // reloaded count.
      int oldCount = this.profiles.size();
      this.profiles.clear();
      this.profiles.addAll(loadProfiles());
      this.profileCombo.setModel(new MarketplaceImporter(this.profiles));
      JournalEditorListener selectedProfile = new JournalEditorListener(selectedProfileName, null);
      if (flags == null) {
         if (this.profiles.contains(selectedProfile)) {
            logger.debug("In OrdersActivityProfileSelectorPanel.onProfilesChanged() - re-selecting profile: {}", selectedProfileName);
            this.profileCombo.setSelectedItem(selectedProfile);
            if (flags != null) {
               logger.info("In OrdersActivityProfileSelectorPanel.onProfilesChanged() - could not find previously selected profile: {}", selectedProfileName);
               this.profileCombo.setSelectedIndex(0);
            }
         } else {
            logger.info("In OrdersActivityProfileSelectorPanel.onProfilesChanged() - could not find previously selected profile: {}", selectedProfileName);
            this.profileCombo.setSelectedIndex(0);
         }
      } else {
         this.profileCombo.setSelectedIndex(0);
      }

      int newCount = this.profiles.size();
      // visibility changes when the count crosses between one profile and several
      int value;
      // When probe returns null, value ends as 1 only when one count is 1 and the other is above
      // 1. Old 1 and new 3 gives 1, and old 3 and new 1 gives 1. Old 2 and new 4 gives 0, old 1
      // and new 1 gives 0, and old 0 and new 2 gives 0.
      computed: {
         setTrue: {
            value = oldCount;
            byte one = 1;
            if (flags == null) {
               if (value == 1) {
                  value = newCount;
                  if (flags != null) {
                     break setTrue;
                  }

                  if (value > 1) {
                     value = 1;
                     break computed;
                  }
               }

               value = oldCount;
               one = 1;
            }

            setFalse: {
               if (flags == null) {
                  if (value <= one) {
                     value = 0;
                     break setFalse;
                  }

                  value = newCount;
                  if (flags != null) {
                     break setFalse;
                  }

                  one = 1;
               }

               if (value == one) {
                  value = 1;
                  break computed;
               }
            }

            value = 0;
            break computed;
         }

         value = 1;
      }

      boolean hasVisibilityChanged = value != 0;
      logger.info("In OrdersActivityProfileSelectorPanel.onProfilesChanged(): hasVisibilityChanged={}, oldCount={}, newCount={}", hasVisibilityChanged, oldCount, newCount);
      if (hasVisibilityChanged) {
         this.profileListener.notifyVisibilityChanged();
      }

   }

   /**
    * The default profile is always first, followed by one entry per session profile name, in the
    * order the session returns them.
    */
   private static final Vector<JournalEditorListener> loadProfiles() {
      List<String> profiles = getContext().getSession().getProfiles();
      Vector<JournalEditorListener> profs = new Vector();
      profs.add(new JournalEditorListener(ActivatableContainer.DEFAULT_PROFILE_NAME, null));
      profs.addAll((Collection)profiles.stream().map(OrdersActivityProfileSelectorPanel::toProfile).collect(Collectors.toList()));
      return profs;
   }

   /**
    * An unchanged selection is skipped. JComboBox.setSelectedItem fires an action event even for
    * the same item, which would report the profile to the listener again.
    */
   public void selectProfile(String name) {
      JournalEditorListener profile = new JournalEditorListener(name, null);
      if (!StringUtils.equals(profile, this.profileCombo.getSelectedItem())) {
         this.profileCombo.setSelectedItem(profile);
      }

   }

   @Override
   public void onFontChanged(FontSupport fontSupport) {
      // The font goes to the combo's UI delegate when that delegate is a FontListener, then to the
      // combo itself. The preferred size is then recomputed for the new glyph widths.
      int[] flags = ControlFlow.probe();
      Font font = fontSupport.getFont();
      FilterComboBox combo = this.profileCombo;
      if (flags == null) {
         if (combo.getUI() instanceof FontListener) {
            ((FontListener)this.profileCombo.getUI()).onFontChanged(fontSupport);
         }

         combo = this.profileCombo;
      }

      combo.setFont(font);
      this.refresher.updatePreferredSize();
   }

   public void detachListeners() {
      this.removeListeners();
   }

   private void addListeners() {
      this.profileCombo.addActionListener(this.comboActionListener);
      getContext().getSession().getEvents().register(this.profilesChangedListener);
   }

   private void removeListeners() {
      this.profileCombo.removeActionListener(this.comboActionListener);
      getContext().getSession().getEvents().unregister(this.profilesChangedListener);
   }

   public void refresh() {
      this.refresher.updatePreferredSize();
   }

   @Override
   public void onMouseEvent(MouseEvent e) {
      // While the combo's popup is open, a mouse event closes it and is consumed so later handlers
      // skip it. Otherwise the event is left untouched.
      int[] flags = ControlFlow.probe();
      FilterComboBox combo = this.profileCombo;
      if (flags == null) {
         if (!combo.isPopupVisible()) {
            return;
         }

         combo = this.profileCombo;
      }

      combo.hidePopup();
      e.consume();
   }

   private static JournalEditorListener toProfile(String profileName) {
      return new JournalEditorListener(profileName, null);
   }

   /**
    * Session event callback; the reload is handed to StringUtils.runLater instead of running on
    * the caller's thread.
    */
   private void onProfilesChangedAsync() {
      StringUtils.runLater(this::runProfilesChanged);
   }

   private void runProfilesChanged() {
      this.onProfilesChanged();
   }

   private void onActionPerformed(ActionEvent event) {
      this.onComboValueSelected();
   }

   /**
    * Runs for every action event from the combo. This includes the setSelectedItem and
    * setSelectedIndex calls in onProfilesChanged, so the listener is told the profile again after
    * a reload.
    */
   private void onComboValueSelected() {
      String profileName = this.getSelectedProfileName();
      this.profileListener.onProfileSelected(profileName);
      logger.info(this.profileListener.getClass().getSimpleName() + ": profile changed as " + profileName);
   }
}
