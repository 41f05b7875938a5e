package ia.gui.customdays;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import com.ib.jolt.util.Destroyable;

import feature.volatilitylab.base.CustomDate;
import feature.volatilitylab.base.CustomDaysContent;

import ia.termstruct.CustomDaysSelectionMenu;
import ia.termstruct.DaysModel;

import trader.common.tag.Tags;

import veldaren.wintab.TabletRegistry;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * The days a term structure shows, as a row: a button opening the menu of the days the model
 * offers, and the days shown now. The row follows the model's events when the model sends them.
 */
public class CustomDaysPanel extends JPanel implements Destroyable {

    private static final long serialVersionUID = 1L;

    private final DaysModel<?> model;
    private final PlainFontComponent daysButton = new PlainFontComponent(Tags.DAYS.getText());
    private final JLabel shownDays = new JLabel();
    private final Style style = new Style();
    private final transient WintabEventListener modelListener = WintabEventListener.of(this::onModelEvent);

    public CustomDaysPanel(DaysModel<?> model) {
        super(new FlowLayout(FlowLayout.LEFT, 5, 0));
        this.model = model;
        setOpaque(false);
        daysButton.addActionListener(e -> showDaysMenu());
        add(daysButton);
        add(shownDays);
        if (model instanceof TabletRegistry) {
            ((TabletRegistry) model).addListener(modelListener);
        }
        updateShownDays();
    }

    /** The look of the row. */
    public Style getStyle() {
        return style;
    }

    @Override
    public void destroy() {
        if (model instanceof TabletRegistry) {
            ((TabletRegistry) model).removeListener(modelListener);
        }
    }

    /** Opens the menu of the days below the button; the row shows the choice when it closes. */
    private void showDaysMenu() {
        JPopupMenu menu = new JPopupMenu();
        CustomDaysSelectionMenu.addTo(menu, model);
        menu.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                updateShownDays();
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
        menu.show(daysButton, 0, daysButton.getHeight());
    }

    private void onModelEvent(WintabEvent event) {
        SwingUtilities.invokeLater(this::updateShownDays);
    }

    /** Lists the days the model shows next to the button. */
    private void updateShownDays() {
        CustomDaysContent content = model.getCustomDays();
        List<String> names = new ArrayList<>();
        if (content != null && content.getSelectedItems() != null) {
            for (CustomDate day : content.getSelectedItems()) {
                if (day != null) {
                    names.add(day.getDisplayText());
                }
            }
        }
        shownDays.setText(String.join(", ", names));
    }

    /** The look of the row: its fonts. */
    public final class Style {

        private final FontHolder fontHolder = new FontHolder();

        public FontHolder getFontHolder() {
            return fontHolder;
        }
    }

    /** Sets the font of the row and of its button and day list. */
    public final class FontHolder {

        public void setPanelFont(Font font) {
            CustomDaysPanel.this.setFont(font);
            daysButton.setFont(font);
            shownDays.setFont(font);
            revalidate();
        }
    }
}
