/*
 * Confirmation panel that lays out an order's details in one row of up to four label/value column
 * pairs under an Order details border. buildContent first runs layoutFields, which decides which
 * entries apply and puts each label and value field into a slot. addSlots then arranges the slots,
 * and loadContent later fills the value fields with text using the same attribute checks. Entries
 * beyond four wrap into the same four slots, and spacers keep the columns level. Integer.MAX_VALUE
 * marks an unset percentage or quantity and hides that entry.
 */
package trader.order.confirm;

import norrivio.Attributes;
import norrivio.attribs.SolicitedByIBroker;
import norrivio.attribs.blotter.Solicited;
import norrivio.attribs.cross.CrossOrderBase;

import java.awt.BorderLayout;
import java.text.NumberFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.Order;

import jfix.FixCrossType;
import jfix.FixOpenClose;
import jfix.FixOptionAccount;

import belvalio.OrderSolicitedEnum;

import jutils.PlainDecimalFormat;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

public class OrderConfirmRow extends ConfirmPanelBase {

    /**
     * Number of slot columns; the slot index is the running entry count modulo this value, so the
     * fifth entry stacks under the first.
     */
    private static final int maxSlots = 4;
    /**
     * Formats the percentage with exactly two decimals, for example 25 as 25.00 and 0 as 0.00.
     */
    private static final NumberFormat decimalFormat = new PlainDecimalFormat("###################0.00");

    private final JPanel row = new JPanel();
    private final JPanel labelSlot0 = DescriptionPanelBase.createSlotPanel();
    private final JPanel labelSlot1 = DescriptionPanelBase.createSlotPanel();
    private final JPanel labelSlot2 = DescriptionPanelBase.createSlotPanel();
    private final JPanel labelSlot3 = DescriptionPanelBase.createSlotPanel();

    private final JPanel valueSlot0 = DescriptionPanelBase.createSlotPanel();
    private final JPanel valueSlot1 = DescriptionPanelBase.createSlotPanel();
    private final JPanel valueSlot2 = DescriptionPanelBase.createSlotPanel();
    private final JPanel valueSlot3 = DescriptionPanelBase.createSlotPanel();
    /**
     * Labels are added to valuePanels and value fields to labelPanels; because addSlots places
     * each valueSlot before its labelSlot, every label still appears to the left of its value.
     */
    private final JPanel[] valuePanels = { valueSlot0, valueSlot1, valueSlot2, valueSlot3 };
    private final JPanel[] labelPanels = { labelSlot0, labelSlot1, labelSlot2, labelSlot3 };

    private final JLabel exchangeLabel = Tags.EXCHANGE.createLabel();
    private final JLabel currencyLabel = Tags.CURRENCY.createLabel();
    private final JLabel settlementLabel = Tags.SETTLEMENT.createLabel();
    private final JLabel openCloseLabel = Tags.OPEN_CLOSE.createLabel();
    private final JLabel optionAccountLabel = Tags.OPTION_ACCOUNT.createLabel();
    private final JLabel quantityLabel = Tags.QUANTITY.createLabel();
    private final JLabel priceLabel = Tags.PRICE.createLabel();
    private final JLabel crossTypeLabel = Tags.CROSS_TYPE.createLabel();
    private final JLabel solicitedLabel = Solicited.INSTANCE.getTag().createLabel();
    private final JLabel solicitedByIBrokerLabel = SolicitedByIBroker.INSTANCE.getTag().createLabel();

    private final ValueField exchangeValue = new ValueField();
    private final ValueField currencyValue = new ValueField();
    private final ValueField settlementValue = new ValueField();
    private final ValueField openCloseValue = new ValueField();
    private final ValueField optionAccountValue = new ValueField();
    private final ValueField quantityValue = new ValueField();
    private final ValueField priceValue = new ValueField();
    private final ValueField crossTypeValue = new ValueField();
    private final ValueField solicitedValue = new ValueField();
    private final ValueField solicitedByIBrokerValue = new ValueField();

    @Override
    protected void buildContent() {
        setBorder(ComponentUtils.titledBorder(Tags.ORDER_DETAILS.text()));
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        layoutFields();
        addSlots();
        add(ComponentUtils.wrap(row, BorderLayout.NORTH));
    }

    private void addSlots() {
        row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
        row.add(ComponentUtils.spacer());
        // Each pair is laid out as value slot, spacer, label slot, with spacers around it and
        // horizontal glue between pairs, so extra width goes between the four pairs rather than
        // inside them.
        row.add(valueSlot0);
        row.add(ComponentUtils.spacer());
        row.add(labelSlot0);
        row.add(ComponentUtils.spacer());
        row.add(Box.createHorizontalGlue());
        row.add(valueSlot1);
        row.add(ComponentUtils.spacer());
        row.add(labelSlot1);
        row.add(ComponentUtils.spacer());
        row.add(Box.createHorizontalGlue());
        row.add(valueSlot2);
        row.add(ComponentUtils.spacer());
        row.add(labelSlot2);
        row.add(ComponentUtils.spacer());
        row.add(Box.createHorizontalGlue());
        row.add(valueSlot3);
        row.add(ComponentUtils.spacer());
        row.add(labelSlot3);
        row.add(ComponentUtils.spacer());
    }

