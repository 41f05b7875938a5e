/*
 * Incoming-ticket action that rewrites a question's reply and then answers it with
 * YES_AND_IMPROVE. The deprecated fields store ids for the order type and for the buy and sell
 * base order, offset value and offset unit. getConfigData turns those ids into enum values with
 * valueWithId, and its apply produces the improved reply. performOn handles a single ConfirmRow,
 * while perform hands a whole QuestionSet to acceptAndImprove. isEnabledFor and isApplicable both
 * depend on the questions' canImprove.
 */
package feature.blotter.confirm;

import java.awt.Window;

import javax.swing.JComponent;

import veldaren.question.QuestionItem;
import veldaren.question.QuestionSet;
import veldaren.question.Question$Answer;

import trader.common.tag.Tags;

public class AcceptAndImproveIncomingTicketAction extends IncomingTicketAction {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults are a MARKET order type, TICKET base orders, AMOUNT offset units and empty offset
     * strings.
     */
    @Deprecated
    private int m_targetOrderType = AcceptAndImproveIncomingTicketConfigData$OType.MARKET.id();

    @Deprecated
    private int m_buyBaseOrder = AcceptAndImproveIncomingTicketConfigData$BaseOrder.TICKET.id();

    @Deprecated
    private String m_buyOffsetValue = "";
    @Deprecated
    private int m_buyOffsetUnit = AcceptAndImproveIncomingTicketConfigData$OffsetUnit.AMOUNT.id();

    @Deprecated
    private int m_sellBaseOrder = AcceptAndImproveIncomingTicketConfigData$BaseOrder.TICKET.id();

    @Deprecated
    private String m_sellOffsetValue = "";
    @Deprecated
    private int m_sellOffsetUnit = AcceptAndImproveIncomingTicketConfigData$OffsetUnit.AMOUNT.id();

    public AcceptAndImproveIncomingTicketAction() {
        super(Tags.ACCEPT_AND_IMPROVE);
    }

    /** The improvement the action's stored settings describe. */
    public AcceptAndImproveIncomingTicketConfigData getConfigData() {
        // A new config object is built on every call, so a change to any field shows up in the
        // next call.
        return new AcceptAndImproveIncomingTicketConfigData(AcceptAndImproveIncomingTicketConfigData$OType.valueWithId(m_targetOrderType),
                AcceptAndImproveIncomingTicketConfigData$BaseOrder.valueWithId(m_buyBaseOrder), m_buyOffsetValue,
                AcceptAndImproveIncomingTicketConfigData$OffsetUnit.valueWithId(m_buyOffsetUnit),
                AcceptAndImproveIncomingTicketConfigData$BaseOrder.valueWithId(m_sellBaseOrder), m_sellOffsetValue,
                AcceptAndImproveIncomingTicketConfigData$OffsetUnit.valueWithId(m_sellOffsetUnit));
    }

    @Override
    public void performOn(Object presentedObject, JComponent sourceComponent) {
        if (BlotterQuestion.flowGuard() == null || presentedObject instanceof ConfirmRow) {
            ConfirmRow row = (ConfirmRow) presentedObject;
            BlotterQuestion question = row.getQuestion();
            // The improved reply is stored before answer() is called, so it is already in place
            // when the question is answered.
            question.setReply(getConfigData().apply(question.getReply(), sourceComponent));
            // A row with no ticket data answers with a null handler rather than throwing.
            final ConfirmTicket handler = row.getTicketData() == null ? null : row.getTicketData().getHandler();
            question.answer(Question$Answer.YES_AND_IMPROVE, handler);
        }
    }

    @Override
    public void perform(QuestionSet selection, ConfirmTicket handler, Window owner) {
        selection.acceptAndImprove(handler, owner);
    }

    @Override
    public boolean isEnabledFor(Object object) {
        if (BlotterQuestion.flowGuard() == null || object instanceof ConfirmRow) {
            // A ConfirmRow is enabled only when its question reports canImprove.
            return ((ConfirmRow) object).getQuestion().canImprove();
        } else {
            return false;
        }
    }

    @Override
    public boolean isApplicable(QuestionSet selection) {
        // Starts true, so an empty selection counts as applicable. An item that is not a
        // BlotterQuestion, or one that cannot improve, sets it false and stops the scan.
        boolean isAcceptable = true;
        for (final QuestionItem iterator : selection) {
            if (BlotterQuestion.flowGuard() == null || iterator instanceof BlotterQuestion) {
                if (!((BlotterQuestion) iterator).canImprove()) {
                    isAcceptable = false;
                    break;
                }
            } else {
                isAcceptable = false;
                break;
            }
            if (BlotterQuestion.flowGuard() == null) {
                break;
            }
        }
        return isAcceptable;
    }

}
