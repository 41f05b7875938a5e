/*
 * Edits one order preset in a Swing panel. loadOrderDefault first calls resetLayout, which
 * rebuilds the left and right columns and the optional OCA group, sets each control's visibility
 * from the preset and the client, and counts rows in visibleRowCount; it then copies the preset's
 * values into the controls. saveOrderDefault copies control values back into the preset and turns
 * on some visibility flags. accepts compares the visible controls with a preset. Visibility set
 * during layout decides what later saves and comparisons touch, so a preset must be loaded first.
 * The solicited, by-broker, commission type and commission controls exist only if their feature
 * was enabled at construction; otherwise they stay null, and every use checks for null.
 */
package feature.configure.order;

import feature.messages.Messages;

import norrivio.attribs.AutoCancelParent;
import norrivio.attribs.Clearing;
import norrivio.attribs.CommissionPolicy;
import norrivio.attribs.SolicitedByIBroker;
import norrivio.attribs.TriggerMethod;
import norrivio.attribs.UsePriceMgmtAlgo;
import norrivio.attribs.WorkThisOrder;
import norrivio.attribs.blotter.Commission;
import norrivio.attribs.blotter.CommissionType;
import norrivio.attribs.blotter.FixCommissionType;
import norrivio.attribs.blotter.Solicited;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.Order;

import jfix.ColumnFilter;
import jfix.FixCommissionPolicy;
import jfix.FixSolicitation;
import jfix.FixTriggerMethod;
import jfix.FixUtils;
import jfix.OCAType;
import jfix.OpenCloseFormat;
import jfix.OrderOrigins;
import jfix.TwsEnum;

import belvalio.OdVisibility;
import belvalio.OrderDefault;
import belvalio.OrderDefaultSet;
import belvalio.OrderSolicitedEnum;
import belvalio.ReportingSettings;

import veldaren.EditableCombo;
import veldaren.KeyHandler;
import veldaren.TipIcons;
import veldaren.plaf.BorderStyle;
import veldaren.plaf.TitledLineBorder;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.ValidationException;
import trader.common.tag.Tag;
import trader.common.tag.TagCheckBox;
import trader.common.tag.TagSelector;
import trader.common.tag.Tags;
import trader.order.entry.FormGridBuilder;
import trader.order.entry.OcaTypePanel;
import trader.order.entry.TriggerMethodLabel;

import twslaunch.jutils.CollectionUtils2;

/**
 * 下单模板
 */
public class OrderDefaultsPanel extends JPanel implements OrderCheck {
    /**
     * Holds origin names; its action listener runs onOriginChanged, and its item list is replaced
     * on each load while it is visible.
     */
    private final KeyHandler<String> originBox;

    /**
     * Refilled on each load with the trigger methods allowed for the preset's column filter.
     */
    private final JComboBox triggerMethodBox;

    private final TagSelector hiddenTag;
    private final TagSelector autoCancelParentTag;
    private final JCheckBox  workThisOrderBox;


    private final TagSelector indicationTag;

    // Advanced
    private final TagSelector bracketTag;
    private final TagSelector marketPriceTag;

    private final TagSelector marketToBboTag;

    private final TagSelector pegTag;

    private final TagSelector priceCheckTag;

    /**
     * The last origin chosen whose list index was not 118. onOriginChanged restores it when the
     * confirmation for index 118 is declined, and each load that shows the origin row clears it.
     */
    private Object pendingSelection;

    private final EditableCombo accountBox;
    /**
     * Clearing editor. It is loaded from the preset on every load, but it is written back only
     * when checkCommissionApplicable passes.
     */
    private final OrderDefaultClearing txtclearinfBox;
    private final JComboBox timeInForceBox;


    private final OcaTypePanel ocaGroup;

    //Solicited 选项
    private final JComboBox solicitedBox;

    /**
     * Null when the client had no broker solicitation at construction.
     */
    private final JComboBox solicitedByIBrokerBox;

    //佣金策略相关
    private final JComboBox commissionPolicyBox;
    /**
     * Null when the Commission attribute was disabled at construction; writeOrderDefault parses
     * and validates its text.
     */
    private final norrivio.components.AttributeTextField commissionField;

    /**
     * Null when CommissionType was disabled at construction. When present it also decides which
     * type the commission value is validated against.
     */
    private final norrivio.components.AttributeComboBox<TwsEnum> commissionTypeBox;
    private final JComboBox exchangeBox;
    private final TagSelector outsideRthTag;

    private final JCheckBox postOnlyBox;
    /**
     * Reset to zero by resetLayout and raised once per row placed by createLeftPanel, by
     * createRightPanel and for the OCA group; the clearing block adds two.
     */
    private int visibleRowCount;

    /**
     * Package-level accessors for the three selectors that addTagChangeListener also watches.
     */
    TagSelector getMarketPriceTag() {
        return marketPriceTag;
    }

    TagSelector getOutsideRthTag() {
        return outsideRthTag;
    }

    TagSelector getPegTag() {
        return pegTag;
    }

    /**
     * 返回当前显示的项目数量，在布局时计算
     */
    @Override
    public int rank() {
        return visibleRowCount;
    }

    /**
     * Every client lookup goes through the ClientContext singleton. Values read in the
     * constructor, such as account names and time-in-force options, are captured when the panel is
     * built.
     */
    private static ClientContext getClient() {
        return ClientContext.instance();
    }

