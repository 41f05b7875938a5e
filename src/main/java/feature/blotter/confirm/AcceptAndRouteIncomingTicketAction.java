/*
 * Accepts an incoming NEW ticket question and routes it with multi-ticket route settings. Clicking
 * a row validates the stored settings against the parent order's quantity or percentage, the
 * full-route requirement and the destination. A valid setup routes at once; otherwise a modal
 * dialog shows the routing panel, and its OK button validates an edited copy before routing.
 * Batches skip validation and route every BlotterQuestion with the stored settings. Routing
 * attaches the settings to the order, runs the order adjuster, then answers YES_AND_ROUTE.
 */
package feature.blotter.confirm;

import feature.destination.DestinationType;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import jclient.ComponentFinder;
import jclient.Order;

import jfix.ColumnFilter;

import pelbetec.RouteSettingsProvider;
import pelbetec.ServerMessage;
import pelbetec.order.DestinationSettings;

import belvalio.BlotterSettings2;
import belvalio.RouteMultipleTicketsSettings;

import veldaren.BaseDialog;
import veldaren.TextButton;
import veldaren.question.QuestionBatch;
import veldaren.question.QuestionItem;
import veldaren.question.Question$Answer;

import jutils.ColumnSelection;
import jutils.Quantity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ValidationException;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

import trader.order.OrderUtilities$ValidationErrorMessage$ErrorType;
import trader.order.ValidationResult;

public class AcceptAndRouteIncomingTicketAction extends IncomingTicketAction implements RouteSettingsProvider {
   private static final Logger logger = LogManager.getLogger(AcceptAndRouteIncomingTicketAction.class);
   /**
    * Settings used for direct and batch routing; the dialog path edits a copy instead, so
    * cancelling or failing leaves this object as it was.
    */
   private RouteMultipleTicketsSettings m_setting = new RouteMultipleTicketsSettings();
   /**
    * Created on first request and reused by later dialogs, reloaded from this provider each time
    * it is handed out.
    */
   private transient ServerMessage routingPanel;
   /**
    * Starts unbounded and is overwritten by every getRoutingPanel call, so getTicketLimit reports
    * the last limit passed in.
    */
   private transient int ticketLimit = Integer.MAX_VALUE;

   private BlotterQuestion.TYPE newQuestionType() {
      return BlotterQuestion.TYPE.NEW;
   }

   @Override
   public RouteMultipleTicketsSettings getSettings() {
      return this.m_setting;
   }

   @Override
   public boolean isRouteEnabled() {
      return true;
   }

   @Override
   public int getTicketLimit() {
      return this.ticketLimit;
   }

   public AcceptAndRouteIncomingTicketAction() {
      super(Tags.ACCEPT_AND_ROUTE);
   }

   /**
    * Recreates the settings if they are null, so getSettings never returns null after init.
    */
   @Override
   public void init() {
      super.init();
      String marker = BlotterQuestion.marker();
      if (this.m_setting == null || marker == null) {
         this.m_setting = new RouteMultipleTicketsSettings();
      }
   }

   /**
    * Only ConfirmRow targets are handled; the ticket passed on is null when the row has no ticket
    * view.
    */
   @Override
   public void performAction(Object target, JComponent component) {
      String marker = BlotterQuestion.marker();
      if (target instanceof ConfirmRow || marker == null) {
         ConfirmRow row = (ConfirmRow)target;
         ConfirmTicket t = row.getTicketView() == null && marker != null ? null : row.getTicketView().getTicket();
         this.processQuestion(row.getQuestion(), t);
      }
   }

   /**
    * Only NEW questions are processed. When validation fails the dialog takes over and this method
    * returns, so routing then happens only from the dialog's OK button.
    */
   private void processQuestion(BlotterQuestion question, ConfirmTicket ticket) {
      String marker = BlotterQuestion.marker();
      if (question != null || marker == null) {
         if (question.getType() == BlotterQuestion.TYPE.NEW || marker == null) {
            Tag errorField = validateRouting(question.getOrder(), this.getSettings());
            if (errorField != null) {
               this.showRouteDialog(question, ticket);
               if (marker != null) {
                  return;
               }
            }

            this.routeAndAccept(question, ticket, this.getSettings());
         }
      }
   }

