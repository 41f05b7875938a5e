/*
 * Fills the region combo of a TopNewsRegionPanel with its provider's system keys and selects the
 * region code stored in the tab's content. With no regions, the tab's model is pointed at the
 * provider's all-news key instead, or an error is logged when that key is absent too.
 */
package feature.rss.topnews;

import java.util.List;

import jutils.StringUtils;

class RegionsUpdater implements Runnable {

  final TopNewsRegionPanel owner;

  RegionsUpdater(TopNewsRegionPanel owner0) {
    this.owner = owner0;
  }

  @Override
  public void run() {
    List<TopNewsSourceKey> regionList = TopNewsFactory.listSystemKeys(TopNewsRegionPanel.getProvider(owner));
    if (regionList.isEmpty()) {
      TopNewsSourceKey allNewsKey = TopNewsFactory.findAllNewsKey(TopNewsRegionPanel.getProvider(owner));
      if (allNewsKey == null) {
        StringUtils.logError("Cannot find regions for " + TopNewsRegionPanel.getProvider(owner).sourceCode());
      } else {
        TopNewsRegionPanel.getTab(owner).getModel().setSource(new TopNewsSource(TopNewsRegionPanel.getProvider(owner), allNewsKey));
      }
      return;
    }
    TopNewsRegionPanel.getRegionCombo(owner).setVisible(true);
    TopNewsRegionPanel.getRegionCombo(owner).setRegions(regionList);
    TopNewsRegionPanel.updateLayout(owner);
    int code = TopNewsRegionPanel.getTab(owner).getContent().getRegionCode();
    TopNewsSourceKey key = TopNewsFactory.findByCode(code, regionList);
    // A stored code that is not in the list falls back to index 0, the first listed region.
    if (key == null) {
      TopNewsRegionPanel.getRegionCombo(owner).setSelectedIndex(0);
    } else {
      TopNewsRegionPanel.getRegionCombo(owner).setSelectedItem(key);
    }
  }
}