    /**
     * Builds every control once. resetLayout places them later and can reuse them across many
     * loads, because it only removes children and adds them again.
     */
    public OrderDefaultsPanel() {
        originBox = new KeyHandler<>();
        triggerMethodBox = new JComboBox();

        hiddenTag = new TagSelector(Tags.HIDDEN, Tags.HIDDEN_TIP, false);
        autoCancelParentTag = new TagSelector(Tags.AUTO_CANCEL_PARENT, new Tag("Presets_Tip_Auto_Cancel_Parent"), false);
        workThisOrderBox = Tags.WORK_THIS_ORDER.createCheckBox();
        postOnlyBox = new TagCheckBox("PostOnly");
        indicationTag = new TagSelector(Tags.INDICATION, Tags.INDICATION_TIP, false);
        outsideRthTag = new TagSelector(Tags.OUTSIDE_RTH, Tags.OUTSIDE_RTH_TIP, false);

        // Advanced
        bracketTag = new TagSelector(Tags.BRACKET, Tags.BRACKET_TIP.format(
                new String[]{getClient().bracketTipArgument(), getClient().bracketTipArgument()}), false);
        marketPriceTag = new TagSelector(Tags.MARKET_PRICE,
                Tags.MARKET_PRICE_TIP.format(new String[]{getClient().marketPriceSource().name()}), false);
        pegTag = new TagSelector(Tags.PEG, Tags.PEG_TIP.text(), false);
        marketToBboTag = new TagSelector(Tags.MARKET_TO_BBO, Tags.MARKET_TO_BBO_TIP, false);
        priceCheckTag = new TagSelector(Tags.PRICE_CHECK, Tags.PRICE_CHECK_TIP,false);

        // Account names are read here once; refreshPresets reloads them before any save or
        // comparison.
        accountBox = new EditableCombo(getClient().session().accounts().names());
        txtclearinfBox = new OrderDefaultClearing(null);
        pendingSelection = null;

        timeInForceBox = new JComboBox(getClient().timeInForceOptions());
        commissionPolicyBox = new JComboBox();

        exchangeBox = new JComboBox();

        ocaGroup = new OcaTypePanel();

        // createIf returns null when the flag is false, so these casts only narrow the type and
        // never fail on a missing control.
        solicitedBox = (JComboBox) createIf(Solicited.INSTANCE.isEnabled(), JComboBox::new);
        solicitedByIBrokerBox = (JComboBox) createIf(getClient().hasBrokerSolicitation(), JComboBox::new);
        commissionTypeBox = (norrivio.components.AttributeComboBox<TwsEnum>) createIf(CommissionType.INSTANCE.isEnabled(),
                OrderDefaultsPanel::createCommissionTypeField);
        commissionField = createIf(Commission.INSTANCE.isEnabled(),
                OrderDefaultsPanel::createCommissionField);

        // Must run after every field above has been assigned: initBorders reads these fields, and
        // an unassigned one would be null when setBorder is called.
        initBorders();
        FixTriggerMethod.init(triggerMethodBox);
        FixCommissionPolicy.init(commissionPolicyBox);
        OpenCloseFormat.init(exchangeBox);

        // The listener sends selection changes to onOriginChanged so that choosing index 118 can
        // be confirmed or undone.
        originBox.addActionListener(new OriginChangeListener(this));

        // Editable, so the user may type a value that is not in the options; writeOrderDefault
        // stores it trimmed.
        timeInForceBox.setEditable(true);
        marketToBboTag.checkBox().addActionListener(new OrderMessagesListener(this));
    }

    /**
     * When the chosen name's index in OrderOrigins is not 118, the name is remembered and kept.
     * When it is 118, a confirmation dialog is shown over the main frame: accepting keeps the
     * choice without updating pendingSelection; declining restores pendingSelection, or the first
     * entry if nothing was remembered since the last load.
     */
    protected void onOriginChanged() {
        String option = (String) originBox.getSelectedItem();
        int idx = OrderOrigins.indexOf(option);
        if (idx != 118) {
            pendingSelection = option;
            return;
        }
        // 起源 118 需要先通过提示框确认，未确认则恢复之前的选择
        if (Messages.ORIGIN_CONFIRMATION.confirm(ClientContext.mainFrame())) {
            return;
        }
        if (pendingSelection != null) {
            originBox.setSelectedItem(pendingSelection);
        } else {
            originBox.setSelectedIndex(0);
        }
    }
    /**
     * One adapter instance is shared by the three checkboxes, so the caller's listener hears about
     * changes to any of them through the same object.
     */
    void addTagChangeListener(ActionListener listener) {
        TagChangeListener listenerAdapter = new TagChangeListener(this, listener);
        outsideRthTag.checkBox().addChangeListener(listenerAdapter);
        pegTag.checkBox().addChangeListener(listenerAdapter);
        marketPriceTag.checkBox().addChangeListener(listenerAdapter);
    }

