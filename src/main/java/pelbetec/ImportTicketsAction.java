/*
 * Loads order tickets from a file the user picks. perform passes the enclosing Window2 and the
 * blotter font to importTickets. importTickets parses the file into one BasketHandler per ticket,
 * fills an OrderCreator from each, and starts an asynchronous contract lookup by one of three
 * routes. A resolved contract flows through onContractRestored into order creation and then
 * onOrderCreated. Every ticket callback shares one AtomicInteger and the parseResult future held
 * by the ContractsFiller; that future completes when the count equals the number of handlers,
 * whether each ticket was skipped, unresolved or turned into an order.
 */
package pelbetec;

import feature.blotter.ComparatorFactory;
import feature.blotter.entry.OrderEntryDefaults;
import feature.font.FontType;

import norrivio.attribs.blotter.ReceiptTime;
import norrivio.attribs.ticketownership.ManualOrderTime;

import java.awt.Component;
import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFileChooser;

import tordenex.ActionContext;
import tordenex.BasketHandler;
import tordenex.Basket$ParsingConfig;
import tordenex.ComboResolver;
import tordenex.ContractsFiller;
import tordenex.OrderTypeFilter;

import jclient.ApplicationMode;
import jclient.BaseWindow;
import jclient.ClientContext;
import jclient.ComponentFinder;
import jclient.Contract2;
import jclient.ContractRequest;
import jclient.Order;
import jclient.OrderCreator;
import jclient.PortfolioTableListener;
import jclient.Window2;

import jfix.ColumnFilter;
import jfix.ContractSpec;

import syvivio.OrderType;

import jsecdef.SecdefResponse;

import belvalio.Settings;

import veldaren.FileChooser;

import jutils.CalendarDate;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.order.OrderKind;
import trader.order.OrderNotice;
import trader.order.OrderOptions;
import trader.order.OrderOptionsChain;

/**
 * Imports order tickets from a CSV file into the blotter.
 */
public class ImportTicketsAction extends HotkeyAction {
    private static final Logger LOG = LogManager.getLogger(ImportTicketsAction.class);

    /**
     * Built from a method reference to TICKET_EXCLUDED.contains, so test(type) is true exactly
     * when that set holds the order type.
     */
    private static final OrderTypeFilter excludedOrderTypes = OrderType.TICKET_EXCLUDED::contains;

    public ImportTicketsAction() {
        super(Tags.IMPORT_TICKETS, Tags.IMPORT_TICKETS, ApplicationMode.TRADING);
    }

    @Override
    public void perform(ClientContext context, Component source) throws ActionException {
        importTickets(source, ComponentFinder.find(Window2.class, source, false), FontType.BLOTTER.font());
    }