    private void layoutFields() {
        final int flow = ConfirmPanelBase.flowFlag();
        int availableSlots = 0;
        // The quantity is resolved once here; with flowFlag nonzero it also decides whether the
        // price entry appears.
        int quantity = resolveQuantity();
        FixCrossType crossType = crossTypeFor(quantity);

        // Adds cross type to the row, if it is cross
        if (flow != 0) {
            // Only primary and secondary crosses get a cross-type entry, and because it is checked
            // first it always takes slot 0.
            if (crossType == FixCrossType.PRIMARY_CROSS || crossType == FixCrossType.SECONDARY_CROSS) {
                valuePanels[availableSlots % maxSlots].add(crossTypeLabel);
                labelPanels[availableSlots % maxSlots].add(crossTypeValue);
                availableSlots++;
            }
        } else {
            availableSlots++;
        }

        String exchange = order().attributes().exchange();
        String currency = exchange;

        if (flow != 0) {
            if (StringUtils.isNotEmpty(exchange)) {
                valuePanels[availableSlots % maxSlots].add(exchangeLabel);
                labelPanels[availableSlots % maxSlots].add(exchangeValue);
                availableSlots++;
            }

            currency = order().attributes().currency();
        }

        boolean showValue = StringUtils.isNotEmpty(currency);

        if (flow != 0) {
            if (showValue) {
                valuePanels[availableSlots % maxSlots].add(currencyLabel);
                labelPanels[availableSlots % maxSlots].add(currencyValue);
                availableSlots++;
            }

            showValue = StringUtils.isNotEmpty(order().attributes().settlement());
        }

        // The order's own settlement wins when it is non-empty; otherwise defaultSettlement is
        // used, and the entry appears only if the chosen value is non-empty.
        String settlement = showValue
            ? order().attributes().settlement()
            : order().attributes().defaultSettlement();

        if (flow != 0) {
            if (StringUtils.isNotEmpty(settlement)) {
                valuePanels[availableSlots % maxSlots].add(settlementLabel);
                labelPanels[availableSlots % maxSlots].add(settlementValue);
                availableSlots++;
            }
        } else {
            availableSlots++;
        }

        // The raw open/close attribute is turned into a string and parsed, so the displayed name
        // comes from FixOpenClose.
        FixOpenClose attr = FixOpenClose.parse(String.valueOf(order().attributes().openClose()));
        // Only with flow nonzero is a null open/close accepted; it yields null and no field is
        // added. An unset code reads as AUTO, whose name is empty.
        String openClose = flow != 0 ? attr == null ? null : attr.displayName()
                                     : attr.displayName();

        if (flow != 0) {
            if (StringUtils.isNotEmpty(openClose)) {
                valuePanels[availableSlots % maxSlots].add(openCloseLabel);
                labelPanels[availableSlots % maxSlots].add(openCloseValue);
                availableSlots++;
            }
        } else {
            availableSlots++;
        }

        FixOptionAccount accountAttr = order().attributes().getOptionAccount();
        // With flowFlag nonzero, an absent option account yields null and adds no entry; otherwise
        // its display name decides.
        String optionAccount = flow != 0 ? accountAttr == null ? null : order().attributes().getOptionAccount().displayName() :
            accountAttr.displayName();

        if (flow != 0) {
            if (StringUtils.isNotEmpty(optionAccount)) {
                valuePanels[availableSlots % maxSlots].add(optionAccountLabel);
                labelPanels[availableSlots % maxSlots].add(optionAccountValue);
                availableSlots++;
            }
        } else {
            availableSlots++;
        }

        OrderSolicitedEnum attrEnum = order().attributes().solicited();

        if (flow != 0) {
            // A solicited entry appears only for OrderSolicitedEnum.YES; any other value adds
            // nothing.
            if (attrEnum == OrderSolicitedEnum.YES) {
                valuePanels[availableSlots % maxSlots].add(solicitedLabel);
                labelPanels[availableSlots % maxSlots].add(solicitedValue);
                availableSlots++;
            }

            attrEnum = order().attributes().solicitedByIb();
        }

        if (attrEnum == OrderSolicitedEnum.YES) {
            valuePanels[availableSlots % maxSlots].add(solicitedByIBrokerLabel);
            labelPanels[availableSlots % maxSlots].add(solicitedByIBrokerValue);
            availableSlots++;
        }

        int attrPercent = order().attributes().percentage();

        if (flow != 0) {
            // The percentage goes into the quantity label and field, and the resolved quantity
            // into the price label and field.
            if (attrPercent != Integer.MAX_VALUE) {
                valuePanels[availableSlots % maxSlots].add(quantityLabel);
                labelPanels[availableSlots % maxSlots].add(quantityValue);
                availableSlots++;
            }

            if (quantity != Integer.MAX_VALUE) {
                valuePanels[availableSlots % maxSlots].add(priceLabel);
                labelPanels[availableSlots % maxSlots].add(priceValue);
                availableSlots++;
            }

            // Four or fewer entries fill a single line of slots and need no padding.
            if (availableSlots <= maxSlots) {
                return;
            }

            // Pads the unused slots of the last row with spacers
            switch (availableSlots % maxSlots) {
                case 1:
                    valueSlot1.add(ComponentUtils.spacer());
                    labelSlot1.add(ComponentUtils.spacer());

                    valueSlot2.add(ComponentUtils.spacer());
                    labelSlot2.add(ComponentUtils.spacer());

                    break;
                case 2:
                    valueSlot2.add(ComponentUtils.spacer());
                    labelSlot2.add(ComponentUtils.spacer());

                    break;
                case 3:
                    break;
                default:
                    return;
            }
        } else {
            // With flowFlag zero, the counter advanced without components being added, and fixed
            // spacers go into labelSlot1, both slot-2 panels and, below, both slot-3 panels.
            labelSlot1.add(ComponentUtils.spacer());
            valueSlot2.add(ComponentUtils.spacer());
            labelSlot2.add(ComponentUtils.spacer());
        }

        valueSlot3.add(ComponentUtils.spacer());
        labelSlot3.add(ComponentUtils.spacer());
    }