    /**
     * resetLayout must come first, because the visibility it sets (for example on originBox)
     * decides which blocks below run. The tws flag only matters for whether the OCA group is laid
     * out.
     */
    public void loadOrderDefault(OrderDefault prest, boolean tws) {
        resetLayout(prest, tws);
        ColumnFilter oType =prest.columnFilter();

        /**
         * 触发法 TriggerMethod
         */
        triggerMethodBox.removeAllItems();
        // A null or PRIMARY filter becomes ALTERNATE when the preset uses the alternate type; any
        // other filter is kept. This substitution affects only the trigger method block, since
        // oType is resolved again further down.
        if (oType == null || oType == ColumnFilter.PRIMARY) {
            if (prest.usesAlternateType()) {
                oType = ColumnFilter.ALTERNATE;
            }
        }
        // The list is filled first and the stored method selected afterwards; a stored value
        // missing from the list cannot be selected by a non-editable combo box.
        TwsEnum.fill(FixTriggerMethod.valuesFor(oType), triggerMethodBox);
        triggerMethodBox.setSelectedItem(prest.attributes().triggerMethod());

        // Recomputes trigger visibility, overriding what createLeftPanel set. It needs the
        // attribute to apply to the order type; for a non-ALTERNATE filter with a non-empty
        // attribute set, the set must also contain STP or STPLMT. A null or empty set leaves the
        // applicability result as it is.
        boolean activateForceSHO= TriggerMethod.INSTANCE.isApplicable(prest.orderType());
        if(activateForceSHO) {
            if (oType!= ColumnFilter.ALTERNATE) {
                Set<String> av = getClient().orderTypeSupport().attributesFor(oType);
                if(!CollectionUtils2.isEmpty(av))
                    activateForceSHO=av.contains("STP")||av.contains("STPLMT");
            }
        }
        triggerMethodBox.setVisible(activateForceSHO);
        if(CommissionPolicy.INSTANCE.isEnabled()){
            commissionPolicyBox.setSelectedItem(prest.attributes().commissionPolicy());
        }

        /**
         * 恢复订单起源
         */
        oType = resolveOrderType(prest);
        if (originBox.isVisible()) {
            // Accounts with fixed origins get the fixed name list; otherwise the provider supplies
            // origins for this order type.
            List<String> av = getClient().accountInfo().hasFixedOrigins() ?
                    OrderOrigins.names(true) : getClient().originProvider().originsFor(oType);
            originBox.setItems(av);
            // A stored origin of 7 is replaced in the preset itself by the client's default origin
            // before selection, so the preset object changes during the load.
            if(prest.origin()==7){
                prest.setOrigin(OrderDefaultSet.defaultOrigin(getClient()));
            }
            selectOrigin(prest.origin());
            // Cleared so that a declined confirmation falls back to the first entry rather than to
            // a choice carried over from an earlier preset.
            pendingSelection = null;
        }

        //开平仓
        if (isOpenClose(oType)) {
            OpenCloseFormat.select(prest.attributes().openClose(),exchangeBox);
        }
        // These values are loaded whether or not their controls are shown. writeOrderDefault
        // writes most of them back unconditionally, so loading them keeps hidden settings
        // unchanged when the preset is saved.
        marketToBboTag.setValue(prest.attributes().marketToBbo());

        priceCheckTag.setValue(prest.attributes().priceCheck());

        hiddenTag.setValue(prest.attributes().hidden());
        autoCancelParentTag.setValue(prest.attributes().autoCancelParent());
       workThisOrderBox.setSelected(prest.attributes().workThisOrder());
       accountBox.setSelectedItem(prest.attributes().account());
       timeInForceBox.setSelectedItem(prest.attributes().timeInForce());

       marketPriceTag.setValue(prest.attributes().marketPrice());
       bracketTag.setValue(prest.attributes().bracket());
       outsideRthTag.setValue(prest.outsideRth());
        postOnlyBox.setSelected(prest.attributes().postOnly());
        indicationTag.setValue(prest.attributes().indication());
        // The peg checkbox shows the inverse of the stored noPeg flag; writeOrderDefault inverts
        // it again when saving.
        pegTag.setValue(!prest.noPeg());
        ocaGroup.setOcaType(prest.ocaType());

        /**
         * 清算设置
         */
        txtclearinfBox.load(prest);

        {
            // Market price cannot apply to futures, so for a futures type its checkbox is disabled
            // and forced off, overriding the value loaded just above.
            boolean futureType = trader.order.confirm.OrderTypeRules.isFuture(oType);
            marketPriceTag.checkBox().setEnabled(!futureType);
            if (futureType) {
                marketPriceTag.setValue(false);
            }
        }
        // Refilled on every load so the options are never duplicated, then set to the stored
        // choice.
        if (solicitedBox != null) {
            solicitedBox.removeAllItems();
            TwsEnum.fill(OrderSolicitedEnum.ALL, solicitedBox);

            //加载 Solicited 设置
            solicitedBox.setSelectedItem(prest.attributes().solicited());
        }

        //加载 Solicited 设置(ByIb)
        if (solicitedByIBrokerBox != null) {
            solicitedByIBrokerBox.removeAllItems();
            TwsEnum.fill(OrderSolicitedEnum.ALL, solicitedByIBrokerBox);

            solicitedByIBrokerBox.setSelectedItem(prest.attributes().solicitedByIb());
        }

        // With a null stored type, the box keeps whatever selection the fill left.
        if (commissionTypeBox != null) {
            commissionTypeBox.removeAllItems();
            TwsEnum.fill(CommissionType.INSTANCE.values(), commissionTypeBox);
            FixCommissionType cType = prest.attributes().commissionType();
            if (cType != null) {
                commissionTypeBox.setSelectedItem(cType);
            }
        }
        if (commissionField != null) {
            // A stored value that StringUtils.isValid rejects is shown as empty text, not as a
            // formatted number.
            double cmmsion = prest.attributes().commission();
            if (StringUtils.isValid(cmmsion)) {
                commissionField.setText(Commission.INSTANCE.format(cmmsion));
            } else {
                commissionField.setText("");
            }
        }


    }

    /**
     * 将模板中记录的订单类型名称转换为订单类型
     *
     * @param prest
     *            订单模板
     * @return 订单类型
     */
    private static ColumnFilter resolveOrderType(OrderDefault prest) {
        // Names listed in the client's mapped order types become MAPPED; any other name is parsed
        // by ColumnFilter.fromName. Layout, load, save and the clearing check all use this.
        return getClient().settings().mappedOrderTypes().contains(prest.orderTypeName()) ? ColumnFilter.MAPPED
                : ColumnFilter.fromName(prest.orderTypeName());
    }