   /**
    * The dialog is modal, so setVisible blocks until OK succeeds or Cancel disposes it. Cancel
    * leaves the question unanswered. With no ticket the dialog has no parent window and is centred
    * relative to nothing.
    */
   private void showRouteDialog(final BlotterQuestion question, final ConfirmTicket t) {
      Window parent = t == null ? null : ComponentFinder.findAncestor(Window.class, t.getContainer(), true);
      String marker = BlotterQuestion.marker();
      BaseDialog dialog = new BaseDialog(parent, this.getTitle());
      dialog.setModal(true);
      dialog.setLayout(new BorderLayout());
      final ServerMessage settingsPanel = this.getRoutingPanel(this.ticketLimit);
      dialog.add(settingsPanel, "Center");
      JButton btnOk = new TextButton(Tags.OK.getText());
      btnOk.addActionListener(event -> AcceptAndRouteIncomingTicketAction.this.applyAndRoute(settingsPanel, question, dialog, t, event));
      JButton btnCancel = new TextButton(Tags.CANCEL.getText());
      btnCancel.addActionListener(ev -> closeDialog(dialog, ev));
      JPanel panel = new JPanel();
      panel.add(btnOk);
      panel.add(btnCancel);
      dialog.add(panel, "Last");
      dialog.pack();
      Container parent1 = t == null ? null : t.getContainer();
      if (marker != null && parent1 == null) {
         parent1 = parent;
      }

      dialog.setLocationRelativeTo(parent1);
      dialog.setVisible(true);
   }

   /**
    * Runs three checks in order and returns the tag of the last one that fails, because each
    * failure overwrites errorField. For example, a quantity of 500 on a parent of size 300 yields
    * PARENT_QUANTITY_EXCEEDED, but if the destination is also missing the result is
    * INVALID_DESTINATION. Null means the settings are usable.
    */
   public static Tag validateRouting(Order parentOrder, RouteMultipleTicketsSettings orderConfig) {
      Tag errorField = null;
      String marker = BlotterQuestion.marker();
      ColumnFilter destination = ColumnFilter.lookup(parentOrder.getDestination());
      BlotterSettings2 blotterSettings = orderConfig.getBlotterSettings();
      boolean percentOfOrder = blotterSettings.isPercentOfOrder();
      // Quantity mode applies when neither percent flag is set; a quantity of Integer.MAX_VALUE is
      // rejected, as is one larger than the parent's size.
      if (marker != null && !percentOfOrder && !blotterSettings.isPercentOfRemaining()) {
         if (blotterSettings.getQuantity() == Integer.MAX_VALUE) {
            errorField = Tags.INVALID_QUANTITY;
         } else if (Quantity.of(blotterSettings.getQuantity()).isGreaterThan(parentOrder.getSize().getValue())) {
            errorField = Tags.PARENT_QUANTITY_EXCEEDED;
         }
      } else {
         // Percent of order takes priority over percent of remaining; the value must lie in (0,
         // 100], so 0 and 150 fail while 100 passes.
         double amount = blotterSettings.isPercentOfOrder() ? blotterSettings.getPercentOfOrder() : blotterSettings.getPercentOfRemaining();
         if (amount > Double.MAX_VALUE || marker != null && (amount == Double.MAX_VALUE || amount <= 0.0 || amount > 100.0)) {
            errorField = Tags.INVALID_PERCENTAGE;
         }
      }

      // when the whole parent has to be routed, the split must cover it completely
      boolean allToOne = client().features().isFullRouteRequired();
      if (allToOne && (marker == null || parentOrder.getAttributes().isFullRouteApplicable())) {
         boolean percentMode = marker == null || blotterSettings.isPercentOfOrder() || blotterSettings.isPercentOfRemaining();
         if (percentMode) {
            double amount = blotterSettings.isPercentOfOrder() ? blotterSettings.getPercentOfOrder() : blotterSettings.getPercentOfRemaining();
            if (amount != 100.0) {
               errorField = Tags.INVALID_PERCENTAGE;
            }
         }

         if ((!percentMode || marker == null) && blotterSettings.getQuantity() != parentOrder.getSize().intValue()) {
            errorField = Tags.INVALID_QUANTITY;
         }
      }

      // Settings are keyed by the ColumnFilter found for the parent's destination; no entry, or an
      // entry of type FAKE, gives INVALID_DESTINATION.
      Map<ColumnFilter, DestinationSettings> destinations = orderConfig.getDestinationSettings();
      DestinationSettings destinationSettings;
      if (destination == null) {
         destinationSettings = null;
      } else if (marker != null) {
         destinationSettings = destinations == null ? null : destinations.get(destination);
      } else {
         destinationSettings = (DestinationSettings)(Object)destinations;
      }

      boolean isReleasable = marker != null && destinationSettings == null || destinationSettings.getType() == DestinationType.FAKE;
      if (isReleasable) {
         errorField = Tags.INVALID_DESTINATION;
      }

      return errorField;
   }

