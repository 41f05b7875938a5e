package calrelor;

import java.awt.FlowLayout;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import jclient.ClientContext;
import rallero.UpdateListener;

/**
 * The gateway's option bar: the apply and save options, kept in the user's preferences, and the
 * button that opens the account manager pages. Updates heard through getUpdateListener() refresh
 * it on the event thread.
 */
public class GatewayWindow extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Told when the user changes one of the options. */
	public interface OptionsListener {
		void applyOptionChanged();

		void saveOptionChanged();
	}

	/** The two options, saved in the user's preferences as they change. */
	public static final class Options {
		private static final String APPLY_KEY = "applyOption";
		private static final String SAVE_KEY = "saveOption";
		private final Preferences prefs = Preferences.userNodeForPackage(GatewayWindow.class);

		public boolean isApplyOption() {
			return prefs.getBoolean(APPLY_KEY, false);
		}

		public void setApplyOption(boolean on) {
			prefs.putBoolean(APPLY_KEY, on);
		}

		public boolean isSaveOption() {
			return prefs.getBoolean(SAVE_KEY, false);
		}

		public void setSaveOption(boolean on) {
			prefs.putBoolean(SAVE_KEY, on);
		}
	}

	private static final Options OPTIONS = new Options();

	private final JCheckBox applyOptionBox = new JCheckBox("Apply");
	private final JCheckBox saveOptionBox = new JCheckBox("Save");
	private final JButton accountManagerButton = new JButton("Account Manager");
	private final List<OptionsListener> listeners = new CopyOnWriteArrayList<>();
	private final GatewayCallback updateCallback = new GatewayCallback(this);

	/** Passes an option change on to every registered listener. */
	private final OptionsListener dispatcher = new OptionsListener() {
		@Override
		public void applyOptionChanged() {
			for (OptionsListener l : listeners) {
				l.applyOptionChanged();
			}
		}

		@Override
		public void saveOptionChanged() {
			for (OptionsListener l : listeners) {
				l.saveOptionChanged();
			}
		}
	};

	public GatewayWindow() {
		super(new FlowLayout(FlowLayout.LEFT));
		applyOptionBox.addActionListener(new ApplyOptionAction(this));
		saveOptionBox.addActionListener(new SaveOptionAction(this));
		accountManagerButton.addActionListener(new AccountManagerAction(this));
		add(applyOptionBox);
		add(saveOptionBox);
		add(accountManagerButton);
		refresh();
	}

	public void addOptionsListener(OptionsListener l) {
		listeners.add(l);
	}

	public void removeOptionsListener(OptionsListener l) {
		listeners.remove(l);
	}

	/** The listener to register where updates of the session's state are fired. */
	public UpdateListener getUpdateListener() {
		return updateCallback;
	}

	/** Shows the saved options and enables the account manager button when it can open a page. */
	void refresh() {
		applyOptionBox.setSelected(OPTIONS.isApplyOption());
		saveOptionBox.setSelected(OPTIONS.isSaveOption());
		accountManagerButton.setEnabled(application().ssoController().hasKnownServiceIds());
	}

	static ClientContext application() {
		return ClientContext.getInstance();
	}

	static Options settings() {
		return OPTIONS;
	}

	static JCheckBox applyOptionCheckBox(GatewayWindow window) {
		return window.applyOptionBox;
	}

	static JCheckBox saveOptionCheckBox(GatewayWindow window) {
		return window.saveOptionBox;
	}

	static OptionsListener optionsListener(GatewayWindow window) {
		return window.dispatcher;
	}

	/** Runs on the event thread after an update was heard. */
	static void handleUpdate(GatewayWindow window) {
		window.refresh();
	}
}