    public static void importTickets(Component source, Window2 ticketWindow, Font ticketFont) {
        FileChooser chooser = new FileChooser(Settings.getDirectory());
        // set path to file
        String lastLoadedFileName = client().userData().ticketImport().getLastFile();
        // With no remembered file, the chooser starts at blotter_tickets.csv under the settings
        // path.
        if (StringUtils.isEmpty(lastLoadedFileName)) {
            lastLoadedFileName = Settings.getPath("blotter_tickets.csv");
        }
        chooser.setSelectedFile(new File(lastLoadedFileName));

        ComponentUtils.applyFont(ticketFont, chooser);
        int result = chooser.showOpenDialog(source);
        String rawData;
        // A null selection becomes an empty path, so the check below needs both an approved dialog
        // and a non-empty path before importing.
        if (chooser.getSelectedFile() == null) {
            rawData = "";
        } else {
            rawData = chooser.getSelectedFile().getAbsolutePath();
        }
        if (result == JFileChooser.APPROVE_OPTION && rawData.length() != 0) {
            ActionContext ticketImportContext = new ActionContext();
            ticketImportContext.setFileName(rawData);
            ticketImportContext.setSizeFactor(1.0f);
            ticketImportContext.setCheckBypass(false);
            // parse the tickets
            OrderOptions options = null;
            // Counts tickets that are done, whether skipped or with their order created. Every
            // ticket's callback shares and increments this counter.
            AtomicInteger handledTickets = new AtomicInteger();
            // Completed once the count reaches the number of handlers. The filler holds this
            // future.
            CompletableFuture<Void> parseResult = new CompletableFuture<>();
            ContractsFiller contractsFiller = new ContractsFiller(parseResult);
            ArrayList<BasketHandler> handlers = ticketImportContext.parse(ticketWindow, EnumSet.of(Basket$ParsingConfig.MustHaveAccount));
            // A null parse result still stores the chosen file as the last one, but no tickets are
            // processed.
            if (handlers == null) {
                client().userData().ticketImport().setLastFile(rawData);
                return;
            }
            for (BasketHandler handler : handlers) {
                options = null;
                OrderCreator creator = new OrderCreator(OrderKind.TICKET);
                handler.prepare();
                handler.fill(creator);
                // A skipped ticket must still be counted. Otherwise the handled count could never
                // reach handlers.size() and parseResult would stay incomplete.
                if (excludedOrderTypes.test(creator.getOrderType())) {
                    LOG.info("ignored order type not allowed for ticket {}", creator.getOrderType());
                    if (handledTickets.incrementAndGet() == handlers.size()) {
                        parseResult.complete(null);
                    }
                    continue;
                }
                // Tickets that are not marked as client-account orders have the default-account
                // flag cleared.
                boolean defauldToClientAccount = creator.attributes().isClientAccount();
                if (!defauldToClientAccount) {
                    creator.attributes().setDefaultAccount(false);
                }
                boolean keepTicketTimes = client().settings().keepTicketTimes();
                // Unless ticket times are kept, the order is marked as a ticket. If it has a
                // manual order time and a receipt time, the receipt time is reset to now and a
                // notice dialog is queued for that order. If it has a manual order time but no
                // receipt time, the receipt time is taken from the manual order time and the
                // manual attribute is dropped.
                if (!keepTicketTimes) {
                    creator.attributes().setTicket(true);
                    if (creator.attributes().getManualOrderTime() != null) {
                        CalendarDate dateFilter = creator.attributes().getReceiptTime();
                        if (dateFilter != null) {
                            creator.attributes().setReceiptTime(new CalendarDate());
                            // The options chain is reset at the start of each ticket, so it only
                            // applies to this ticket.
                            options = OrderOptionsChain.append(options, (order, notice) -> {
                                showOrderNotice(source, order, notice);
                            });
                        } else {
                            creator.attributes().setReceiptTime(creator.attributes().getManualOrderTime());
                            creator.attributes().remove(ManualOrderTime.class);
                        }
                    }
                    // The selected account is applied whether or not ticket times are kept.
                    ComparatorFactory.applyAccount(creator, client().accounts().getSelected().getId());
                } else {
                    ComparatorFactory.applyAccount(creator, client().accounts().getSelected().getId());
                }
                creator.setImported(true);

                ContractRequest request = new ContractRequest(handler);
                // The lambdas below need an effectively final copy, because options is reassigned
                // for every ticket.
                OrderOptions finalOptions = options;

                // Completed by whichever lookup route runs below. Its completion creates this
                // ticket's order unless the contract is invalid.
                CompletableFuture<Contract2> restored = new CompletableFuture<>();
                // The callback carries the shared counter, handler list and future, so every
                // lookup route ends in the same counting and order creation.
                restored.whenComplete((contract, error) -> onContractRestored(creator, finalOptions, contractsFiller, handler, handledTickets, handlers, parseResult, contract, error));

                PortfolioTableListener secDefListener = secDef -> onSecDefLoaded(restored, request, secDef);

                // Tickets with combo legs go through the combo resolver. Otherwise a ticket with a
                // security identifier uses requestContract, and any other ticket asks for a sec
                // def with the request cast to ContractSpec.
                if (ColumnFilter.hasValue(handler.getComboLegs())) {
                    restoreTicket(handler).whenComplete((contract, error) -> onTicketRestored(handler, restored, contract, error));
                } else if (request.hasSecIdentifier()) {
                    client().contractLookup().requestContract(request, ticketWindow, secDefListener);
                } else {
                    client().contractLookup().requestSecDef((ContractSpec) request, ticketWindow, secDefListener);
                }
            }
            // The file is remembered after every ticket's lookup has been started, so the next
            // import opens at it.
            client().userData().ticketImport().setLastFile(rawData);
        }
    }

