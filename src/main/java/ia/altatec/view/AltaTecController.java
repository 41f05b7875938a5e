package ia.altatec.view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JCheckBoxMenuItem;

import ia.altatec.AltaTecContent;
import ia.altatec.VolPriceChoice;
import ia.altatec.model.AltaTecPanel;

import twslaunch.ji18n.Messages;

/**
 * The view-side controller of an option model panel: which volatility choices may be drawn in the
 * current mode, and the display switches the chart menu offers. A switch changes the panel's
 * content and asks the panel to redraw.
 */
public class AltaTecController {

    private final AltaTecPanel panel;
    private final List<JCheckBoxMenuItem> displayItems = new ArrayList<>();

    public AltaTecController(AltaTecPanel panel) {
        this.panel = panel;
        addItem("Legend", AltaTecContent::isShowLegend, AltaTecContent::setShowLegend);
        addItem("Shared_Strike_Axis", AltaTecContent::isSharedStrikeAxis, AltaTecContent::setSharedStrikeAxis);
        addItem("Data_On_Axis", AltaTecContent::isShowDataOnAxis, AltaTecContent::setShowDataOnAxis);
        addItem("Highlight_Strike_Points", AltaTecContent::isHighlightStrikePoints, AltaTecContent::setHighlightStrikePoints);
        addItem("Highlight_Curves", AltaTecContent::isHighlightCurves, AltaTecContent::setHighlightCurves);
        addItem("Dash_Historical", AltaTecContent::isDashHistorical, AltaTecContent::setDashHistorical);
    }

    private void addItem(String key, Predicate<AltaTecContent> getter, java.util.function.BiConsumer<AltaTecContent, Boolean> setter) {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(Messages.get(key));
        Consumer<Boolean> apply = on -> {
            setter.accept(panel.getContent(), on);
            panel.fireEvent(AltaTecPanel.EVENT_REFRESH);
        };
        item.addActionListener(e -> apply.accept(item.isSelected()));
        item.putClientProperty(Predicate.class, getter);
        displayItems.add(item);
    }

    /** Whether the choice can be drawn: allowed in the panel's mode and chosen in its content. */
    public boolean isChoiceEnabled(VolPriceChoice choice) {
        return choice.isEnabled(panel.getChannelMode()) && panel.getContent().getVolTypes().contains(choice);
    }

    /** The display switches, each showing the content's current setting. */
    @SuppressWarnings("unchecked")
    public List<JCheckBoxMenuItem> getDisplayItems() {
        AltaTecContent content = panel.getContent();
        for (JCheckBoxMenuItem item : displayItems) {
            Predicate<AltaTecContent> getter = (Predicate<AltaTecContent>) item.getClientProperty(Predicate.class);
            item.setSelected(getter.test(content));
        }
        return Collections.unmodifiableList(displayItems);
    }

    public void destroy() {
        for (JCheckBoxMenuItem item : displayItems) {
            for (java.awt.event.ActionListener l : item.getActionListeners()) {
                item.removeActionListener(l);
            }
        }
        displayItems.clear();
    }
}
