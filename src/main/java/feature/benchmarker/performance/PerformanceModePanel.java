/*
 * A horizontal strip holding a spacer, a combo box listing every PerformanceMode, and a hint tip,
 * in that order. Picking an item passes the selected mode to the table given to the constructor.
 * The panel also closes the combo's open popup when an intercepted mouse event arrives, and
 * rescales the combo on request.
 */
package feature.benchmarker.performance;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

import feature.font.FontSupport;

import veldaren.ComboSizeUpdater;
import veldaren.StyledComboBox;
import veldaren.TipComponent;
import veldaren.contract.ContractComboEditor;
import veldaren.plaf.FontScalable;
import veldaren.plaf.MouseEventInterceptor;
import veldaren.plaf.PanelDecorator;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

/**
 * Контейнер для переключения режимов таблицы бенчмарка.
 */
class PerformanceModePanel extends JPanel implements FontScalable, MouseEventInterceptor {

    private final StyledComboBox<PerformanceMode> modeBox;
    private final Component spacer;
    private final PerformanceTableBase table;
    private final ComboSizeUpdater modeDecorator;

    PerformanceModePanel(PerformanceTableBase table) {
        this.spacer = ContractComboEditor.createSpacer();
        this.table = table;
        modeBox = new StyledComboBox<PerformanceMode>(new DefaultComboBoxModel<>(PerformanceMode.values()));
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBackground(PanelDecorator.backgroundColor());
        add(spacer);
        // The updater is tied to modeBox so that applyFont can have the combo's preferred size
        // recomputed after its font changes.
        modeDecorator = new ComboSizeUpdater(modeBox);
        add(modeBox);
        add(ComponentUtils.createGap());
        add(TipComponent.create(Tags.PERFORMANCE_MODE_HINT.getText()));
        add(ComponentUtils.createGap());

        //noinspection Convert2Lambda
        modeBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onModeUpdated();
            }
        });
    }

    /**
     * Runs on every combo action event. table.setMode ignores a mode equal to the current one, so
     * picking the same item again does not rebuild the rows.
     */
    private void onModeUpdated() {
        PerformanceMode mode = (PerformanceMode) modeBox.getSelectedItem();
        table.setMode(mode);
    }

    @Override
    public void interceptMouseEvent(MouseEvent e) {
        // Acts only while the popup is open. The popup is hidden and the event consumed, which
        // marks it as handled for later listeners.
        if (!modeBox.isPopupVisible())
            return;
        modeBox.hidePopup();
        e.consume();
    }

    @Override
    public void applyFont(FontSupport scale) {
        Font font = scale.getScaledFont();
        modeBox.setFont(font);
        // The UI delegate is scaled only when it implements FontScalable. The preferred size is
        // recomputed last, after both font updates.
        if (modeBox.getUI() instanceof FontScalable) {
            ((FontScalable) modeBox.getUI()).applyFont(scale);
        }
        modeDecorator.updatePreferredSize();
    }
}