    /**
     * Obtain a contract using the information embedded in the ticket
     */
    private static CompletableFuture<Contract2> restoreTicket(BasketHandler ticket) {
        // The returned future is completed either by the callback wrapped around it or directly
        // with Contract2.INVALID below.
        CompletableFuture<Contract2> tmp = new CompletableFuture<>();
        if (ColumnFilter.hasValue(ticket.getComboLegs())) {
            ColumnCategory callback = new ColumnCategory(tmp);
            try {
                new ComboResolver().resolve(callback, ticket.getDescription(), ticket);
            } catch (Exception e) {
                tmp.complete(Contract2.INVALID);
            }
        } else {
            tmp.complete(Contract2.INVALID);
        }
        return tmp;
    }

    /**
     * An invalid combo completes restored with Contract2.INVALID, so this ticket creates no order.
     */
    private static void onTicketRestored(BasketHandler ticket, CompletableFuture<Contract2> restored, Contract2 contract, Throwable error) {
        if (Contract2.isInvalid(contract)) {
            LOG.info("can't restore ticket of invalid combo for {}", ticket.getDescription());
            restored.complete(Contract2.INVALID);
            return;
        }
        restored.complete(contract);
    }

    /**
     * Only the first returned contract is used. An empty response completes restored with
     * Contract2.INVALID, so no order is created.
     */
    private static void onSecDefLoaded(CompletableFuture<Contract2> restored, ContractRequest request, SecdefResponse response) {
        if (response.getContracts().size() > 0) {
            restored.complete(client().contracts().create(response.getContracts().get(0)));
        } else {
            LOG.info("can't restore ticket invalid sec def for {}", request);
            restored.complete(Contract2.INVALID);
        }
    }

    /**
     * Runs when restored completes. With a valid contract it creates this ticket's order and
     * passes the result on to onOrderCreated; otherwise it only counts the ticket as handled.
     */
    private static void onContractRestored(OrderCreator creator, OrderOptions options, ContractsFiller filler, BasketHandler ticket,
                                           AtomicInteger handledTickets, ArrayList<BasketHandler> handlers,
                                           CompletableFuture<Void> parseResult, Contract2 contract, Throwable error) {
        // A lookup error and an invalid contract are treated alike: the ticket counts as handled
        // and no order is created. For example, with 3 tickets of which one is excluded and one
        // unresolved, the single created order brings the count to 3 and completes parseResult.
        if (error != null || Contract2.isInvalid(contract)) {
            if (handledTickets.incrementAndGet() == handlers.size()) {
                parseResult.complete(null);
            }
            return;
        }
        ClientContext.instance().orders().createOrder(contract, creator, (order, notice) -> onOrderCreated(options, filler, ticket, handledTickets, handlers, parseResult, order, notice));
    }

    /**
     * Launched for every created ticket order
     *
     * @param options        the order options
     * @param ticket         current ticket
     * @param handledTickets number of handled tickets so far
     * @param handlers       contracts recipients
     * @param parseResult    future to callback when done
     */
    private static void onOrderCreated(OrderOptions options, ContractsFiller filler, BasketHandler ticket,
                                       AtomicInteger handledTickets, ArrayList<BasketHandler> handlers,
                                       CompletableFuture<Void> parseResult, Order order, OrderNotice notice) {
        // The account is cleared only when the order has a ticket account and that account is
        // marked as overridden.
        if (order.hasTicketAccount()) {
            if (order.isAccountOverridden()) {
                order.attributes().clearAccount();
            }
        }
        // Entry defaults are applied before the options handler and the filler see the order.
        OrderEntryDefaults.apply(order);
        // Options is null unless this ticket had its receipt time reset.
        if (options != null) {
            options.handle(order, notice);
        }
        filler.add(order, ticket);
        // Counted last, so parseResult completes only after this order has been added to the
        // filler.
        int handled = handledTickets.incrementAndGet();
        if (handled == handlers.size()) {
            parseResult.complete(null);
        }
    }

    /**
     * The notice argument is not used; only the order is passed on, and the dialog is handed to
     * StringUtils.invokeLater.
     */
    private static void showOrderNotice(Component source, Order order, OrderNotice notice) {
        StringUtils.invokeLater(() -> showOrderDialog(source, order));
    }

    private static void showOrderDialog(Component source, Order order) {
        // The message fills the TICKET_TIME_NOTICE format with the order description and the
        // labels of the receipt-time and manual-order-time attributes.
        StringUtils.showMessage(source, Tags.TICKET_TIME_NOTICE.format(new String[]{order.getDescription(),
                ReceiptTime.INSTANCE.getLabel().getText(), ManualOrderTime.INSTANCE.getLabel().getText()}));
    }
}