    /**
     * 保存下单模板
     *
     * @param prest
     *            要保存的模板
     * @throws ValidationException
     *             若保存过程中出现属性错误，抛出异常
     */
    public void saveOrderDefault(OrderDefault prest) throws ValidationException {
        // A validation error that names no component is thrown again with this panel as its
        // component, so the caller always gets something to point at; errors that already name one
        // pass through unchanged.
        try {
            writeOrderDefault(prest);
        } catch (ValidationException e) {
            if (e.component() == null) {
                throw new ValidationException(e.getMessage(), OrderDefaultsPanel.this);
            }
            throw e;
        }
    }

    /**
     * Copies the controls into the preset in a fixed order, so fields before a failing step have
     * already been written when an exception leaves this method.
     */
    private void writeOrderDefault(OrderDefault prest) throws ValidationException {
        String options;
        // Reloads accounts before reading the account box.
        refreshPresets();
        OdVisibility visible = prest.visibility();

        /**
         * 触发法 TriggerMethod
         */
        prest.attributes().setTriggerMethod((FixTriggerMethod) triggerMethodBox.getSelectedItem());
        // Turns the solicitation visibility on whenever the preset's stored solicitation is not
        // DEFAULT.
        if (prest.attributes().solicitation() != FixSolicitation.DEFAULT) {
            visible.solicitation().show();
        }
        // Open/close is written only for types that support it, matching the condition
        // loadOrderDefault uses to select it.
        boolean forceEnabled = isOpenClose(resolveOrderType(prest));
        if (forceEnabled){
            prest.attributes().setOpenClose(OpenCloseFormat.selectedValue(exchangeBox));
        }
        forceEnabled = CommissionPolicy.INSTANCE.isEnabled();
        if (forceEnabled){
            prest.attributes().setCommissionPolicy((FixCommissionPolicy) commissionPolicyBox.getSelectedItem());
        }

        // The origin is saved only while its row is shown; otherwise the stored origin stays as it
        // is.
        forceEnabled = originBox.isVisible();
        if (forceEnabled) {
            prest.setOrigin(getOriginIndex());
        }

        // These settings are written back whether or not their controls are visible, and
        // loadOrderDefault loaded every one of them.
        prest.setOutsideRth(outsideRthTag.getValue());
        prest.attributes().setMarketToBbo(marketToBboTag.getValue());
        prest.attributes().setPriceCheck(priceCheckTag.getValue());
        prest.attributes().setHidden(hiddenTag.getValue());
        prest.attributes().setAutoCancelParent(autoCancelParentTag.getValue());
        prest.attributes().setWorkThisOrder(workThisOrderBox.isSelected());
        prest.attributes().setAccount((String)accountBox.getSelectedItem());

        // When clearing does not apply, both clearing fields are set to null instead of being left
        // with old values.
        if (checkCommissionApplicable(resolveOrderType(prest))) {
            prest.setClearingAccount(txtclearinfBox.selectedEntry().code());
            prest.setClearing(txtclearinfBox.clearing());
        } else {
            prest.setClearingAccount(null);
            prest.setClearing((Clearing) null);
        }
        // A null selection is stored as null. Anything else, including text typed into the
        // editable box, is stored as trimmed text: a typed " GTC " is saved as "GTC".
        options = timeInForceBox.getSelectedItem()==null?null:timeInForceBox.getSelectedItem().toString().trim();
        prest.attributes().setTimeInForce(options);
        prest.attributes().setBracket(bracketTag.getValue());

        prest.attributes().setPostOnly(postOnlyBox.isSelected());
        // Turning a flag on here also turns on its visibility, so a preset that uses post-only,
        // indication or OCA shows that option on later loads.
        if (prest.attributes().postOnly()) {
            visible.postOnly().show();
        }
        prest.attributes().setIndication(indicationTag.getValue());
        if (prest.attributes().indication()) {
            visible.indication().show();
        }
        // Market price is saved only when the order type supports it, so the futures override made
        // during load is not written for unsupported types.
        forceEnabled = feature.marketprice.MarketPriceSupport.supports(prest.orderType());
        if (forceEnabled) {
            prest.attributes().setMarketPrice(marketPriceTag.getValue());
        }
        boolean hiddenMode = pegTag.getValue();
        prest.setNoPeg(!hiddenMode);
        prest.setOcaType(ocaGroup.getOcaType());
        if (prest.ocaType() != OCAType.NONE) {
            visible.ocaType().show();
        }

        // The solicited choice is written both as the current value and as the default, and only
        // while its box exists and is visible.
        forceEnabled = solicitedBox == null ? false : solicitedBox.isVisible();
        if (forceEnabled) {
            prest.attributes().setSolicited((OrderSolicitedEnum) solicitedBox.getSelectedItem());
            prest.attributes().setSolicitedDefault((OrderSolicitedEnum) solicitedBox.getSelectedItem());
        }
        forceEnabled = solicitedByIBrokerBox == null ? false : solicitedByIBrokerBox.isVisible();
        if (forceEnabled) {
            prest.attributes().setSolicitedByIb((OrderSolicitedEnum) solicitedByIBrokerBox.getSelectedItem());
            prest.attributes().setSolicitedByIbDefault((OrderSolicitedEnum) solicitedByIBrokerBox.getSelectedItem());
        }
        if (commissionTypeBox != null) {
            prest.attributes().setCommissionType((FixCommissionType) commissionTypeBox.getSelectedItem());
        }
        // The text is parsed with Order.NO_VALUE as the second argument, then validated against
        // the on-screen commission type, or against the stored type when that box is absent. If
        // validation throws, setCommission is skipped and the preset keeps its old commission.
        if (commissionField != null) {
           double txtclearingPort = Commission.INSTANCE.parse(commissionField.getText(),
                    Order.NO_VALUE);
            Commission.validate(txtclearingPort, commissionTypeBox != null
                    ? (FixCommissionType) commissionTypeBox.getSelectedItem() : prest.attributes().commissionType());
            prest.attributes().setCommission(txtclearingPort);
        }

    }

