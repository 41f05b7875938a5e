/*
 * Creates, updates, deletes and renames an account's investment model through the client's model
 * events, and reports results back through a notify queue. queueCreate and queueUpdate post a
 * CreateTask or UpdateTask, either on the supplied queue or on a queue this builder creates lazily
 * from the client's notify queues. Server callbacks turn each outcome into either the original
 * model or a Model2 carrying the error message, and post it as a ModelResultEvent to the builder's
 * own notify queue. destroy removes that queue's listener once. renameModel is a separate static
 * path that reports through a sink instead of the queue.
 */
package feature.partitions;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import jalrotor.models.ModelNameChange;

import jclient.ClientContext;
import jclient.action.ActionQueue;

import ixnorel.CellLabel;

import jfix.ContractInfo2;

import talnozo.Fraction;

import jutils.Sink;
import jutils.StringUtils;
import jutils.thread.TaskCallable;
import jutils.thread.TaskFuture;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.trader.common.Disposable;

public class InvestmentModelBuilder implements Disposable {
   private static final Logger logger;
   private final Model2 model;
   private final InvestmentModelAction action;
   /**
    * Set only by the position constructor; it is null for builders made with a model callback.
    */
   private final Fraction fraction;
   /**
    * Set only by the first constructor. It is passed with every result event, so builders from the
    * second constructor post events with a null callback.
    */
   private final Sink<Model2> callback;
   private final Sink<ModelTransfer> positionCallback;
   /**
    * Makes destroy take effect once, even if it is called repeatedly or from several threads.
    */
   private final AtomicBoolean destroyed = new AtomicBoolean();
   /**
    * Result callbacks post only to this field and skip posting while it is null; it is set only
    * when getNotifyQueue has to create a queue.
    */
   private TaskFuture<Object> notifyQueue;
   /**
    * The listener handed to createQueue; destroy removes the queue through it.
    */
   private ActionQueue<Object> queueListener;
   private final TaskCallable<Object> queueSource = new QueueSupplier();
   private String previousModelName;

   private static ClientContext getClient() {
      return ClientContext.getInstance();
   }

   public InvestmentModelBuilder(Model2 model, InvestmentModelAction action, Sink<Model2> callback) {
      this.model = model;
      this.action = action;
      this.fraction = null;
      this.callback = callback;
      this.positionCallback = null;
   }

   public InvestmentModelBuilder(Model2 model, InvestmentModelAction action, Fraction fraction, Sink<ModelTransfer> positionCallback) {
      this.model = model;
      this.action = action;
      this.fraction = fraction;
      this.positionCallback = positionCallback;
      this.callback = null;
   }

   /**
    * With a null guard, a missing queue logs an error and nothing is posted; otherwise a
    * CreateTask goes on the chosen queue.
    */
   public void queueCreate(TaskFuture queue) {
      int[] guard = Model2.getGuard();
      TaskFuture obtained = this.getNotifyQueue(queue);
      int[] flow = guard;
      TaskFuture target = obtained;
      if (flow == null) {
         if (target == null) {
            StringUtils.logError("Unable to obtain or create notify queue");
            return;
         }
         target = obtained;
      }
      target.post(new CreateTask(this));
      if (flow == null) {
         return;
      }
      StringUtils.logError("Unable to obtain or create notify queue");
   }

   public void queueUpdate(TaskFuture queue) {
      int[] guard = Model2.getGuard();
      TaskFuture obtained = this.getNotifyQueue(queue);
      int[] flow = guard;
      TaskFuture target = obtained;
      if (flow == null) {
         if (target == null) {
            StringUtils.logError("Unable to obtain or create notify queue");
            return;
         }
         target = obtained;
      }
      target.post(new UpdateTask(this));
      if (flow == null) {
         return;
      }
      StringUtils.logError("Unable to obtain or create notify queue");
   }

