/*
 * Coordinates the unbalanced-model check for the client. start decides whether a check can run and
 * either submits the Flags task to the client executor or publishes an empty result at once.
 * publishModels resets the state to EMPTY, clears the running task, stores the result and hands it
 * to every unbalance listener. New listeners receive the current state and any stored result on
 * registration. The static helpers give the other classes in the package access to client
 * services, logging and the deviation formula.
 */
package feature.models.checkbalance;

import jalrotor.models.Callback;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import jclient.AccountServices;
import jclient.AccountSession;
import jclient.ClientContext;
import jclient.DataService;

import jutils.Quantity;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UnbalanceCheck {

	private static final Logger logger = LogManager.getLogger(UnbalanceCheck.class);

	/* Position deviation above which an account is reported as unbalanced */
	private static final double							UNBALANCE_THRESHOLD	= 1.5;
	/**
	 * Copy-on-write sets let listeners be added or removed during notification, and let
	 * removeUnbalanceListener remove entries while iterating; adding the same listener twice has
	 * no effect.
	 */
	private final Set<Callback<List<PercentLookup>>>	unbalanceListeners	= new CopyOnWriteArraySet<Callback<List<PercentLookup>>>();
	private final Set<Callback<ProgressMessage>>				stateListeners		= new CopyOnWriteArraySet<Callback<ProgressMessage>>();
	/**
	 * Null until the first publish or setModelsOf; attachUnbalanceListener replays it only when
	 * non-null.
	 */
	private List<PercentLookup>						models;
	private	ProgressMessage							state				= ProgressMessage.EMPTY;
	private UnbalanceCheckTask							checkerTask;
	/**
	 * Static and shared by every instance; class initialization sets it to null, and branches
	 * throughout this package test it.
	 */
	private static String[] arguments;

	static {
		setArguments((String[]) null);
	}

	private static ClientContext getClient() {
		return ClientContext.instance();
	}

	private static AccountSession getSession() {
		return getClient().getSessions().getAccountSession();
	}

	private static DataService getDataService() {
		return getClient().getDataService();
	}

	private static AccountServices getAccountService() {
		return getClient().getAccountService();
	}

	/**
	 * With no arguments set, the client must be an advisor or multi-account and also connected;
	 * e.g. a disconnected advisor gets an empty result at once instead of a background task.
	 */
	public void start() {
		boolean requestAllModels = ClientContext.instance().isAdvisor();

		if (UnbalanceCheck.getArguments() == null) {
			if (!requestAllModels) {
				requestAllModels = ClientContext.instance().isMultiAccount();
				if (!requestAllModels) {
					publishModels(Collections.EMPTY_LIST);
					return;
				}
			}
			requestAllModels = ClientContext.instance().isConnected();
		}
		if (!requestAllModels) {
			publishModels(Collections.EMPTY_LIST);
			return;
		}
		ClientContext.instance().getExecutor().submit(new Flags(this));
	}

	public void listenForChanges() {
		ClientContext.instance().getExecutor().submit(new AccessMarkerB(this));
	}

	/**
	 * Replays the current state immediately, so a new listener can show the right card without
	 * waiting for the next change.
	 */
	public void addStateListener(Callback<ProgressMessage> listener) {
		stateListeners.add(listener);
		listener.execute(state);
	}

	public void removeStateListener(Callback<ProgressMessage> listener) {
		stateListeners.remove(listener);
	}

	/**
	 * addUnbalanceListener registers a PatternMatch wrapper instead of the listener itself, so
	 * wrappers around this listener (compared by identity) are removed too.
	 */
	public void removeUnbalanceListener(Callback<List<PercentLookup>> listener) {
		unbalanceListeners.remove(listener);
		for (Callback<List<PercentLookup>> wrapper : unbalanceListeners)
			if (wrapper instanceof PatternMatch && ((PatternMatch) wrapper).listener == listener)
				unbalanceListeners.remove(wrapper);
	}

	public void addUnbalanceListener(Callback<List<PercentLookup>> listener) {
		attachUnbalanceListener(new PatternMatch(this, listener));
	}

	/**
	 * With no arguments set, a listener that is already registered gets no replay.
	 */
	public void attachUnbalanceListener(Callback<List<PercentLookup>> listener) {
		if (UnbalanceCheck.getArguments() == null) {
			if (!unbalanceListeners.add(listener))
				return;
		}
		if (models != null) {
			listener.execute(models);
		}
	}

	private void notifyState(ProgressMessage newState) {
		state = newState;
		for (Callback<ProgressMessage> listener : stateListeners) {
			listener.execute(state);
			if (UnbalanceCheck.getArguments() != null)
				break;
		}
	}

	/**
	 * EMPTY is announced before the results, so state listeners can re-enable controls before
	 * result listeners redraw; an empty listener set only logs a warning.
	 */
	private void publishModels(List<PercentLookup> newModels) {
		notifyState(ProgressMessage.EMPTY);
		checkerTask = null;

		models = newModels;
		Set set = unbalanceListeners;
		if (UnbalanceCheck.getArguments() == null) {
			if (set.isEmpty()) {
				StringUtils.warn(new StringBuilder("Unbalance model check listener is empty!").toString());
			}
			set = unbalanceListeners;
		}
		for (Callback<List<PercentLookup>> listener : unbalanceListeners) {
			listener.execute(models);
			if (UnbalanceCheck.getArguments() != null)
				break;
		}
	}

	/**
	 * Returns (positionSize*multiplier - modelSize)/precision, e.g. (1000*0.25 - 200)/100 = 0.5;
	 * an invalid quantity on either side yields Double.MAX_VALUE.
	 */
	private static double calcDeviation(Quantity positionSize, Quantity modelSize, double multiplier, int precision) {
		boolean valid = Quantity.isValid(positionSize);
		if (UnbalanceCheck.getArguments() == null) {
			if (!valid)
				return Double.MAX_VALUE;
			valid = Quantity.isValid(modelSize);
		}
		if (!valid)
			return Double.MAX_VALUE;

		return (positionSize.doubleValue() * multiplier - modelSize.doubleValue()) / precision;
	}

	/**
	 * Returns the argument with the smaller magnitude, sign kept: minOf(-3, 2) is 2; equal
	 * magnitudes return b.
	 */
	public static double minOf(double a, double b) {
		double la = Math.abs(a);
		if (UnbalanceCheck.getArguments() == null) {
			la = la < Math.abs(b) ? a : b;
		}
		return la;
	}

	/**
	 * Returns the argument with the larger magnitude, sign kept: maxOf(-3, 2) is -3; equal
	 * magnitudes return b.
	 */
	public static double maxOf(double a, double b) {
		double la = Math.abs(a);
		if (UnbalanceCheck.getArguments() == null) {
			la = la > Math.abs(b) ? a : b;
		}
		return la;
	}

	/**
	 * String.format runs only when arguments are given, so plain messages containing % characters
	 * are logged unchanged.
	 */
	private static final void log(String format, Object... args) {
		String text = format;
		if (args.length > 0) {
			text = String.format(format, args);
		}
		StringUtils.log(new StringBuilder("UnbalanceCheck: ").append(text).toString());
	}

	static UnbalanceCheckTask setCheckerTask(UnbalanceCheck check, UnbalanceCheckTask task) {
		check.checkerTask = task;
		return task;
	}

	static void notifyStateOf(UnbalanceCheck check, ProgressMessage newState) {
		check.notifyState(newState);
	}

	static ClientContext getClientStatic() {
		return getClient();
	}

	static void publishModelsOf(UnbalanceCheck check, List newModels) {
		check.publishModels(newModels);
	}

	static Logger getLogger() {
		return logger;
	}

	static UnbalanceCheckTask getCheckerTask(UnbalanceCheck check) {
		return check.checkerTask;
	}

	static ProgressMessage getStateOf(UnbalanceCheck check) {
		return check.state;
	}

	static void logMessage(String format, Object[] args) {
		log(format, args);
	}

	/**
	 * Stores the list without notifying anyone, unlike publishModels.
	 */
	static List setModelsOf(UnbalanceCheck check, List newModels) {
		check.models = newModels;
		return newModels;
	}

	static DataService getDataServiceStatic() {
		return getDataService();
	}

	static AccountServices getAccountServiceStatic() {
		return getAccountService();
	}

	static AccountSession getSessionStatic() {
		return getSession();
	}

	static double calcDeviationOf(Quantity positionSize, Quantity modelSize, double multiplier, int precision) {
		return calcDeviation(positionSize, modelSize, multiplier, precision);
	}

	public static  void setArguments(String[] args) {
		arguments = args;
	}

	public static  String[] getArguments() {
		return arguments;
	}
}
