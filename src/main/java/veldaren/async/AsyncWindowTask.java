/*
 * Runs an AsyncTask on the client executor and shows its progress in an attention window tied to
 * the owner window. start queues an in-progress message, subscribes to the task's state notifier
 * and schedules a repeating timer. State updates only replace the pending message, and each timer
 * tick displays the latest one, so rapid updates collapse into one display per delay. When the
 * task delivers a result, the callback is forwarded and destroy is scheduled, which cancels both
 * timers, closes the window and unsubscribes.
 */
package veldaren.async;

import java.awt.Window;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.ClientContext;

import veldaren.AttentionQueue;
import veldaren.AttentionSurface;
import veldaren.WindowConfigurer;

import jutils.UpdateListener;

import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

import trader.common.tag.Tags;

public class AsyncWindowTask<Result, State> implements Disposable {
   private static final int DEFAULT_DELAY_MS = 1000;

   private final Window owner;
   private final AsyncTask<Result, State> task;
   private final String label;
   private final Callback<Result> listener;
   private int delayMs = DEFAULT_DELAY_MS;

   /**
    * Kept in a field so that destroy removes the same listener instance that start added.
    */
   private final UpdateListener<State> stateListener = this::onStateUpdate;
   private DelayedTask startTimer;
   private DelayedTask finishTimer;
   private WindowConfigurer controller;
   private StatusMessage pendingRequest;
   private boolean enabled;
   private String message;
   /**
    * Makes destroy run once, and turns timer ticks or state updates that arrive after teardown
    * into no-ops.
    */
   private AtomicBoolean destroyed = new AtomicBoolean();

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public void setMessage(String message) {
      this.message = message;
   }

   private static ClientContext getConfig() {
      return ClientContext.getInstance();
   }

   public AsyncWindowTask(Window owner, String label, AsyncTask<Result, State> task,
         Callback<Result> listener) {
      this.owner = owner;
      this.label = label;
      this.task = task;
      this.listener = listener;
   }

   public void start() {
      // flushPending restarts this timer on every tick, so it fires every delayMs until destroy
      // cancels it.
      startTimer = DelayedTask.schedule(delayMs, this::flushPending);

      // Wraps the caller's callback so that the delayed teardown is scheduled before the result is
      // forwarded, always with true as the second argument.
      Callback<Result> listener = cr -> {
         onFinished();
         this.listener.onResult(cr, true);
      };

      task.getStateNotifier().addListener(stateListener);

      // With label "Export" this gives "Export: " followed by the in-progress tag text.
      String prefix = label + ":" + " " + Tags.IN_PROGRESS.text();

      showMessage(prefix, false, true, false);

      getConfig().getExecutor().execute(() -> task.execute(listener));
   }

   private void onFinished() {
      // Uses the fixed default rather than delayMs, so the window stays for 3 × 1000 ms after the
      // result before destroy runs.
      finishTimer = DelayedTask.schedule(3 * DEFAULT_DELAY_MS, () -> destroy());
   }

   @Override
   public void destroy() {
      if (destroyed.getAndSet(true)) {
         return;
      }
      DelayedTask ft = finishTimer;
      finishTimer = null;
      if (ft != null) {
         ft.cancel();
      }

      DelayedTask st = startTimer;
      if (st != null) {
         st.cancel();
      }

      WindowConfigurer c = controller;
      controller = null;
      if (c != null) {
         c.destroy();
      }

      task.getStateNotifier().removeListener(stateListener);
   }

   private void showMessage(String message, boolean prioritize, boolean splash, boolean success) {
      StatusMessage request = new StatusMessage(message, prioritize, splash, success);
      // A non-priority message replaces any earlier pending one and waits for the next timer tick;
      // a priority message is shown at once and drops whatever was pending.
      if (!prioritize) {
         pendingRequest = request;
         return;
      }

      showAttention(request);
      pendingRequest = null;
   }

   private void showAttention(StatusMessage request) {
      WindowConfigurer current = controller;
      AttentionSurface surface = current == null ? null : current.getSurface();
      AttentionQueue queue = current == null ? null : current.getQueue();

      // reuse the open window when it can take another message, otherwise open a new one
      if (current != null && !current.isClosed() && surface != null && queue != null) {
         queue.add(request);
      } else {
         current = WindowConfigurer.create(owner, request);
         surface = current.getSurface();
         controller = current;
      }

      // If the configurer exposes no surface, the request is not displayed.
      if (surface == null) {
         return;
      }
      surface.setMessage(request.message);
      surface.setSplash(request.splash);
      surface.display();
   }

   private void flushPending() {
      if (destroyed.get()) {
         return;
      }
      StatusMessage request = pendingRequest;
      pendingRequest = null;
      if (request != null) {
         showAttention(request);
      }

      startTimer.restart();
   }

   private void onStateUpdate(State update) {
      if (destroyed.get()) {
         return;
      }
      showMessage(label + ":" + " " + update, false, true, false);
   }
}