   /**
    * A non-null queue is returned as-is and is not stored. For a null queue, the builder's own
    * queue is created on first use and reused afterwards, so repeated null calls share one queue
    * and one listener.
    */
   private TaskFuture<Object> getNotifyQueue(TaskFuture<Object> queue) {
      int[] guard = Model2.getGuard();
      TaskFuture candidate = queue;
      int[] flow = guard;
      TaskFuture result = candidate;
      if (flow == null) {
         if (result == null) {
            TaskFuture existing = this.notifyQueue;
            if (flow == null) {
               if (existing == null) {
                  this.notifyQueue = getClient().getNotifyQueues().createQueue(this.queueListener = new NotifyQueueFactory(this));
               }
               existing = this.notifyQueue;
            }
            candidate = existing;
         }
         result = candidate;
      }
      return result;
   }

   @Override
   public void destroy() {
      int[] guard = Model2.getGuard();
      InvestmentModelBuilder self = this;
      if (guard == null) {
         // compareAndSet lets only the first caller through; later calls return without touching
         // the queue.
         if (!self.destroyed.compareAndSet(false, true)) {
            return;
         }
         self = this;
      }
      if (self.notifyQueue != null) {
         getClient().getNotifyQueues().removeQueue(this.queueListener);
      }
      // Cleared so that callbacks arriving after destroy find no queue and post nothing.
      this.notifyQueue = null;
   }

   private void buildModel() {
      int[] guard = Model2.getGuard();
      ClientContext client = getClient();
      if (guard == null) {
         // A live client creates the model by account key and model key and reports through
         // onCreateError, skipping the local name change and its rollback.
         if (client.isLive()) {
            getClient().getEventBus().getModelEvents().createModelByName(this.model.getAccount().getKey(), this.model.getKey(), this::onCreateError);
            if (guard == null) {
               return;
            }
         }
         client = getClient();
      }
      // Otherwise the name is first set locally on the account's ContractInfo2, and the old name
      // is kept in previousModelName so onCreateResult can restore it if creation fails. With no
      // ContractInfo2, the create request is still sent.
      ContractInfo2 info = client.getAccountData().getContractInfo(this.model.getAccount().getId());
      ContractInfo2 target = info;
      apply: {
         if (guard == null) {
            if (target == null) {
               break apply;
            }
            target = info;
         }
         this.previousModelName = target.getModelName(this.model.getAccount().getKey());
         target.apply(new ModelNameChange(this.model.getAccount().getKey(), this.model.getKey(), null));
      }
      // info may be null here; onCreateResult checks it before rolling back.
      getClient().getEventBus().getModelEvents().createModel(this.model.getAccount(), (Consumer<Exception>) error -> this.onCreateResult(info, error));
   }

   private void subscribeDeletion() {
      getClient().getEventBus().getModelEvents().deleteModel(this.model.getAccount(), this::onDeleteResult);
   }

   /**
    * Non-model accounts and blank names get null from the sink at once. Otherwise the name is
    * applied locally and sent as an update, and onRenameResult later feeds the sink. A missing
    * ContractInfo2 is logged and also yields null.
    */
   public static final void renameModel(Model2 model, String name, Sink<Model2> sink) {
      int[] guard = Model2.getGuard();
      boolean check = model.getAccount().isModel();
      if (guard == null) {
         if (!check) {
            logger.info("Invalid call to InvestmentModelBuilder.renameInvestmentModel() for a non-model {}", model.getAccount());
            sink.accept(null);
            return;
         }
         check = StringUtils.isBlank(name);
      }
      if (check) {
         sink.accept(null);
         if (guard == null) {
            return;
         }
      }
      ContractInfo2 info = getClient().getAccountData().getContractInfo(model.getAccount().getId());
      if (guard == null) {
         if (info != null) {
            // the new name is applied locally first and reverted if the update fails
            String oldName = info.getModelName(model.getAccount().getKey());
            info.apply(new ModelNameChange(model.getAccount().getKey(), name, null));
            getClient().getEventBus().getModelEvents().updateModel(model.getAccount(), (Consumer<Exception>) error -> onRenameResult(model, name, info, oldName, sink, error));
            if (guard == null) {
               return;
            }
         }
         logger.info("Error in InvestmentModelBuilder.renameInvestmentModel() - unable to obtain AccountData for {}",
               model.getAccount());
      }
      sink.accept(null);
   }

