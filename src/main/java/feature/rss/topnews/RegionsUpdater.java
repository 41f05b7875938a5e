package feature.rss.topnews;

import java.util.List;

import jutils.StringUtils;

/**
 * Fills the region combo for the current provider and selects the stored region.
 */
class RegionsUpdater implements Runnable {

  final CancelAction2 owner;

  RegionsUpdater(CancelAction2 owner0) {
    this.owner = owner0;
  }

  @Override
  public void run() {
    List<TopNewsSourceKey> regionList = TopNewsFactory.listSystemKeys(CancelAction2.getProvider(owner));
    // With no regions the combo is not shown, and the all-news key, if found, becomes the source
    // directly; if none is found, only an error is logged.
    if (regionList.isEmpty()) {
      TopNewsSourceKey allNewsKey = TopNewsFactory.findAllNewsKey(CancelAction2.getProvider(owner));
      if (allNewsKey == null) {
        StringUtils.logError("Cannot find regions for " + CancelAction2.getProvider(owner).sourceCode());
      } else {
        CancelAction2.getTab(owner).getModel().setSource(new TopNewsSource(CancelAction2.getProvider(owner), allNewsKey));
      }
      return;
    }
    CancelAction2.getRegionCombo(owner).setVisible(true);
    CancelAction2.getRegionCombo(owner).setRegions(regionList);
    CancelAction2.updateLayout(owner);
    int code = CancelAction2.getTab(owner).getContent().getRegionCode();
    TopNewsSourceKey key = TopNewsFactory.findByCode(code, regionList);
    // A stored region code absent from the list falls back to the first region.
    if (key == null) {
      CancelAction2.getRegionCombo(owner).setSelectedIndex(0);
    } else {
      CancelAction2.getRegionCombo(owner).setSelectedItem(key);
    }
  }
}
