package advisor.ui;

import advisor.Refreshable;
import feature.advisorsetup.presets.AdvisorPresetsPanel$PERSISTENCE_TYPE;
import jalrotor.models.Callback;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import trader.common.tag.Tags;
import veldaren.plaf.StyledTitleBorder;

/**
 * Panel listing the allocation presets. Its buttons save the presets locally or on the server
 * through the callback, and reload them through the refresh callback after the user confirms.
 */
class AwayConnectionListener extends JPanel {
	/** Stores the presets where the given persistence type says; null disables saving. */
	final Callback<AdvisorPresetsPanel$PERSISTENCE_TYPE> callback;

	private final Refreshable refreshCallback;
	private final Supplier<? extends Collection<String>> presetSource;
	private final DefaultListModel<String> presetModel = new DefaultListModel<String>();
	private final JList<String> presetList = new JList<String>(presetModel);

	AwayConnectionListener(Callback<AdvisorPresetsPanel$PERSISTENCE_TYPE> callback, Refreshable refreshCallback,
			Supplier<? extends Collection<String>> presetSource) {
		super(new BorderLayout());
		this.callback = callback;
		this.refreshCallback = refreshCallback;
		this.presetSource = presetSource;

		StyledBorderPanel listPanel = new StyledBorderPanel(this);
		listPanel.setLayout(new BorderLayout());
		listPanel.setBorder(new StyledTitleBorder(Tags.PRESETS_TITLE.getText()));
		listPanel.add(new JScrollPane(presetList), BorderLayout.CENTER);

		JButton local = new JButton(AdvisorPresetsPanel$PERSISTENCE_TYPE.LOCAL.toString());
		local.addActionListener(new LocalPresetListener(this));
		JButton remote = new JButton(AdvisorPresetsPanel$PERSISTENCE_TYPE.REMOTE.toString());
		remote.addActionListener(new RemotePresetListener(this));
		JButton refresh = new JButton(new RefreshAction(this, Tags.REFRESH));

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(local);
		buttons.add(remote);
		buttons.add(refresh);

		add(listPanel, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		refreshPresets(this);
	}

	/** The names currently listed, in display order. */
	List<String> getPresetNames() {
		List<String> names = new ArrayList<String>(presetModel.size());
		for (int i = 0; i < presetModel.size(); i++) {
			names.add(presetModel.get(i));
		}
		return names;
	}

	/** Reloads the listed presets from the window's source, keeping the selection when it is still there. */
	static void refreshPresets(AwayConnectionListener window) {
		String selected = window.presetList.getSelectedValue();
		window.presetModel.clear();
		Collection<String> names = window.presetSource.get();
		if (names != null) {
			for (String name : names) {
				window.presetModel.addElement(name);
			}
		}
		if (selected != null && window.presetModel.contains(selected)) {
			window.presetList.setSelectedValue(selected, true);
		}
	}

	/** The handler that reloads the presets from where they are stored. */
	static Refreshable getRefreshCallback(AwayConnectionListener window) {
		return () -> {
			window.refreshCallback.refresh();
			refreshPresets(window);
		};
	}
}