   /**
    * Turns the validation tag into a ValidationResult: PARENT_QUANTITY_EXCEEDED is reported as a
    * PARENT_VIOLATION, any other tag as GENERAL, and a valid setup gives an empty result.
    */
   public static ValidationResult buildValidationError(Order parentOrder, RouteMultipleTicketsSettings settings) {
      Tag errorCode = validateRouting(parentOrder, settings);
      String marker = BlotterQuestion.marker();
      ValidationResult validationError = new ValidationResult();
      if (marker != null && errorCode == Tags.PARENT_QUANTITY_EXCEEDED) {
         validationError.add(OrderUtilities$ValidationErrorMessage$ErrorType.PARENT_VIOLATION, errorCode.getText());
         return validationError;
      }

      if (errorCode != null) {
         validationError.add(OrderUtilities$ValidationErrorMessage$ErrorType.GENERAL, errorCode.getText());
      }

      return validationError;
   }

   /**
    * Same quantity, percentage and destination checks as validateRouting but without a parent
    * order, so there is no parent-size or full-route check; a quantity of 500 passes here whatever
    * the parent size.
    */
   private static Tag validateDestination(ColumnFilter destination, RouteMultipleTicketsSettings settings) {
      String marker = BlotterQuestion.marker();
      Tag errorField = null;
      BlotterSettings2 blotterSettings = settings.getBlotterSettings();
      boolean percentOfOrder = blotterSettings.isPercentOfOrder();
      if (marker != null && !percentOfOrder && !blotterSettings.isPercentOfRemaining()) {
         if (blotterSettings.getQuantity() == Integer.MAX_VALUE) {
            errorField = Tags.INVALID_QUANTITY;
         }
      } else {
         double amount = blotterSettings.isPercentOfOrder() ? blotterSettings.getPercentOfOrder() : blotterSettings.getPercentOfRemaining();
         if (amount > Double.MAX_VALUE || marker != null && (amount == Double.MAX_VALUE || amount <= 0.0 || amount > 100.0)) {
            errorField = Tags.INVALID_PERCENTAGE;
         }
      }

      Map<ColumnFilter, DestinationSettings> destinations = settings.getDestinationSettings();
      DestinationSettings destinationSettings;
      if (destination == null) {
         destinationSettings = null;
      } else if (marker != null) {
         destinationSettings = destinations == null ? null : destinations.get(destination);
      } else {
         destinationSettings = (DestinationSettings)(Object)destinations;
      }

      boolean isReleasable = marker != null && destinationSettings == null || destinationSettings.getType() == DestinationType.FAKE;
      if (isReleasable) {
         errorField = Tags.INVALID_DESTINATION;
      }

      return errorField;
   }

   /**
    * Records the limit, then loads the shared panel from this provider so it shows the current
    * settings.
    */
   public ServerMessage getRoutingPanel(int ticketLimit) {
      String marker = BlotterQuestion.marker();
      this.ticketLimit = ticketLimit;
      if (marker != null) {
         if (this.routingPanel == null) {
            this.routingPanel = new ServerMessage();
         }

         this.routingPanel.load(this);
      }

      return this.routingPanel;
   }

   /**
    * For a ServerMessage panel the panel's values are stored through this provider first and then
    * validated against the DEFAULT destination filter; any error becomes a ValidationException
    * carrying the tag's text. Other panel types return false.
    */
   @Override
   public boolean validatePanel(JPanel panel) throws ValidationException {
      String marker = BlotterQuestion.marker();
      boolean valid = false;
      if (marker == null) {
         return panel instanceof ServerMessage;
      }

      if (panel instanceof ServerMessage) {
         ((ServerMessage)panel).store(this);
         RouteMultipleTicketsSettings currentSettings = this.getSettings();
         Tag errorCode = validateDestination(ColumnFilter.DEFAULT, currentSettings);
         if (errorCode != null) {
            throw new ValidationException(errorCode.getText(), panel);
         }

         valid = true;
      }

      return valid;
   }