    /**
     * 根据模板中记录的 orderOrigin 值，选择UI上的选项
     *
     * @param orderOrigin
     *            订单起源
     */
    private void selectOrigin(int orderOrigin) {
        // Converts the stored origin value to its name, then to its index in the OrderOrigins
        // list, and selects that index; getOriginIndex makes the reverse trip.
        originBox.selectIndex(OrderOrigins.indexOf(OrderOrigins.nameOf(orderOrigin)));
    }

    /**
     * 获取当前 UI 上所选项目的 Origin 值
     *
     * @return orderOrigin 值
     */
    private int getOriginIndex() {
        // The selected name is looked up in OrderOrigins, not by its position in the box, and the
        // origin value at that index is returned.
        String originString = (String) originBox.getSelectedItem();
        return OrderOrigins.originAt(OrderOrigins.indexOf(originString));
    }


    /**
     * 判断界面上显示的设置是否与模板中的不同
     */
    @Override
    public boolean accepts(OrderDefault prest) {
        // Accounts are reloaded first, as in writeOrderDefault, so the same account list is used
        // for comparison and for saving.
        refreshPresets();
        // Stays true while every visible control matches the preset; each check runs only while it
        // is still true, so the first mismatch skips the rest.
        boolean dumped = true;
        if (triggerMethodBox.isVisible()) {
            dumped = StringUtils.equal(prest.attributes().triggerMethod(),
                    triggerMethodBox.getSelectedItem());
        }
        if (dumped && accountBox.isVisible()) {
            dumped = StringUtils.equal(prest.attributes().account(),
                    accountBox.getSelectedItem());
        }
        if (dumped && timeInForceBox.isVisible()) {
            dumped = StringUtils.equal(prest.attributes().timeInForce(),
                    timeInForceBox.getSelectedItem());
        }
        if (dumped && outsideRthTag.isVisible()) {
            // Both booleans are boxed so that StringUtils.equal compares them as objects.
            dumped = StringUtils.equal((Object) Boolean.valueOf(prest.outsideRth()),
                    (Object) Boolean.valueOf(outsideRthTag.getValue()));
        }
        if (dumped && commissionPolicyBox.isVisible()) {
            dumped = StringUtils.equal(prest.attributes().commissionPolicy(), commissionPolicyBox.getSelectedItem());
        }
        if (dumped && pegTag.isVisible()) {
            dumped = StringUtils.equal((Object) prest.noPeg(), (Object) Boolean.valueOf(!pegTag.getValue()));
        }
        if (dumped && solicitedBox != null && solicitedBox.isVisible()) {
            dumped = StringUtils.equal(prest.attributes().solicited(), solicitedBox.getSelectedItem());
        }
        if (dumped && solicitedByIBrokerBox != null && solicitedByIBrokerBox.isVisible()) {
            dumped = StringUtils.equal(prest.attributes().solicitedByIb(), solicitedByIBrokerBox.getSelectedItem());
        }
        // Compared whenever the box exists, visible or not, unlike most other checks here.
        if (dumped && commissionTypeBox != null) {
            dumped = StringUtils.equal(prest.attributes().commissionType(), commissionTypeBox.getSelectedItem());
        }
        if (dumped && commissionField != null) {
            // Compared with a tolerance of 1e-09, so a stored 1.0 and a typed 1.0000000001 count
            // as equal.
            dumped = StringUtils.nearlyEqual(prest.attributes().commission(),
                    StringUtils.parseDouble(commissionField.getText()), 1e-09);
        }
        if (dumped && originBox.isVisible()) {
            dumped = prest.origin() == getOriginIndex();
        }
        if (dumped && marketToBboTag.isVisible()) {
            dumped = prest.attributes().marketToBbo() == marketToBboTag.getValue();
        }
        if (dumped && marketPriceTag.isVisible()) {
            dumped = prest.attributes().marketPrice() == marketPriceTag.getValue();
        }
        if (dumped && priceCheckTag.isVisible()) {
            dumped = prest.attributes().priceCheck() == priceCheckTag.getValue();
        }
        if (dumped && hiddenTag.isVisible()) {
            dumped = prest.attributes().hidden() == hiddenTag.getValue();
        }
        if (dumped && autoCancelParentTag.isVisible()) {
            dumped = prest.attributes().autoCancelParent() == autoCancelParentTag.getValue();
        }
        if (dumped && postOnlyBox.isVisible()) {
            dumped = prest.attributes().postOnly() == postOnlyBox.isSelected();
        }
        if (dumped && indicationTag.isVisible()) {
            dumped = prest.attributes().indication() == indicationTag.getValue();
        }

        if (dumped && exchangeBox.isVisible()) {
            dumped = prest.attributes().openClose() == OpenCloseFormat.selectedValue(exchangeBox);
        }

        // Inverted, so the result is true when something differs. For example, a preset with
        // outsideRth true and a visible, unchecked outsideRth box makes this return true.
        return !dumped;
    }

    /**
     * Accounts with fixed origins use their own originsEnabled flag; other accounts use the origin
     * provider's availability. It is one of the gates for showing the origin row.
     */
    private static boolean isAutoSolicitedAvailable() {
        ClientContext context = getClient();
        if (context.accountInfo().hasFixedOrigins()) {
            return getClient().accountInfo().originsEnabled();
        }
        return getClient().originProvider().isAvailable();
    }

    /**
     * Reloads the account box so that accounts added since construction can be read or compared.
     */
    private void refreshPresets() {
        accountBox.reload();

    }

