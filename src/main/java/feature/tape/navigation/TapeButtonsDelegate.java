/*
 * Wraps another MdButtonsController and forwards every call to it unchanged, except reset,
 * setMarkerTime and onPermissionsChanged. Those three first update the navigator's active flag,
 * reload flag or marker time, then delegate, and finally fire a NAVIGATION_RULES event so
 * listeners see the navigator and the wrapped controller already updated.
 */
package feature.tape.navigation;


import solleza.delayed.DataBufferChangeNotifier;

import java.util.List;
import java.util.Set;

import jclient.record.AnchorComponent;
import jclient.record.MdButton;

import belvalio.chart.TwsGraphSettings;

class TapeButtonsDelegate implements MdButtonsController {
   final AnchorComponent anchor;
   final MdButtonsController delegate;
   final ColumnTapeNavigator navigator;

   TapeButtonsDelegate(ColumnTapeNavigator navigator, MdButtonsController delegate, AnchorComponent anchor) {
      this.navigator = navigator;
      this.delegate = delegate;
      this.anchor = anchor;
   }

   @Override
   public boolean isEnabled() {
      return this.delegate.isEnabled();
   }

   @Override
   public boolean isVisible() {
      return this.delegate.isVisible();
   }

   @Override
   public Set<String> getSelectedItems() {
      return this.delegate.getSelectedItems();
   }

   @Override
   public Set<String> getAvailableItems() {
      return this.delegate.getAvailableItems();
   }

   @Override
   public List<MdButton> getButtons() {
      return this.delegate.getButtons();
   }

   @Override
   public void reset() {
      // The navigator is deactivated, marked for reload and given marker time zero before the
      // wrapped controller resets; firing the event last means listeners observe both sides in
      // their reset state.
      ColumnTapeNavigator.setActive(this.navigator, false);
      this.navigator.setNeedsReload(true);
      ColumnTapeNavigator.setMarkerTime(this.navigator, 0L);
      this.delegate.reset();
      this.navigator.fireEvent(TapeNavigationEvent.EventType.NAVIGATION_RULES);
   }

   @Override
   public void setChangeNotifier(DataBufferChangeNotifier dataBufferChangeNotifier) {
      this.delegate.setChangeNotifier(dataBufferChangeNotifier);
   }

   @Override
   public void setMarkerTime(long markerTime) {
      // The navigator's copy of the marker time is stored first in every branch. Zero always
      // forces a reload; a nonzero time forces one only when delayed data is supported and the
      // anchor is not allowed; with delayed data unsupported it just delegates. The wrapped
      // controller receives the same value in all three branches.
      ColumnTapeNavigator.setMarkerTime(this.navigator, markerTime);
      if (markerTime == 0) {
         this.navigator.setNeedsReload(true);
         this.delegate.setMarkerTime(markerTime);
      } else if (!this.anchor.getDelayedState().supported()) {
         this.delegate.setMarkerTime(markerTime);
      } else {
         if (!this.anchor.isAllowed()) {
            this.navigator.setNeedsReload(true);
         }
         this.delegate.setMarkerTime(markerTime);
      }

      this.navigator.fireEvent(TapeNavigationEvent.EventType.NAVIGATION_RULES);
   }

   @Override
   public void navigate(String direction) {
      this.delegate.navigate(direction);
   }

   @Override
   public void onPermissionsChanged() {
      // Same bookkeeping as reset, except the wrapped controller gets onPermissionsChanged instead
      // of reset.
      ColumnTapeNavigator.setActive(this.navigator, false);
      this.navigator.setNeedsReload(true);
      ColumnTapeNavigator.setMarkerTime(this.navigator, 0L);
      this.delegate.onPermissionsChanged();
      this.navigator.fireEvent(TapeNavigationEvent.EventType.NAVIGATION_RULES);
   }

   @Override
   public void refresh() {
      this.delegate.refresh();
   }

   @Override
   public Set<String> getItems(TwsGraphSettings settings) {
      return this.delegate.getItems(settings);
   }

   @Override
   public void destroy() {
      this.delegate.destroy();
   }
}
