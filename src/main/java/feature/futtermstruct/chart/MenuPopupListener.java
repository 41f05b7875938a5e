package feature.futtermstruct.chart;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import feature.futtermstruct.FutTermContent;
import feature.futtermstruct.model.TermStructureChartModel;

/**
 * Takes the check states of the menu's tool items from the model each time the menu opens, so
 * they show the settings as they are now.
 */
class MenuPopupListener implements PopupMenuListener {
  final TermStructureChartMenu parent;

  MenuPopupListener(final TermStructureChartMenu parent) {
    this.parent = parent;
  }

  @Override
  public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
    TermStructureChartModel model = TermStructureChartMenu.modelOf(parent);
    FutTermContent content = model.getContent();
    if (content != null) {
      TermStructureChartMenu.highlightItemOf(parent).setSelected(content.isFlag());
      TermStructureChartMenu.tooltipsItemOf(parent).setSelected(content.isSecondFlag());
    }
    TermStructureChartMenu.underlyingItemOf(parent).setSelected(model.isShowUnderlying());
  }

  @Override
  public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
  }

  @Override
  public void popupMenuCanceled(final PopupMenuEvent e) {
  }
}