    /**
     * Clears all children and the row counter, then stacks the left column, two gaps, the right
     * column, two gaps and, when allowed, the OCA group. The OCA group needs the OCA rule to
     * apply, the jta flag to be true and the preset to mark it shown.
     */
    private void resetLayout(OrderDefault prest, boolean jta) {
        removeAll();
       boolean supportOca = false;
        visibleRowCount = 0;
        setLayout(new BorderLayout());
        JPanel panel = ComponentUtils.boxPanel(3);
        add(panel, BorderLayout.CENTER);

        panel.add(createLeftPanel(prest));
        panel.add(ComponentUtils.gap());
        panel.add(ComponentUtils.gap());
        panel.add(createRightPanel(prest));
        panel.add(ComponentUtils.gap());
        panel.add(ComponentUtils.gap());

        supportOca = OrderRuleSwitches.OCA.appliesTo(prest) && jta;
        if (supportOca) {
            supportOca = prest.visibility().ocaType().isShown();
        }
        if (supportOca) {
            visibleRowCount++;
            panel.add(ocaGroup);
        }
    }

    private JPanel createLeftPanel(OrderDefault prest) {
        // Each row follows one pattern: a chain of conditions, then either add the row, count it
        // and make the control visible, or hide the control. These visibility flags later decide
        // what save and accepts consider.
        FormGridBuilder formBuilder = new FormGridBuilder(new twslaunch.veldaren.GridSpec(3, true));
        ColumnFilter oType = resolveOrderType(prest);
        OdVisibility visible = prest.visibility();

        boolean visibleConds = false;
       // Trigger method needs the attribute to apply to the order type and the preset to mark it
       // shown; loadOrderDefault may change its visibility again afterwards.
       boolean activateForceSHO=TriggerMethod.INSTANCE.isApplicable(prest.orderType());
        if (activateForceSHO){
            visibleConds = visible.triggerMethod().isShown();
        }
        if (visibleConds) {
            visibleRowCount++;
            formBuilder.addComponents(new Component[]{new TriggerMethodLabel(), triggerMethodBox, ComponentUtils.gap()});
            triggerMethodBox.setVisible(true);
        } else {
            triggerMethodBox.setVisible(false);
        }
        // Open/close is shown only when the preset marks it shown and the order type supports it.
        boolean openClose = visible.openClose().isShown();
        if (openClose) {
            openClose = isOpenClose(oType);
        }
        if (openClose) {
            visibleRowCount++;
            formBuilder.addRow(Tags.OPEN_CLOSE, exchangeBox, ComponentUtils.gap());
            exchangeBox.setVisible(true);
        } else {
            exchangeBox.setVisible(false);
        }
        if (visible.account().isShown()) {
            visibleRowCount++;
            formBuilder.addRow(Tags.ACCOUNT, accountBox, ComponentUtils.gap());
            accountBox.setVisible(true);
        } else {
            accountBox.setVisible(false);
        }

        // One condition adds two rows, clearing and clearing account, so the counter rises by two.
        if (checkCommissionApplicable(resolveOrderType(prest))) {
            visibleRowCount++;
            formBuilder.addRow(Tags.CLEARING, OrderDefaultClearing.clearingField(txtclearinfBox),
                    ComponentUtils.gap());

            visibleRowCount++;
            formBuilder.addRow(Tags.CLEARING_ACCOUNT, OrderDefaultClearing.accountField(txtclearinfBox),
                    ComponentUtils.gap());

            OrderDefaultClearing.clearingField(txtclearinfBox).setVisible(true);
            OrderDefaultClearing.accountField(txtclearinfBox).setVisible(true);
        } else {
            OrderDefaultClearing.clearingField(txtclearinfBox).setVisible(false);
            OrderDefaultClearing.accountField(txtclearinfBox).setVisible(false);
        }

        // Time in force is offered only to institutional clients, and then only when the preset
        // marks it shown.
        if (getClient().isInstitutional()) {
            visibleConds = visible.timeInForce().isShown();
        } else {
            visibleConds = false;
        }
        if (visibleConds) {
            visibleRowCount++;
            formBuilder.addRow(Tags.TIME_IN_FORCE, timeInForceBox, ComponentUtils.gap());
            timeInForceBox.setVisible(true);
        } else {
            timeInForceBox.setVisible(false);
        }

        boolean commissionPolicy = CommissionPolicy.INSTANCE.isEnabled();
        if (commissionPolicy) {
            commissionPolicy = visible.commissionPolicy().isShown();
        }
        if (commissionPolicy) {
            visibleRowCount++;
            formBuilder.addRow(Tags.COMMISSION_POLICY, commissionPolicyBox, ComponentUtils.gap());
            commissionPolicyBox.setVisible(true);
        } else {
            commissionPolicyBox.setVisible(false);
        }

        //订单起源
        boolean orderOrigin = OrderRuleSwitches.ORIGIN.appliesTo(prest);
        if (orderOrigin) {
            orderOrigin = isAutoSolicitedAvailable();
        }
        if (orderOrigin) {
            orderOrigin = visible.origin().isShown();
        }

        if (orderOrigin) {
            visibleRowCount++;
            formBuilder.addRow(Tags.ORIGIN, originBox, ComponentUtils.gap());
            originBox.setVisible(true);
        } else {
            originBox.setVisible(false);
        }

        //Solicited 选项
        if (solicitedBox != null && Solicited.INSTANCE.isAllowed(oType)) {

            boolean supported = true;
            // When solicited is locked, the box is disabled, and it is shown only if
            // ReportingSettings has a non-null version; otherwise it is hidden.
            if (getClient().orderTypeSupport().isSolicitedLocked()) {
                supported = ReportingSettings.instance().version() != null;
                solicitedBox.setEnabled(false);
            }

            if (supported) {
                visibleRowCount++;
                solicitedBox.setRenderer(new SolicitedEnumRenderer());
                // The tip text depends on broker solicitation: SOLICITED_BROKER_TIP when the
                // client has it, SOLICITED_TIP otherwise.
                formBuilder.addRow(Solicited.INSTANCE.label(), wrapWithLabel(solicitedBox,
                               getClient().hasBrokerSolicitation() ? Tags.SOLICITED_BROKER_TIP : Tags.SOLICITED_TIP),
                        ComponentUtils.gap());
               }
            solicitedBox.setVisible(supported);
        }else if(solicitedBox != null){
            solicitedBox.setVisible(false);
        }

        //Solicited 选项(ByIb)
        if (solicitedByIBrokerBox != null && SolicitedByIBroker.INSTANCE.isAllowed(oType)) {
            visibleRowCount++;
            solicitedByIBrokerBox.setRenderer(new SolicitedEnumRenderer());
            formBuilder.addRow(SolicitedByIBroker.INSTANCE.label(),
                    wrapWithLabel(solicitedByIBrokerBox, Tags.SOLICITED_BY_IB_TIP), ComponentUtils.gap());
            solicitedByIBrokerBox.setVisible(true);
        } else if (solicitedByIBrokerBox != null) {
            solicitedByIBrokerBox.setVisible(false);
        }

        // Commission type and commission rows are added whenever their controls exist, with no
        // visibility check, and their visibility is never changed here.
        if (commissionTypeBox != null) {
            visibleRowCount++;
            formBuilder.addRow(CommissionType.INSTANCE.label(), commissionTypeBox, ComponentUtils.gap());
        }
        if (commissionField != null) {
            visibleRowCount++;
            formBuilder.addRow(Commission.INSTANCE.label(), commissionField, ComponentUtils.gap());
        }

        JPanel wrap = ComponentUtils.boxPanel(2);
        wrap.add(formBuilder);
        wrap.add(Box.createHorizontalGlue());
        return wrap;
    }