   /**
    * On success, the model takes the new name before the sink sees it. On failure, the local name
    * reverts to oldName and the sink still receives the model with its name unchanged, so a
    * non-null result alone does not show that the rename worked.
    */
   private static void onRenameResult(Model2 model, String name, ContractInfo2 info, String oldName, Sink sink, Exception error) {
      int[] guard = Model2.getGuard();
      if (guard == null) {
         if (error == null) {
            model.setName(name);
            sink.accept(model);
            return;
         }
         logger.info("Error in InvestmentModelBuilder.renameInvestmentModel() - unable to update model name for {} name={}; exception={}",
               model.getAccount(), name, error.toString());
         info.apply(new ModelNameChange(model.getAccount().getKey(), oldName, null));
      }
      if (guard != null) {
         model.setName(name);
      }
      sink.accept(model);
   }

   /**
    * A null error posts the builder's own model. An error posts a new Model2 for the same account
    * whose list holds one CellLabel built from the error message.
    */
   private void onDeleteResult(Exception error) {
      int[] guard = Model2.getGuard();
      if (error != null) {
         logger.info("InvestmentModelBuilder: exception deleting model: account={}, exception={}", this.model.getAccount(),
               error.toString());
      }
      TaskFuture queue = this.notifyQueue;
      if (queue != null) {
         Exception failure = error;
         Model2 result;
         build: {
            if (guard == null) {
               if (failure == null) {
                  result = this.model;
                  if (guard == null) {
                     break build;
                  }
               }
               failure = error;
            }
            CellLabel label = CellLabel.of(failure.getMessage());
            result = new Model2(this.model.getAccount(), StringUtils.toList(new CellLabel[]{label}));
         }
         queue.post(new ModelResultEvent(result, this.callback));
      }
   }

   private void onCreateResult(ContractInfo2 info, Exception error) {
      int[] guard = Model2.getGuard();
      if (error != null) {
         logger.info("InvestmentModelBuilder: exception creating model: account={}, exception={}", this.model.getAccount(),
               error.toString());
      }
      // The local rename made in buildModel is undone only when there was an error and a
      // ContractInfo2 to undo it on.
      if (info != null && error != null) {
         info.apply(new ModelNameChange(this.model.getAccount().getKey(), this.previousModelName, null));
      }
      TaskFuture queue = this.notifyQueue;
      if (queue != null) {
         Exception failure = error;
         Model2 result;
         build: {
            if (guard == null) {
               if (failure == null) {
                  result = this.model;
                  if (guard == null) {
                     break build;
                  }
               }
               failure = error;
            }
            CellLabel label = CellLabel.of(failure.getMessage());
            result = new Model2(this.model.getAccount(), StringUtils.toList(new CellLabel[]{label}));
         }
         queue.post(new ModelResultEvent(result, this.callback));
      }
   }

   /**
    * Callback for the live-client branch of buildModel; it posts results the same way as
    * onCreateResult but has no local rename to undo.
    */
   private void onCreateError(Exception error) {
      int[] guard = Model2.getGuard();
      if (error != null) {
         logger.info("InvestmentModelBuilder: exception creating model: account={}, exception={}", this.model.getAccount(),
               error.toString());
      }
      TaskFuture queue = this.notifyQueue;
      if (queue != null) {
         Exception failure = error;
         Model2 result;
         build: {
            if (guard == null) {
               if (failure == null) {
                  result = this.model;
                  if (guard == null) {
                     break build;
                  }
               }
               failure = error;
            }
            CellLabel label = CellLabel.of(failure.getMessage());
            result = new Model2(this.model.getAccount(), StringUtils.toList(new CellLabel[]{label}));
         }
         queue.post(new ModelResultEvent(result, this.callback));
      }
   }

   /**
    * Package-level entry points to the private build and delete calls and to the queue source.
    */
   static void triggerBuild(InvestmentModelBuilder builder) {
      builder.buildModel();
   }

   static void triggerSubscribe(InvestmentModelBuilder builder) {
      builder.subscribeDeletion();
   }

   static TaskCallable getQueueSource(InvestmentModelBuilder builder) {
      return builder.queueSource;
   }

   static {
      logger = LogManager.getLogger(InvestmentModelBuilder.class);
   }
}
