package nia;

import ia.dependency.Callback;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;

import twslaunch.jutils.CollectionUtils;

/**
 * Checks futures before they are offered: a future is accepted while its last trading day (or,
 * when it has none, its expiry) is today or later, and the callback gets that day as yyyyMMdd; an
 * expired future, or one without any date, is rejected with the reason. Answers come on a
 * background thread; a callback that was unregistered in the meantime hears nothing.
 */
public class ContractChecker {
	private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

	private final Set<Callback<Contract2, Set<String>>> registered = ConcurrentHashMap.newKeySet();

	/** Checks the future and answers the callback with its last trading day, or why it is refused. */
	public void check(Contract2 future, Callback<Contract2, Set<String>> callback) {
		registered.add(callback);
		CollectionUtils.runAsync(() -> answer(future, callback));
	}

	/** Drops the callback: answers still pending for it are not delivered. */
	public void unregister(Callback<Contract2, Set<String>> callback) {
		registered.remove(callback);
	}

	private void answer(Contract2 future, Callback<Contract2, Set<String>> callback) {
		if (!registered.contains(callback)) {
			return;
		}
		String day = lastDay(future);
		if (day == null) {
			callback.onRejected(future, "No last trading day");
			return;
		}
		LocalDate date;
		try {
			date = LocalDate.parse(day, DAY);
		} catch (DateTimeParseException e) {
			callback.onRejected(future, "Bad last trading day " + day);
			return;
		}
		if (date.isBefore(LocalDate.now())) {
			callback.onRejected(future, "Expired " + day);
			return;
		}
		callback.onAccepted(future, Collections.singleton(day));
	}

	/** The last trading day as yyyyMMdd, else the expiry day; null when the future has neither. */
	private static String lastDay(Contract2 future) {
		String ltd = future == null ? null : future.getLastTradingDay();
		if (ltd != null && ltd.length() >= 8) {
			return ltd.substring(0, 8);
		}
		LocalDate expiry = future == null ? null : future.getExpiryDate();
		return expiry == null ? null : expiry.format(DAY);
	}
}
