/*
 * Lays out a container as a button centred at the top and, one gap below it, a row of equally
 * sized sample labels taken from the owner's source-panel map. Every label is sized from the
 * PORTFOLIO entry's preferred size, so the map must hold that entry. The minimum size reserves
 * room for every label in the map, visible or not, while layoutContainer centres only the visible
 * ones and gives hidden ones zero size. Preferred size is the same as minimum size.
 */
package feature.calendars.unified.ui;

import feature.calendars.shared.lib.EventContractSource;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;

import veldaren.PanelLayout;

import jutils.StringUtils;

class ButtonWithTabsLayout extends PanelLayout {
  final FilterContainerPanel panel;
  final JButton button;
  final EventContractSourcePanel owner;

  ButtonWithTabsLayout(EventContractSourcePanel owner, FilterContainerPanel panel, JButton button) {
    this.owner = owner;
    this.panel = panel;
    this.button = button;
  }

  @Override
  public Dimension preferredLayoutSize(Container container) {
    return this.minimumLayoutSize(container);
  }

  @Override
  public Dimension minimumLayoutSize(Container container) {
    Dimension size = new Dimension();
    // The PORTFOLIO label stands in for every label's size; without that key the map yields null
    // and the size calls below cannot run.
    SampleTextLabel sample = EventContractSourcePanel.getSourcePanels(this.owner).get(EventContractSource.PORTFOLIO);
    size.height += this.button.getPreferredSize().height;
    size.height += this.getGap();
    size.height += sample.getPreferredSize().height;
    // Width is the wider of the button and a row of n labels with n - 1 gaps: three 40-wide labels
    // with a gap of 5 need 130.
    size.width += Math.max(this.button.getPreferredSize().width, sample.getPreferredSize().width * EventContractSourcePanel.getSourcePanels(this.owner).size() + this.getGap() * (EventContractSourcePanel.getSourcePanels(this.owner).size() - 1));
    Insets insets = container.getInsets();
    size.height += insets.top + insets.bottom;
    size.width += insets.left + insets.right;
    return size;
  }

  @Override
  public void layoutContainer(Container container) {
    StringUtils[] flags = SampleTextLabel.getItems();
    Insets insets = container.getInsets();
    int availableWidth = container.getWidth() - insets.left - insets.right;
    Dimension buttonSize = this.button.getPreferredSize();
    // The button is centred inside the insets; a container narrower than the button clamps the
    // offset to zero so the button starts at the left inset.
    int buttonOffset = Math.max(0, (availableWidth - buttonSize.width) / 2);
    StringUtils[] checkFlags = flags;
    int top = insets.top;
    this.button.setBounds(insets.left + buttonOffset, top, buttonSize.width, buttonSize.height);
    int rowTop = top + buttonSize.height + this.getGap();
    SampleTextLabel sample = EventContractSourcePanel.getSourcePanels(this.owner).get(EventContractSource.PORTFOLIO);
    int visibleCount = 0;
    // The first pass only counts visible labels, so the row's total width is known before any
    // label is placed.
    Iterator entries = EventContractSourcePanel.getSourcePanels(this.owner).entrySet().iterator();

    int position;
    while (true) {
      if (entries.hasNext()) {
        position = ((SampleTextLabel) ((Map.Entry) entries.next()).getValue()).isVisible() ? 1 : 0;
        if (checkFlags != null) {
          break;
        }

        if (position != 0) {
          ++visibleCount;
        }

        if (checkFlags == null) {
          continue;
        }

        StringUtils.mark(StringUtils.nextMarker());
      }

      // center the visible labels
      position = Math.max(0, (availableWidth - visibleCount * sample.getPreferredSize().width - this.getGap() * (visibleCount - 1)) / 2);
      // For an inner width of 200 and two 40-wide labels with a gap of 5, the row is 85 wide and
      // starts (200 - 85) / 2 = 57 past the left inset.
      position = insets.left + position;
      break;
    }

    int x = position;
    Iterator labels = EventContractSourcePanel.getSourcePanels(this.owner).entrySet().iterator();

    // The second pass places visible labels left to right on the row's top, stepping by one label
    // width plus a gap, and shrinks hidden ones to zero size so they take no room.
    do {
      if (!labels.hasNext()) {
        return;
      }

      Map.Entry entry = (Map.Entry) labels.next();
      SampleTextLabel label = (SampleTextLabel) entry.getValue();
      SampleTextLabel target = label;
      if (checkFlags == null) {
        if (target.isVisible()) {
          label.setBounds(x, rowTop, sample.getPreferredSize().width, sample.getPreferredSize().height);
          x += sample.getPreferredSize().width + this.getGap();
          if (checkFlags != null) {
            target = (SampleTextLabel) entry.getValue();
            target.setSize(0, 0);
          }
        } else {
          target = (SampleTextLabel) entry.getValue();
          target.setSize(0, 0);
        }
      } else {
        target.setSize(0, 0);
      }
    } while (checkFlags == null);

  }
}
