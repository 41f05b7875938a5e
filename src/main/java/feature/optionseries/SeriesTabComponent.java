package feature.optionseries;

import java.awt.Color;

import javax.swing.UIManager;

import veldaren.plaf.blade.BladeTab;
import veldaren.plaf.blade.BladeTabInfo;
import veldaren.plaf.blade.BladeTabLayout;

import jutils.ColorPalette;

/**
 * 合约系列的选项卡
 *
 */


class SeriesTabComponent extends BladeTab {

    /** 所属的选项卡面板 */
    final SeriesTabsPanel owner;

    /**
     * 构造
     *
     * @param provider
     * @param tabLayout
     * @param info
     * @param index
     */
    public SeriesTabComponent(final SeriesTabsPanel provider, final BladeTabLayout tabLayout, final BladeTabInfo info, final int index) {
        // The parent constructor calls updateUI before owner is set, so it runs again once owner is set.
        super(tabLayout, info, index);
        owner = provider;
        updateUI();
        super.addMouseListener(new FixRequestEntry(this, provider));
    }

    /** @see veldaren.plaf.blade.BladeTab#isCloseable() */
    @Override
    protected boolean isCloseable() {
        // Series tabs can never be closed.
        return false;
    }

    @Override
    public void updateUI() {
        // The parent constructor calls this method before owner is set; the constructor calls it
        // again afterwards. Compact style uses the OrderRow UI.
        if (this.owner != null && SeriesTabsPanel.getTabStyle(this.owner).isCompact()) {
            this.setUI(new OrderRow(this));
            return;
        }
        super.updateUI();
    }

    @Override

    public boolean isBeforeSelected() {
        // The selected tab itself never counts as before the selected one.
        if (this.getTabModel().isSelected()) {
            return false;
        }
        // 选中的选项卡紧跟在当前选项卡之后
        return SeriesTabsPanel.getSelection(this.owner).getSelectedIndex() == getIndex() + 1;
    }

    @Override
    public Color getTextColor() {
        // In compact style only the highlight matters: highlighted tabs get the highlight color,
        // and all others are black, selected or not.
        if (SeriesTabsPanel.getTabStyle(this.owner).isCompact()) {
            if (this.owner.getHighlighter().isHighlighted(getIndex())) {
                return ColorPalette.HIGHLIGHT;
            }
            return Color.black;
        }

        if (getTabModel().isSelected()) {
            // A selected tab in an inactive window uses the plain BladeTabs foreground.
            if (!isActive()) {
                return UIManager.getColor("BladeTabs.foreground");
            }
            return super.getTextColor();
        }

        if (this.owner.getHighlighter().isHighlighted(getIndex())) {
            return SeriesTabsPanel.getHighlightColor();
        }

        return super.getTextColor();
    }

    @Override

    public void destroy() {
        super.destroy();
        // Child components are removed after the parent class cleanup.
        removeAll();
    }

}
