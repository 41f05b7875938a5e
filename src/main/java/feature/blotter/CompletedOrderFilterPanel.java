package feature.blotter;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import ji18n.Language;

/**
 * The grid of ticket options of a blotter page: hide completed tickets, blink the tab and play a
 * sound on new tickets, pop up unreviewed tickets, and exact symbol matching. It is read from and
 * written to the page's filter settings, and can be switched off while the page shows nothing.
 */
public class CompletedOrderFilterPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JCheckBox hideCompleted = new JCheckBox(Language.get("Hide_completed_tickets"));
	private final JCheckBox blinkTab = new JCheckBox(Language.get("Blink_tab_on_new_ticket"));
	private final JCheckBox playSound = new JCheckBox(Language.get("Play_sound_on_new_ticket"));
	private final JCheckBox popupUnreviewed = new JCheckBox(Language.get("Popup_unreviewed_tickets"));
	private final JCheckBox exactSymbol = new JCheckBox(Language.get("Exact_symbol_match"));

	public CompletedOrderFilterPanel() {
		super(new GridLayout(0, 2, 8, 2));
		setOpaque(false);
		for (JCheckBox box : boxes()) {
			box.setOpaque(false);
			add(box);
		}
	}

	private JCheckBox[] boxes() {
		return new JCheckBox[] { hideCompleted, blinkTab, playSound, popupUnreviewed, exactSymbol };
	}

	/** Shows the options of the settings. */
	public void applySettings(FilterSettings settings) {
		if (settings == null) {
			return;
		}
		hideCompleted.setSelected(settings.isHideCompletedTickets());
		blinkTab.setSelected(settings.isBlinkTab());
		playSound.setSelected(settings.isPlaySound());
		popupUnreviewed.setSelected(settings.isPopupUnreviewedTickets());
		exactSymbol.setSelected(settings.isSymbolUseExactMatch());
	}

	/** Writes the options shown into the settings. */
	public void saveSettings(FilterSettings settings) {
		if (settings == null) {
			return;
		}
		settings.setHideCompletedTickets(hideCompleted.isSelected());
		settings.setBlinkTab(blinkTab.isSelected());
		settings.setPlaySound(playSound.isSelected());
		settings.setPopupUnreviewedTickets(popupUnreviewed.isSelected());
		settings.setSymbolUseExactMatch(exactSymbol.isSelected());
	}

	/** Lets the options be changed, or greys them out. */
	public void setActive(boolean active) {
		for (JCheckBox box : boxes()) {
			box.setEnabled(active);
		}
	}

	public boolean isActive() {
		return hideCompleted.isEnabled();
	}
}