   @Override
   public JPanel createPanel(int ticketLimit) {
      return this.getRoutingPanel(ticketLimit);
   }

   /**
    * True only for a ConfirmRow whose question is of type NEW.
    */
   @Override
   public boolean appliesTo(Object target) {
      String marker = BlotterQuestion.marker();
      if (!(target instanceof ConfirmRow) && marker != null) {
         return false;
      } else {
         return ((ConfirmRow)target).getQuestion().getType() == this.newQuestionType() ? true : false;
      }
   }

   /**
    * The settings are attached to the order before adjusting and answering, so the adjusted order
    * and the answer both see them.
    */
   private void routeAndAccept(BlotterQuestion question, ConfirmTicket t, RouteMultipleTicketsSettings settings) {
      question.getOrder().getAttributes().setRouteSettings(settings);
      question.setAdjustedOrder(this.getOrderAdjuster().adjust(question.getOrder(), t == null ? null : t.getComponent()));
      question.answer(Question$Answer.YES_AND_ROUTE, t);
   }

   /**
    * Items that are not BlotterQuestions are skipped; each remaining question is routed with the
    * stored settings, without validation or a dialog.
    */
   @Override
   public void handleQuestions(QuestionBatch questions, ConfirmTicket t, Window source) {
      questions.getItems()
         .stream()
         .filter(AcceptAndRouteIncomingTicketAction::isTicketQuestion)
         .map(AcceptAndRouteIncomingTicketAction::asTicketQuestion)
         .forEach(question -> this.routeQuestion(t, question));
   }

   private void routeQuestion(ConfirmTicket t, BlotterQuestion question) {
      this.routeAndAccept(question, t, this.getSettings());
   }

   private static BlotterQuestion asTicketQuestion(QuestionItem q) {
      return (BlotterQuestion)q;
   }

   private static boolean isTicketQuestion(QuestionItem q) {
      return q instanceof BlotterQuestion;
   }

   /**
    * True only for a non-empty batch whose items are all NEW BlotterQuestions: [NEW, NEW] gives
    * true, [NEW, CANCEL] gives false and an empty batch gives false.
    */
   @Override
   public boolean hasNewQuestion(QuestionBatch incomingChanges) {
      String marker = BlotterQuestion.marker();
      boolean pageStatus = incomingChanges.isEmpty();
      if (marker != null) {
         pageStatus = !pageStatus;
      }

      for (QuestionItem question : incomingChanges) {
         boolean newQuestionAdded = question instanceof BlotterQuestion;
         if (marker == null) {
            return newQuestionAdded;
         }

         if (!newQuestionAdded || ((BlotterQuestion)question).getType() != this.newQuestionType()) {
            pageStatus = false;
            break;
         }
      }

      return pageStatus;
   }

   private static void closeDialog(BaseDialog dialog, ActionEvent event) {
      dialog.dispose();
   }

   /**
    * Edits a copy marked not to be saved as default, so the dialog never changes the stored
    * settings. On success the dialog closes before routing; a validation tag or
    * ValidationException is shown in the open dialog, and any other exception is only logged,
    * leaving the dialog open.
    */
   private void applyAndRoute(ServerMessage settingsPanel, BlotterQuestion question, BaseDialog dialog, ConfirmTicket t, ActionEvent ev) {
      String marker = BlotterQuestion.marker();

      try {
         RouteMultipleTicketsSettings orderConfig = this.getSettings().copy();
         orderConfig.setSaveAsDefault(false);
         settingsPanel.applyTo(orderConfig);
         Tag errorField = validateRouting(question.getOrder(), orderConfig);
         if (marker != null && errorField == null) {
            dialog.dispose();
            this.routeAndAccept(question, t, orderConfig);
            return;
         }

         ColumnSelection.showError(dialog, errorField);
      } catch (ValidationException e) {
         e.show(dialog);
      } catch (Exception ex) {
         logger.warn("Error updating blotter settings from panel/creating orders");
      }
   }
}