    @Override
    protected void loadContent() {
        String exchange = currentAttributes().exchange();
        final int flow = ConfirmPanelBase.flowFlag();
        String currency = exchange;

        if (flow != 0) {
            // currency still holds the exchange at this point, so this tests the exchange before
            // the variable is reused for the currency.
            if (StringUtils.isNotEmpty(currency)) {
                exchangeValue.setText(exchange);
            }

            currency = currentAttributes().currency();
        }

        boolean showSettlement = StringUtils.isNotEmpty(currency);

        if (flow != 0) {
            if (showSettlement) {
                currencyValue.setText(currency);
            }

            showSettlement = StringUtils.isNotEmpty(order().attributes().settlement());
        }

        String settment = showSettlement
            ? order().attributes().settlement()
            : order().attributes().defaultSettlement();

        if (StringUtils.isNotEmpty(settment)) {
            settlementValue.setText(settment);
        }

        FixOpenClose attr = FixOpenClose.parse(String.valueOf(currentAttributes().openClose()));
        String openClose = flow != 0 ? attr == null ? null : attr.displayName()
                                     : attr.displayName();

        if (StringUtils.isNotEmpty(openClose)) {
            openCloseValue.setText(openClose);
        }

        FixOptionAccount accountAttr = currentAttributes().getOptionAccount();
        String optionAccount = flow != 0 ? accountAttr == null ? null : currentAttributes().getOptionAccount().displayName()
                                         : accountAttr.displayName();
        int value = StringUtils.isNotEmpty(optionAccount) ? 1 : 0;

        if (flow != 0) {
            if (value != 0) {
                optionAccountValue.setText(optionAccount);
            }

            // Text is set even for fields that layoutFields did not place; solicitedValue, for
            // instance, always gets text but is visible only when solicited is YES.
            solicitedValue.setText(order().attributes().solicited().getDisplayName());
            solicitedByIBrokerValue.setText(order().attributes().solicitedByIb().getDisplayName());

            value = currentAttributes().percentage();

            if (value != Integer.MAX_VALUE) {
                // A percentage of 25 is shown as 25.00%.
                quantityValue.setText(decimalFormat.format(value) + "%");
            }

            // value is reused here: after the percentage, it holds the resolved quantity, which is
            // shown as a plain integer in priceValue.
            value = resolveQuantity();
        }

        if (value != Integer.MAX_VALUE) {
            priceValue.setText(String.valueOf(value));
        }

        FixCrossType crossType = crossTypeFor(value);

        // With flowFlag nonzero, both cross kinds are displayed, as in layoutFields; with it zero,
        // only a primary cross is.
        if (crossType == FixCrossType.PRIMARY_CROSS || flow != 0 && crossType == FixCrossType.SECONDARY_CROSS) {
            crossTypeValue.setText(crossType.toDisplayString());
        }
    }

    /**
     * The attributes' quantity takes priority unless it is Integer.MAX_VALUE. Otherwise, or when
     * skip is nonzero, the order's total quantity is used.
     */
    private int resolveQuantity() {
        final int skip = ConfirmPanelBase.skipFlag();
        Order order = order();

        if (skip == 0) {
            if (order.attributes().quantity() != Integer.MAX_VALUE) {
                return order().attributes().quantity();
            }

            order = order();
        }

        return order.totalQuantity().intValue();
    }

    private FixCrossType crossTypeFor(int quantity) {
        // Builds cross attributes from the order and its total quantity, converted with intValue,
        // and returns their cross type.
        return CrossOrderBase.createCrossAttributes(order(), order().totalQuantity().intValue()).getCrossType();
    }

    private Attributes currentAttributes() {
        return order().attributes();
    }
}
