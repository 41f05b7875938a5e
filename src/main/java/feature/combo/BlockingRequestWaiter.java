/*
 * Blocks a worker thread until an answer or a cancellation arrives for one ExchangeRequest. While
 * it waits, it stays registered in the owner's RunnableQueue, which holds back queued tasks. run()
 * returns at once for a closed owner; otherwise await() looks up the request's
 * RequestNotification, parks on this object's monitor if that notification is not busy, and then
 * deregisters. onResult and cancel store a result under the monitor and call notifyAll, which
 * releases the parked thread.
 */
package feature.combo;

import java.util.concurrent.atomic.AtomicBoolean;

class BlockingRequestWaiter implements PatternMatch, Runnable {
	final RequestService owner;
	private final ExchangeRequest request;
	private final AtomicBoolean cancelled;
	private final RequestCallback subscriber;
	private TradingHours result;

	@Override
	public RequestCallback getSubscriber() {
		return subscriber;
	}

	public BlockingRequestWaiter(RequestService owner, RequestCallback subscriber, ExchangeRequest request) {
		this.owner = owner;
		this.cancelled = new AtomicBoolean(false);
		this.subscriber = subscriber;
		this.request = request;
		// Registration happens in the constructor, so tasks are deferred from the moment the
		// waiter exists, not only once run() starts.
		RequestService.queue(owner).addConnection(this);
	}

	private void await() {
		String[] STATE = TradingHours.state();
		RequestNotification requestWatchDog = RequestService.findNotification(owner, request, this);
		boolean completed;
		// Without a notification there is nothing to wait for, so completed stays false and the
		// waiter only deregisters.
		if (STATE == null && requestWatchDog == null) {
			completed = false;
		}
		else {
			completed = requestWatchDog.isBusy();
			if (STATE == null && !completed) {
				// Object.wait(0) has no timeout; only notifyAll from onResult or cancel, or an
				// interrupt, ends it.
				completed = waitFor(0L);
			}
		}
		// Deregistering comes before the disconnect check, so the queue can drain pending tasks
		// even when the wait ended by interrupt.
		RequestService.queue(owner).removeConnection(this);
		if (completed) {
			if (STATE == null && requestWatchDog == null) {
				return;
			}
			boolean wasDisconnected = requestWatchDog.isBusy();
			if (STATE == null && !wasDisconnected) {
				wasDisconnected = RequestService.isDisconnected(owner);
			}
			if (!wasDisconnected) {
				return;
			}
			RequestService.log().info("Disconnected before request was completed");
		}
	}

	private boolean waitFor(long delay) {
		String[] STATE = TradingHours.state();
		synchronized (this) {
			// Returns false without waiting if a result is already set; returns true after being
			// woken, or false with the interrupt status restored if interrupted.
			boolean noAnswerYet = STATE == null ? result == null : true;
			if (STATE == null ? !noAnswerYet : true) {
				return false;
			}
			try {
				wait(delay);
			}
			catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
			return true;
		}
	}

	private void setResult(TradingHours result) {
		this.result = result;
	}

	private synchronized TradingHours getResult() {
		return this.result;
	}

	@Override
	public void onResult(TradingHours result) {
		String[] STATE = TradingHours.state();
		if (STATE == null && cancelled.get()) {
			return;
		}
		synchronized (this) {
			// setResult is not synchronized itself, so it must be called inside this block.
			setResult(result);
			notifyAll();
		}
		// The subscriber is called after the monitor is released.
		RequestService.deliver(request, subscriber, getResult());
	}

	@Override
	public void onError() {
		String[] STATE = TradingHours.state();
		RequestCallback target = this;
		if (STATE == null) {
			if (cancelled.get()) {
				return;
			}
			// The first error cancels the waiter, which wakes it with TradingHours.NONE, and is
			// then passed to the subscriber; errors arriving after cancellation are dropped.
			cancel();
			target = subscriber;
		}
		target.onError();
	}

	private void cancel() {
		// The flag is set first, so an onResult arriving afterwards returns early instead of
		// overwriting NONE.
		cancelled.set(true);
		synchronized (this) {
			setResult(TradingHours.NONE);
			notifyAll();
		}
	}

	@Override
	public void run() {
		String[] STATE = TradingHours.state();
		if (STATE == null && RequestService.isClosed(owner)) {
			return;
		}
		await();
	}

	static ExchangeRequest requestOf(BlockingRequestWaiter waiter) {
		return waiter.request;
	}

	static RequestCallback subscriberOf(BlockingRequestWaiter waiter) {
		return waiter.subscriber;
	}
}