    /**
     * 根据 orderType，判断是否显示开平仓
     *
     * @param oType
     *            OrderType
     * @return 是否显示 开平仓
     */
    private boolean isOpenClose(ColumnFilter oType) {
        // Returns false when the client has no OPENCLOSE type set or the type is null; otherwise
        // it checks whether the type's toString form is in the set.
        Set<String> openCloseSet = getClient().orderTypeSupport().typesFor("OPENCLOSE");
        if (openCloseSet == null || oType == null) {
            return false;
        }
        boolean openClose = openCloseSet.contains(oType.toString());
        if (openClose) {
            return true;
        }
        return false;
    }

    /**
     * Puts the control, a small gap and a tip icon built from the tag's text in one row.
     */
    private static JPanel wrapWithLabel(JComponent component, Tag label) {
        return ComponentUtils.labeledRow(component, ComponentUtils.smallGap(),
                TipIcons.of(label.text()));
    }

    /**
     * The factory runs only when the flag is true, so controls for disabled features are never
     * built and the field stays null.
     */
    private static <T extends JComponent> T createIf(boolean visible, Supplier<T> factory) {
        return visible ? factory.get() : null;
    }

    /**
     * Stacks left-aligned checkboxes, each counted and shown or hidden by its own conditions.
     * Several of them need a token in the order type's attribute set (POSTONLY, INDIC, MKT2BBO,
     * PRICECHK, HID); a null attribute set hides all of those.
     */
    private JPanel createRightPanel(OrderDefault prest) {
        JPanel panel = ComponentUtils.boxPanel(3);
        panel.setAlignmentX(0.0F);
        boolean supported = false;
        ColumnFilter oType = resolveOrderType(prest);
        Set<String> typeSet = null;

        OdVisibility visible = prest.visibility();

        // Market price support is checked here against the resolved column filter, while
        // writeOrderDefault checks it against prest.orderType().
        supported = feature.marketprice.MarketPriceSupport.supports(oType);
        if (supported) {
            supported = visible.marketPrice().isShown();
        }
        if (supported) {
            visibleRowCount++;
            panel.add(ComponentUtils.leftAligned(marketPriceTag));
            marketPriceTag.setVisible(true);
        } else {
            marketPriceTag.setVisible(false);
        }

        typeSet = getClient().orderTypeSupport().attributesFor(oType);
        if (visible.postOnly().isShown()) {
            if (typeSet != null && typeSet.contains("POSTONLY")) {
                visibleRowCount++;
                panel.add(ComponentUtils.leftAligned(postOnlyBox));
                postOnlyBox.setVisible(true);
            } else {
                postOnlyBox.setVisible(false);
            }
        } else {
            postOnlyBox.setVisible(false);
        }
        if (visible.indication().isShown()) {
            if (typeSet != null && typeSet.contains("INDIC")) {
                visibleRowCount++;
                panel.add(ComponentUtils.leftAligned(indicationTag));
                indicationTag.setVisible(true);
            } else {
                indicationTag.setVisible(false);
            }
        } else {
            indicationTag.setVisible(false);
        }
        // Outside regular hours and peg each need their order rule switch to apply to the preset
        // and the preset to mark them shown.
        supported = OrderRuleSwitches.OUTSIDE_RTH.appliesTo(prest);
        if (supported) {
            supported = visible.outsideRth().isShown();
        }
        if (supported) {
            visibleRowCount++;
            panel.add(ComponentUtils.leftAligned(outsideRthTag));
            outsideRthTag.setVisible(true);
        } else {
            outsideRthTag.setVisible(false);
        }

        supported = OrderRuleSwitches.PEG.appliesTo(prest);
        if (supported) {
            supported = visible.peg().isShown();
        }
        if (supported) {
            visibleRowCount++;
            panel.add(ComponentUtils.leftAligned(pegTag));
            pegTag.setVisible(true);
        } else {
            pegTag.setVisible(false);
        }
        if (typeSet != null && typeSet.contains("MKT2BBO")) {
            supported = visible.marketToBbo().isShown();
        } else {
            supported = false;
        }
        if (supported) {
            visibleRowCount++;
            panel.add(ComponentUtils.leftAligned(marketToBboTag));
            marketToBboTag.setVisible(true);
        } else {
            marketToBboTag.setVisible(false);
        }

        // supported records only whether the type lists PRICECHK; it decides visibility only when
        // PRICECHK is enabled client-wide.
        supported = typeSet == null ? false : typeSet.contains("PRICECHK");
        boolean priceCheckEnabled = getClient().orderTypeSupport().isEnabled("PRICECHK");
        boolean showPriceCheck = getClient().orderTypeSupport().priceManagementAllowed();
        if (showPriceCheck) {
            showPriceCheck = UsePriceMgmtAlgo.INSTANCE.isApplicable(prest.orderType());
        }
        if (showPriceCheck) {
            showPriceCheck = visible.priceCheck().isShown();
        }
        // Price check is hidden when FixUtils.matches accepts the "*" pattern for this type and
        // the account's type.
        if (showPriceCheck) {
            showPriceCheck = !FixUtils.matches("*", oType, getClient().accountInfo()
                    .accountType());
        }
        // PRICECHK 已启用时，只有订单类型支持它才显示
        if (showPriceCheck && priceCheckEnabled) {
            // For example, if every gate passed and PRICECHK is enabled but the type's set lacks
            // it, the box is hidden. With PRICECHK not enabled, the type's set does not matter.
            showPriceCheck = supported;
        }
        if (showPriceCheck) {
            visibleRowCount++;
            panel.add(ComponentUtils.leftAligned(priceCheckTag));
            priceCheckTag.setVisible(true);
        } else {
            priceCheckTag.setVisible(false);
        }
        if (typeSet != null && typeSet.contains("HID")) {
            supported = visible.hidden().isShown();
        } else {
            supported = false;
        }
        if (supported) {
            visibleRowCount++;
            panel.add(ComponentUtils.leftAligned(hiddenTag));
            hiddenTag.setVisible(true);
        } else {
            hiddenTag.setVisible(false);
        }
        // Auto-cancel-parent uses the attribute's applicability to the raw order type, and
        // work-this-order uses the attribute's global enabled flag; both also need the preset to
        // mark them shown.
        supported = AutoCancelParent.INSTANCE.isApplicable(prest.orderType());
        if (supported) {
            supported = visible.autoCancelParent().isShown();
        }
        if (supported) {
            visibleRowCount++;
            panel.add(ComponentUtils.leftAligned(autoCancelParentTag));
            autoCancelParentTag.setVisible(true);
        } else {
            autoCancelParentTag.setVisible(false);
        }
        supported = WorkThisOrder.INSTANCE.isEnabled();
        if (supported) {
            supported = visible.workThisOrder().isShown();
        }
        if (supported) {
            visibleRowCount++;
            panel.add(ComponentUtils.leftAligned(workThisOrderBox));
            workThisOrderBox.setVisible(true);
        } else {
            workThisOrderBox.setVisible(false);
        }

        // Bracket is shown only when ColumnFilter reports bracket support for the resolved type
        // and the preset marks it shown.
        supported = ColumnFilter.supportsBracket(oType);
        if (supported) {
            supported = visible.bracket().isShown();
        }
        if (supported) {
            visibleRowCount++;
            panel.add(ComponentUtils.leftAligned(bracketTag));
            bracketTag.setVisible(true);
        } else {
            bracketTag.setVisible(false);
        }

        JPanel wrap = ComponentUtils.boxPanel(2);
        wrap.add(panel);
        wrap.add(Box.createHorizontalGlue());
        return wrap;
    }

