/*
 * Edits the name, exchange and type filters of a market condition on a wizard page, using three
 * editable combo boxes whose text fields take custom input documents. loadFrom copies each stored
 * value into both the combo selection and its text field. saveTo normalizes what the user entered
 * before writing it back, falling back to "ANY" for blank or unrecognized input. Every action on
 * any of the three boxes is reported through the page's change listener.
 */
package trader.alert.wizard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import jclient.ClientContext;

import jfix.ColumnFilter;
import jfix.FixUtils;

import jutils.StringUtils;

import trader.alert.data.AlertCondition;
import trader.alert.data.MarketCondition;
import trader.common.ComponentUtils;
import trader.common.document.MaxLengthDocument;
import trader.common.tag.Tags;
import trader.common.ui.FormPanel;
import trader.order.entry.TypeComboBox;

import twslaunch.trader.common.document.InputDocument;

public class InstrumentPage extends holidaysKey {

    public static final WizardStep factory = new InstrumentConditionStep();

    /**
     * The only built-in name choice is "ANY", and other names are typed in.
     */
    private final JComboBox nameBox = new JComboBox(new String[] { "ANY" });
    private final JComboBox exchangeBox = new JComboBox(exchangeChoices());
    private final TypeComboBox typeBox = new TypeComboBox();

    private InstrumentPage() {
        super(titleOf(Tags.INSTRUMENT));
        nameBox.setEditable(true);
        // Prototype values set the combo widths without depending on the list contents.
        nameBox.setPrototypeDisplayValue("12345");
        JTextField nameEditor = (JTextField)nameBox.getEditor().getEditorComponent();
        nameEditor.setDocument(new InputDocument());
        exchangeBox.setEditable(true);
        exchangeBox.setPrototypeDisplayValue("IDEALPRO");
        JTextField exchangeEditor = (JTextField)exchangeBox.getEditor().getEditorComponent();
        exchangeEditor.setDocument(MaxLengthDocument.create());
        typeBox.setEditable(true);
        JTextField typeEditor = (JTextField)typeBox.getEditor().getEditorComponent();
        typeEditor.setDocument(new InputDocument());
        typeBox.setTypes(typeChoices());

        FormPanel form = new FormPanel();
        form.addLabeledField(Tags.NAME, nameBox);
        form.addLabeledField(Tags.EXCHANGE, exchangeBox);
        form.addLabeledField(Tags.TYPE, typeBox);
        getContentPanel().setLayout(new BoxLayout(getContentPanel(), BoxLayout.PAGE_AXIS));
        getContentPanel().add(ComponentUtils.createFiller());
        getContentPanel().add(form);
        getContentPanel().add(ComponentUtils.createFiller());
        nameBox.addActionListener(getChangeListener());
        exchangeBox.addActionListener(getChangeListener());
        typeBox.addActionListener(getChangeListener());
    }

    @Override
    public void loadFrom(AlertCondition alert, boolean editing,
            feature.wizard.WizardContext controller)
    {
        MarketCondition instrument = ((MarketCondition)alert);
        setContext(controller);
        nameBox.setSelectedItem(instrument.getName());
        // Writes the editor text as well as the selection, so the typed field shows the stored
        // value.
        JTextField nameEditor = (JTextField)nameBox.getEditor().getEditorComponent();
        nameEditor.setText(instrument.getName());
        exchangeBox.setSelectedItem(instrument.getExchange());
        JTextField exchangeEditor = (JTextField)exchangeBox.getEditor().getEditorComponent();
        exchangeEditor.setText(instrument.getExchange());
        typeBox.setSelectedItem(instrument.getType());
        JTextField typeEditor = (JTextField)typeBox.getEditor().getEditorComponent();
        typeEditor.setText(instrument.getType());
    }

    @Override
    public AlertCondition saveTo(AlertCondition alert) {
        MarketCondition instrument = ((MarketCondition)alert);
        saveName(instrument);
        saveExchange(instrument);
        saveType(instrument);
        // Saves run in the order name, exchange, type, and then updateState refreshes the page.
        updateState();
        return instrument;
    }

    private void saveExchange(MarketCondition instrument)
    {
        String text = (String)exchangeBox.getSelectedItem();
        // A null or empty selection stores "ANY".
        if (StringUtils.isNotEmpty(text) == false) {
            instrument.setExchange("ANY");
            return;
        }
        String exchange = text.toUpperCase();
        // Exchanges that the market data reports as unknown also become "ANY". For example, a
        // typed "nyse" is stored as "NYSE" only if that exchange is known.
        if (ClientContext.getInstance().getMarketData().getExchanges().isUnknown(exchange)) {
            exchange = "ANY";
        }
        instrument.setExchange(exchange);
    }

    private void saveType(MarketCondition instrument)
    {
        // A recognized type from the combo is stored directly. Otherwise the raw item is parsed as
        // text.
        ColumnFilter type = typeBox.getSelectedType();
        if (type != ColumnFilter.UNDEFINED) {
            instrument.setType(type);
            return;
        }
        Object text = typeBox.getSelectedItem();
        // A non-text item, including null, only logs a warning and leaves the instrument's type as
        // it was.
        if (text instanceof String == false) {
            StringUtils.warn("unexpected value ["+text+"]");
            return;
        }
        // try type as text
        String typeText = ((String)text).toUpperCase();
        // "any" in any letter case maps to ANY, and lookup misses and UNDEFINED also fall back to
        // ANY.
        if ("ANY".equalsIgnoreCase(typeText)) type = ColumnFilter.ANY;
        else {
            type = ColumnFilter.lookup(typeText);
            if (type == null) type = ColumnFilter.ANY;
            else if (type==ColumnFilter.UNDEFINED) type = ColumnFilter.ANY;
        }
        instrument.setType(type);
    }

    private void saveName(MarketCondition instrument)
    {
        String text = (String)nameBox.getSelectedItem();
        // Trims and upper-cases typed names, so " aapl " becomes "AAPL". Null or empty input
        // stores "ANY".
        String value = StringUtils.isNotEmpty(text) ?
                text.trim().toUpperCase() : "ANY";
        instrument.setName(value);
    }

    private static ColumnFilter[] typeChoices() {
        ColumnFilter[] types = ColumnFilter.all();
        // Puts ANY first and shifts all types up by one, so five types give a six-entry array.
        ColumnFilter[] choices = new ColumnFilter[types.length + 1];
        choices[0] = ColumnFilter.ANY;
        System.arraycopy(types, 0, choices, 1, types.length);
        return choices;
    }

    private static String[] exchangeChoices() {
        List<String> list = new ArrayList<String>(FixUtils.getExchangeNames());
        // Names are sorted first and "ANY" is appended afterwards, so it always sits last.
        Collections.sort(list);
        list.add("ANY");
        return list.toArray(new String[list.size()]);
    }

    public static InstrumentPage create() {
        return (new InstrumentPage());
    }

}