    /**
     * Gives every checkbox-style control the same empty border from OrderDefaultsPanel3 and puts a
     * plain titled line border around the OCA group.
     */
    private void initBorders() {
        JComponent[] components = { marketToBboTag, priceCheckTag, hiddenTag,
                autoCancelParentTag, postOnlyBox, indicationTag,
                workThisOrderBox, outsideRthTag, marketPriceTag,
                bracketTag, pegTag };
        for (JComponent cmp : components) {
            cmp.setBorder(OrderDefaultsPanel3.emptyBorder);
        }

        ocaGroup.setBorder(new TitledLineBorder(Tags.OCA_GROUP.text(),BorderStyle.PLAIN));
    }

    /**
     * Returns false for read-only clients, when the clearing feature is off, or for
     * non-institutional clients; otherwise ClearingSetting decides by type. It controls both the
     * clearing rows and whether clearing is saved.
     */
    private static boolean checkCommissionApplicable(ColumnFilter oType) {
        boolean applicable = false;
        if (getClient().isReadOnly()
                || !getClient().features().clearingEnabled()) {
            return false;
        }
        applicable = getClient().isInstitutional();
        if (!applicable) {
            return false;
        }
        return ClearingSetting.supports(oType);
    }

    /**
     * Both factories bind the new control to its attribute's singleton; createIf calls them only
     * when that attribute is enabled.
     */
    private static norrivio.components.AttributeTextField createCommissionField() {
        return new norrivio.components.AttributeTextField(Commission.INSTANCE);
    }

    private static norrivio.components.AttributeComboBox createCommissionTypeField() {
        return new norrivio.components.AttributeComboBox(CommissionType.INSTANCE, false);
    }

    /**
     * Static accessor so that classes outside this instance can reach the market-to-BBO selector
     * of a given panel.
     */
    static TagSelector getMarketToBboTag(OrderDefaultsPanel panel) {
        return panel.marketToBboTag;
    }

    /**
     * Exposes the private clearing check to the package, so others use the same rule as layout and
     * save.
     */
    static boolean isCommissionApplicable(ColumnFilter oType) {
        return checkCommissionApplicable(oType);
    }

}
