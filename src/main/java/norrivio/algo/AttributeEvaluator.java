/*
 * Checks the attribute values of an algorithmic order against their rules and gathers the failure
 * messages as text in a StringBuffer, one message per line. Rule names are resolved first as
 * dates, then as nodes of the tree, then as built-in functions computed from the context. Each
 * rule compares either the attribute's own value or the referenced value with an operand, and that
 * operand may itself be a small formula. matches and passes decide from the condition rules
 * whether an attribute applies. validateTree runs every node's own check and then every rule, and
 * throws a single ValidationException holding all the messages. The static helpers work on an
 * Order: collectNames finds the choices whose rules pass by trying each one on a clone, and
 * removeStale uses it to move selections that no longer pass.
 */
package norrivio.algo;

import feature.configure.order.algo.AlgoOrderPanel;
import feature.date.CalendarPanel;
import feature.date.TimeOfDayField;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jclient.Order;

import jutils.CalendarDate;
import jutils.StringUtils;

import trader.common.ValidationException;
import trader.common.tag.Tags;

/**
 * Evaluates attribute rules against attribute values and collects
 * the resulting validation messages.
 */
public class AttributeEvaluator<A extends AttributeNode> {
	/**
	 * Nodes that rule names are looked up in, keyed by name; the static helpers pass the Order
	 * itself here.
	 */
	private final NodeTree<A> tree;
	/**
	 * Passed to built-in functions, to appliesTo and to the lookup of rules.
	 */
	private final Context2 context;
	/**
	 * When set, rules whose operand is "present" are skipped by appendAll, so they add no message
	 * and cannot make a condition fail.
	 */
	private boolean showMissing;

	public void setShowMissing(boolean show) {
		showMissing = show;
	}

	public AttributeEvaluator(NodeTree<A> tree, Context2 context) {
		this.tree = tree;
		this.context = context;
	}

	/**
	 * The attribute must be applicable and apply to the context. Its condition rules then run with
	 * no input value, and any message at all means no match.
	 */
	public boolean matches(AttributeNode node) {
		AlgoAttribute attribute = node.getAttribute();
		boolean match = false;
		if (attribute.isApplicable())
			match = attribute.appliesTo(context);

		if (match && attribute.hasConditionRules()) {
			AttributeList rules = attribute.getConditionRules(context);
			StringBuffer buffer = new StringBuffer();
			appendAll(rules, attribute, null, buffer, false);
			match = buffer.length() == 0;
		}
		return match;
	}

	/**
	 * An attribute may be edited where it is shown and passes its conditions in the context, and
	 * its value is not computed from an expression.
	 */
	public boolean isEditable(AlgoAttribute attribute) {
		return passes(attribute) && StringUtils.isEmpty(attribute.getExpression());
	}

	/**
	 * Hidden attributes fail here even when their conditions match, so passes is stricter than
	 * matches.
	 */
	public boolean passes(AttributeNode node) {
		boolean match = matches(node);
		if (match) {
			AlgoAttribute attribute = node.getAttribute();
			match = !attribute.isHidden();
		}
		return match;
	}

    /**
     * Loads the order's data with a {@link PresenceCallback} when the order
     * has attributes that need to be checked.
     */
    public static void checkAttributes(Order order) {
    	// Nothing happens when the order has no attributes, checking is disabled in its settings,
    	// or its attributes are not yet loaded; only past all three guards is the data loaded with
    	// a callback for this order.
    	if (order.getAttributes().isEmpty())
    		return;

    	if (!order.getSettings().isEnabled())
    		return;

    	if (!order.getAttributes().isLoaded())
    		return;

    	order.load(order.getKey(), new PresenceCallback(order));
    }

    private static void removeStale(Order order) {
    	// resets each choice attribute whose current selection no longer
    	// passes its rules to the first selection that does, or clears it
    	Set<String> keys = new HashSet<String>(order.getAttributes().keySet());
    	boolean unreg = false;
    	for (String key : keys) {
    		AlgoAttribute attribute = (AlgoAttribute) order.getAttributes().get(key);
    		if (attribute == null)
    			continue;

    		// Attributes set by the user or computed from an expression are left as they are.
    		boolean user = attribute.isUserDefined();
    		if (!user)
    			user = StringUtils.isNotEmpty(attribute.getExpression());

    		if (user)
    			continue;

    		if (!attribute.hasChoices())
    			continue;

    		if (!attribute.isApplicable())
    			continue;

    		if (!attribute.hasConditionRules())
    			continue;

    		// The order serves as both the context and the tree. A null result means the attribute
    		// is not eligible or no choice passes, and a list that holds the current key means the
    		// selection is still valid.
    		List<String> attributes = collectNames(attribute, order, order);
    		if (attributes == null || attributes.contains(attribute.getSelectedKey()))
    			continue;

    		if (attributes.isEmpty())
    			attribute.setValue((Object) null);
    		else
    			attribute.setSelectedKey(attributes.get(0));
    		// attributesChanged is called once after the loop, however many attributes were reset.
    		unreg = true;
    	}

    	if (unreg)
        	order.attributesChanged();
    }

    /**
     * Returns the non-empty choice keys whose condition rules pass, in the order getChoices gives
     * them. It returns null when the attribute is missing, user defined, without choices, not
     * applicable or without condition rules. Null is also returned when no choice passes, because
     * the list is only created on the first match.
     */
    public static <A extends AttributeNode> List<String> collectNames(AttributeNode node, Context2 context, NodeTree<A> tree) {
    	List<String> names = null;
    	AlgoAttribute attribute = node.getAttribute();
        if (attribute == null)
        	return names;

        boolean eligible = !attribute.isUserDefined() && attribute.hasChoices();
        if (eligible) {
	    	boolean enterable = attribute.isApplicable();
	    	if (enterable)
	    		enterable = attribute.hasConditionRules();

	    	if (!enterable)
	    		return names;
        } else {
        	return names;
        }

    	// Each choice is set on a clone placed in a ScopedTree over the given tree, and a separate
    	// evaluator runs the conditions, so the attribute's own value is never changed here.
    	AlgoAttribute clone = attribute.clone();
    	ScopedTree<AttributeNode> tree2 = new ScopedTree<AttributeNode>(tree, clone);
    	AttributeEvaluator<AttributeNode> evaluator = new AttributeEvaluator<AttributeNode>(tree2, context);
    	for (String value : attribute.getChoices(context).getKeys()) {
    		if (StringUtils.isEmpty(value))
    			continue;

    		clone.setValue((Object) value);
    		if (evaluator.matches(attribute)) {
    			if (names == null)
    				names = new ArrayList<String>();

    			names.add(value);
    		}
    	}
    	return names;
	}

    /**
     * Calls validateTree(false).
     */
	public void validate() throws ValidationException {
		validateTree(false);
	}

    /**
	 * Validates an attribute tree by attempting to resolve each node.
	 */
	public void validateTree(boolean prune) throws ValidationException {
		// touched is only created when pruning, so its null check also tells both passes whether
		// to record failing attributes.
		Set<AlgoAttribute> touched = null;
		StringBuffer buff = new StringBuffer();
		AttributeNode errorNode = null;
		if (prune)
			touched = new HashSet<AlgoAttribute>();

		// first pass: each node's own checks
		Iterator<?> iterator = tree.getNodes().valueIterator();
		while (iterator.hasNext()) {
			AttributeNode node = (AttributeNode) iterator.next();
			// Buffer length before this node's messages. errorNode is set only when this length
			// was zero and the buffer then grows, so it ends up as the first node to add any
			// message across both passes.
			int length = buff.length();
			StringBuffer err = new StringBuffer();
			node.validate(err);
			if (touched != null && err.length() > 0)
				// remember attributes with errors so they can be reset below
				touched.add(node.getAttribute());

			buff.append(err);
			if (length == 0 && buff.length() > 0)
				errorNode = node;
		}

		// second pass: the attribute rules
		iterator = tree.getNodes().valueIterator();
		while (iterator.hasNext()) {
			AttributeNode node = (AttributeNode) iterator.next();
			int length = buff.length();
			StringBuffer err = new StringBuffer();
			appendAttribute(node, err, false);
			if (touched != null && err.length() > 0)
				// remember attributes with errors so they can be reset below
				touched.add(node.getAttribute());

			buff.append(err);
			if (length == 0 && buff.length() > 0)
				errorNode = node;
		}

		// Failing attributes are reset to their defaults before the exception is thrown, so with
		// prune set the caller gets the messages after the values have already been replaced.
		if (touched != null) {
			Iterator<AlgoAttribute> iter2 = touched.iterator();
			while (iter2.hasNext()) {
				AlgoAttribute att = iter2.next();
				att.setValue(att.getDefaultValue());
			}
		}

		// Messages are gathered even when algo orders are disabled, but no exception is thrown in
		// that case.
		if (buff.length() > 0 && AlgoOrderPanel.isAlgoEnabled()) {
			ValidationException ex = new ValidationException(buff.toString());
			ex.setNode(errorNode);
			throw ex;
		}
	}

	/**
	 * A null value fails only when the attribute is required. The remaining checks need a Double
	 * or Integer value, and values of other types get none. A bound counts only when getMinimum or
	 * getMaximum returns a Number.
	 */
	public static void appendMessage(AlgoAttribute attribute, Object value, StringBuffer buffer) {
        if (value == null) {
            if (attribute.isRequired())
                appendError(attribute, buffer, Tags.REQUIRED.text());

            return;
        }

        Number lo = attribute.getMinimum() instanceof Number ? (Number)attribute.getMinimum() : null;
        Number hi = attribute.getMaximum() instanceof Number ? (Number)attribute.getMaximum() : null;

        boolean belowMin = false;
        boolean aboveMax = false;
        String rangeMin = "";
        String rangeMax = "";
        if (value instanceof Double) {
            double value2 = ((Double)value).doubleValue();
            belowMin = lo != null && (value2 < lo.doubleValue());
            aboveMax = hi != null && (value2 > hi.doubleValue());
            // Double bounds are shown via doubleValue, so a bound of 5 reads "5.0", while the
            // Integer branch uses the Number's own text.
            rangeMin = lo != null ? "" + lo.doubleValue() : "";
            rangeMax = hi != null ? "" + hi.doubleValue() : "";
        }

        if (value instanceof Integer) {
            int intval = ((Integer)value).intValue();
            belowMin = lo != null && (intval < lo.doubleValue());
            aboveMax = hi != null && (intval > hi.doubleValue());
            rangeMin = lo != null ? "" + lo : "";
            rangeMax = hi != null ? "" + hi : "";

            // The check is skipped when getMultiple returns Integer.MAX_VALUE. For multiple 5 and
            // value 7, 7 % 5 is 2, so NOT_MULTIPLE is added, while 10 passes.
            int multiple = attribute.getMultiple();
            if (multiple != Integer.MAX_VALUE && (intval % multiple) != 0)
                appendError(attribute, buffer, Tags.NOT_MULTIPLE.format(new String[] {multiple + ""}));
        }

        // only one range message is reported, the minimum first
        if (belowMin)
            appendError(attribute, buffer,
                    Tags.BELOW_MINIMUM.format(new String[] {rangeMin}));
        else if (aboveMax)
            appendError(attribute, buffer,
                    Tags.ABOVE_MAXIMUM.format(new String[] {rangeMax}));
    }

	/**
	 * True when the node's rules add no message; a missing or unvalidated value counts as clean.
	 */
	public boolean isClean(AttributeNode node, boolean readonly) {
		StringBuffer buffer = new StringBuffer();
		appendAttribute(node, buffer, readonly);
		return buffer.length() == 0;
	}

    private void appendAttribute(AttributeNode node, StringBuffer buffer, boolean readonly) {
    	AlgoAttribute attribute = node.getAttribute();
    	Object input = null;
		// A NumberFormatException while reading is treated like an empty value, so nothing is
		// checked.
		try { input = node.getValue(readonly); }
	    catch (NumberFormatException e) { }
	    if (input == null)
	    	return;

	    if (!attribute.isValidated())
	    	return;

	    // Rules come from the node for the current context, with readonly passed on.
	    AttributeList rules = node.getRules(this.context, readonly);
		appendAll(rules, attribute, input, buffer, readonly);
    }

    private void appendAll(AttributeList rules, AlgoAttribute attribute, Object input, StringBuffer buffer, boolean readonly) {
		for (int i = 0; i < rules.size(); ++i) {
			Rule rule = rules.get(i);
			if (this.showMissing && "present".equals(rule.getOperand()))
				continue;

			appendRule(rule, attribute, input, buffer, readonly);
		}
    }

    private void appendRule(Rule rule, AlgoAttribute attribute, Object input, StringBuffer buffer, boolean readonly) {
    	// "|" is tested before "^", so a rule that holds both operators is split on "|".
    	if (rule.hasOperator("|")) {
    		appendRule(rule, attribute, input, "|", buffer, readonly);
    		return;
    	} else if (rule.hasOperator("^")) {
    		appendRule(rule, attribute, input, "^", buffer, readonly);
    		return;
    	} else {
    		evaluateRule(rule, attribute, input, true, buffer, readonly);
    	}
    }

    /**
     * Each child is evaluated with note off, so only one combined message listing all the children
     * is added. For "^" with children a and b, two passes or none gives EXACTLY_ONE; for "|", only
     * none passing gives AT_LEAST_ONE.
     */
    private void appendRule(Rule rule, AlgoAttribute attribute, Object input, String conjunct, StringBuffer buffer, boolean readonly) {
    	AttributeList children = rule.split(conjunct);
    	int count = 0;
    	for (int i = 0; i < children.size(); ++i) {
    		boolean pass = evaluateRule(children.get(i), attribute, input, false, buffer, readonly);
    		if (pass)
    			++count;
    	}

        // ^ -> exactly one passes (mutual exclusion)
        // | -> one or more passes
    	if (conjunct.equals("^")) {
    		if (count != 1)
    			appendError(attribute, buffer, Tags.EXACTLY_ONE.text() + ": " + joinItems(children));
    	} else if (count == 0) {
    		appendError(attribute, buffer, Tags.AT_LEAST_ONE.text() + ": " + joinItems(children));
    	}
    }

    private Object resolveValue(String key, boolean readonly) {
        // A key is tried as a date first, where "present" gives the current time, then as a node's
        // value, then as a built-in function. A node read that throws NumberFormatException, or a
        // function that throws ValidationException, yields null.
        Object result = toCalendar(key);
        if (result == null) {
            AttributeNode node = (AttributeNode)this.tree.getNodes().get(key);
            if (node != null) {
                try { result = node.getValue(readonly); }
                catch (NumberFormatException e) { }
            } else {
	        	try {
		            BuiltinFunction bif = BuiltinFunction.lookup(key);
		            if (bif != null) {
		            	result = bif.compute(this.context);
		            }
	        	} catch (ValidationException ve) {
	        		return null;
	        	}
            }
        }
        return result;
    }

    private Calendar toCalendar(Object value) {
		if (value instanceof String) {
			String str = (String)value;
			if (str.equalsIgnoreCase("present"))
				return new CalendarDate();
			else
				return CalendarDate.parse(str);
		} else if (value instanceof Long) {
			return new CalendarDate(((Long)value).longValue());
		} else {
			return null;
		}
	}

	/**
	 * Returns the resolved value when it already has valueType. Otherwise a String is converted to
	 * Boolean, Integer or Double, and a failed conversion leaves the resolved value as it is. Only
	 * when nothing resolves is the raw string parsed as an Integer or Long according to
	 * secondaryCast; a failed parse there ends in null.
	 */
	private Object parseValue(String string, Class<? extends Object> valueType, Class<Long> secondaryCast, boolean readonly) {
		Object value = resolveValue(string, readonly);
		try {
			if (value != null && value.getClass().equals(valueType))
				return value;

			if (value != null) {
				if (valueType.equals(Boolean.class))
					value = new Boolean((String)value);
				else if (valueType.equals(Integer.class))
					value = Integer.valueOf((String)value);
				else if (valueType.equals(Double.class))
					value = Double.valueOf((String)value);
			}
		} catch (Exception e) { }

		try {
			if (value != null)
				return value;

			if (secondaryCast != null) {
				if (secondaryCast.equals(Integer.class))
					value = Integer.valueOf(string);
				else if (secondaryCast.equals(Long.class))
					value = Long.valueOf(string);
			}
		} catch (Exception e) { }

		return value;
	}

    /**
     * Evaluates a single rule and returns true when it passes. When note is
     * set, a failure message is appended to the buffer.
     */
    private boolean evaluateRule(Rule rule, AlgoAttribute attribute, Object value, boolean note, StringBuffer buffer, boolean readonly) {
        // The rule name is looked up as a node of the tree and otherwise as a built-in function.
        // An unknown name gets an UNKNOWN message only when note is set.
        String valueName = rule.getName();
        String oursName = null;
        String error = null;
        Class<? extends Object> oursType = null;
        Object ours = null;
        AttributeNode node = (AttributeNode) this.tree.getNodes().get(valueName);
        if (node != null) {
            oursName = node.getAttribute().getDisplayName();
            oursType = node.getAttribute().getValueType();
            try { ours = node.getValue(readonly); }
            catch (NumberFormatException e) {
            	error = oursName + " " + Tags.NO_VALUE.text();
            }
        } else {
        	BuiltinFunction bif = BuiltinFunction.lookup(valueName);
	    	if (bif != null) {
	    		oursName = bif.getLabel().text();
	    		try {
					ours = bif.compute(this.context);
				} catch (ValidationException e) {
	    			error = oursName + " " + Tags.NOT_AVAILABLE.text();
				}
	    	} else if (note) {
	    		error = Tags.UNKNOWN.text() + ": " + valueName;
	    	}
    	}

        // A missing referenced value always fails. A name-check rule fails when it names the
        // attribute being checked. A complete rule compares the attribute's own value with the
        // referenced one; any other rule compares the referenced value with the operand text.
        if (ours == null) {
	        if (error == null)
	            error = oursName + " " + Tags.NO_VALUE.text();
        } else if (rule.isNameCheck()) {
        	if (valueName.equals(attribute.getName()))
        		error = oursName + " " + Tags.INVALID.text();
        } else if (rule.isComplete()) {
        	// the attribute's own value is compared with the referenced value
        	if (value == null)
        		error = oursName + " " + Tags.INVALID.text();
        	else
        		error = compareValues(value, oursName, oursType, rule.getOperator(), ours, valueName, readonly);
        } else {
        	// the referenced value is compared with the rule's operand
        	error = compareValues(ours, oursName, oursType, rule.getOperator(), rule.getOperand(), rule.getOperand(), readonly);
        }

        // The pass result is returned whether or not the message is written, which lets "|" and
        // "^" rules count passes silently.
        if (note)
        	if (error != null)
        		appendError(attribute, buffer, error);

        return error == null;
    }

    /**
     * Returns an error message, or null when the comparison holds.
     */
    private String compareValues(Object value, String valueName, Class<? extends Object> valueType, String op, Object thatValue, String thatValueName, boolean readonly) {
        // accumulate holds the sign of value compared with thatValue. Integer.MAX_VALUE marks
        // values that could not be compared, and that becomes an INVALID message.
        String message = null;
        int accumulate = Integer.MAX_VALUE;
        if (thatValue != null) {
            // A String operand may be a formula. Each operator in RuleOperators.OPERATORS is tried
            // in turn and the first that parses into a complete rule is used, so the order of that
            // list decides which operator a text holding several is split on.
            if (thatValue instanceof String) {
                Rule opval = null;
                String operator = null;
                String[] operators = RuleOperators.OPERATORS;
                for (int i = 0; i < operators.length; ++i) {
                    operator = operators[i];
                    opval = Rule.parse((String)thatValue, operator);
                    if (opval.isComplete())
                        break;
                    else
                        opval = null;
                }

                if (opval != null) {
                    String leftName = opval.getName();
                    String rightName = opval.getOperator();
                    // For a percent operator the left side must resolve, or the comparison is
                    // skipped and the rule passes. The operator is then replaced by its base form.
                    if (RuleOperators.isPercent(operator)) {
                        Object thisValue = resolveValue(leftName, readonly);
                        if (thisValue == null)
                            return null;

                        operator = RuleOperators.toBaseOperator(operator);
                    }

                    // The computed result replaces thatValue, and the formula, written with
                    // display names, becomes the message shown on failure.
                    thatValue = compute(value.getClass(), leftName, operator, rightName, readonly);
                    message = formatComparison(leftName, operator, rightName);
                }
            }

            // Strings and Booleans compare case-insensitively by their text. Integers and Doubles
            // accept a matching number or a parseable String; anything else stays not comparable.
            if ((value instanceof String || value instanceof Boolean) && thatValue != null) {
                accumulate = value.toString().compareToIgnoreCase(thatValue.toString());
            } else if (value instanceof Integer) {
                Integer constant = null;
                if (thatValue instanceof Integer)
                    constant = (Integer) thatValue;
                else {
                    try { constant = Integer.valueOf((String)thatValue); }
                    catch (Exception e) { }
                }

                if (constant == null)
                    accumulate = Integer.MAX_VALUE;
                else
                    accumulate = ((Integer)value).compareTo(constant);
            } else if (value instanceof Double) {
                Double constant = null;
                if (thatValue instanceof Double)
                    constant = (Double) thatValue;
                else {
                    try { constant = Double.valueOf((String)thatValue); }
                    catch (Exception e) { }
                }

                if (constant == null)
                    accumulate = Integer.MAX_VALUE;
                else
                    accumulate = ((Double)value).compareTo(constant);
            } else if (Calendar.class.isAssignableFrom(value.getClass())) {
                // A Calendar compared with no value counts as equal. Otherwise both sides are
                // compared in milliseconds, and unless the operand is "present" the shown value is
                // the date formatted as a time, a date or a date-time according to the field type.
                if (thatValue == null) {
                    accumulate = 0;
                } else {
                    Calendar constantCal = null;
                    if (Calendar.class.isAssignableFrom(thatValue.getClass())) {
                        constantCal = (Calendar) thatValue;
                    } else {
                        constantCal = toCalendar(thatValue);
                    }

                    if (constantCal == null) {
                        accumulate = Integer.MAX_VALUE;
                    } else {
                        CalendarDate thisCal = new CalendarDate(((Calendar)value).getTimeInMillis());
                        CalendarDate thatCal = new CalendarDate(constantCal.getTimeInMillis());
                        accumulate = new Long(thisCal.getTimeInMillis()).compareTo(new Long(thatCal.getTimeInMillis()));
                        if (!"present".equals(thatValue)) {
                            if (valueType == TimeOfDayField.class)
                                thatValueName = ((CalendarDate)constantCal).formatTime();
                            else if (valueType == CalendarPanel.class)
                                thatValueName = ((CalendarDate)constantCal).formatDate();
                            else
                                thatValueName = ((CalendarDate)constantCal).formatDateTime();
                        }
                    }
                }
            }
        }

        if (accumulate == Integer.MAX_VALUE)
            return Tags.INVALID.format(new String[] {valueName});

        boolean failed = false;
        // accumulate is negative, zero or positive as value is below, equal to or above the other.
        // For value 5, other 7 and ">", compareTo gives -1, so the rule fails and MUST_BE is
        // formatted with ">" and the other side's name. An op that is not listed never fails.
        if (op.equals("="))
            failed = accumulate != 0;
        else if (op.equals("<>"))
            failed = accumulate == 0;
        else if (op.equals(">"))
            failed = accumulate <= 0;
        else if (op.equals(">="))
            failed = accumulate < 0;
        else if (op.equals("<"))
            failed = accumulate >= 0;
        else if (op.equals("<="))
            failed = accumulate > 0;

        if (!failed)
            return null;

        if (message == null)
            message = displayName(thatValueName);

        return Tags.MUST_BE.format(new String[] {op, message});
    }

    /**
     * Applies op to the two parsed values; a Calendar combined with a Long
     * treats the Long as an offset in seconds.
     */
    private Object compute(Class<?> valueType, String valueName, String op, String thatValueName, boolean readonly) {
        Object result = null;
        // Both sides are resolved by name; for a Calendar left side the right side may fall back
        // to a Long. The result is null when either side is missing, when the types differ other
        // than Calendar with Long, or when the op is not supported for the types.
        Object value = parseValue(valueName, valueType, null, readonly);
        Class<Long> secondaryCast = null;
        if (Calendar.class.isAssignableFrom(valueType))
            secondaryCast = Long.class;

        Object thatValue = parseValue(thatValueName, valueType, secondaryCast, readonly);
        if (value == null || thatValue == null)
            return result;

        if (value.getClass().equals(thatValue.getClass())) {
            // "=" and "<>" work for any matching types, and Booleans stop there.
            if (op.equals("="))
                result = new Boolean(value.equals(thatValue));
            else if (op.equals("<>"))
                result = new Boolean(!value.equals(thatValue));

            if (valueType.equals(Boolean.class))
                return result;

            if (valueType.equals(Integer.class)) {
                // Integer division and remainder by zero fall through and return null, and Integer
                // arithmetic wraps on overflow. Double division is not guarded and follows IEEE
                // rules, giving infinity or NaN.
                int intVal = ((Integer)value).intValue();
                int intThatVal = ((Integer)thatValue).intValue();
                if (op.equals(">"))
                    return new Boolean(intVal > intThatVal);
                else if (op.equals("<"))
                    return new Boolean(intVal < intThatVal);
                else if (op.equals(">="))
                    return new Boolean(intVal >= intThatVal);
                else if (op.equals("<="))
                    return new Boolean(intVal <= intThatVal);
                else if (op.equals("+"))
                    return new Integer(intVal + intThatVal);
                else if (op.equals("-"))
                    return new Integer(intVal - intThatVal);
                else if (op.equals("*"))
                    return new Integer(intVal * intThatVal);
                else if (op.equals("/") && intThatVal != 0)
                    return new Integer(intVal / intThatVal);
                else if (op.equals("%") && intThatVal != 0)
                    return new Integer(intVal % intThatVal);

            } else if (valueType.equals(Double.class)) {
                double doubleValue = ((Double)value).doubleValue();
                double doubleThatValue = ((Double)thatValue).doubleValue();
                if (op.equals(">"))
                    return new Boolean(doubleValue > doubleThatValue);
                else if (op.equals("<"))
                    return new Boolean(doubleValue < doubleThatValue);
                else if (op.equals(">="))
                    return new Boolean(doubleValue >= doubleThatValue);
                else if (op.equals("<="))
                    return new Boolean(doubleValue <= doubleThatValue);
                else if (op.equals("+"))
                    return new Double(doubleValue + doubleThatValue);
                else if (op.equals("-"))
                    return new Double(doubleValue - doubleThatValue);
                else if (op.equals("*"))
                    return new Double(doubleValue * doubleThatValue);
                else if (op.equals("/"))
                    return new Double(doubleValue / doubleThatValue);

            } else if (Calendar.class.isAssignableFrom(valueType)) {
                // Two dates can only be ordered; "+" or "-" between two dates gives null.
                long offsetVal = ((Calendar)value).getTimeInMillis();
                long offsetThatVal = ((Calendar)thatValue).getTimeInMillis();

				if (op.equals(">"))
					return new Boolean(offsetVal > offsetThatVal);
				else if (op.equals("<"))
					return new Boolean(offsetVal < offsetThatVal);
				else if (op.equals(">="))
					return new Boolean(offsetVal >= offsetThatVal);
				else if (op.equals("<="))
					return new Boolean(offsetVal <= offsetThatVal);
            }
        }
        else if (Calendar.class.isAssignableFrom(valueType)
        		&& thatValue instanceof Long) {
        	long offsetVal = ((Calendar)value).getTimeInMillis();
			// The Long is taken as seconds: a date plus 60 gives a CalendarDate 60000 ms later.
			long millis = ((Long)thatValue).longValue() * MILLIS_PER_SECOND;
			if (op.equals("+"))
				return new CalendarDate(offsetVal + millis);
			else if (op.equals("-"))
				return new CalendarDate(offsetVal - millis);
        }
        return result;
	}

	/**
     * Creates a nice message with the formula involved: <value1> <op> <value2>.
     */
    private String formatComparison(String valueName, String op, String thatValueName) {
        return displayName(valueName) + " " + op + " " + displayName(thatValueName);
    }

    /**
     * Joins the children's descriptions with SEPARATOR for the "^" and "|" messages.
     */
    private String joinItems(AttributeList children) {
        StringBuffer buff = null;
        for (int i = 0; i < children.size(); ++i) {
        	if (buff == null) {
                buff = new StringBuffer();
            } else {
                buff.append(SEPARATOR);
            }
            buff.append(children.get(i).describe(this));
        }
        return buff.toString();
    }

    /**
     * Returns a node's display name or a built-in function's label, and falls back to the name as
     * written, such as a literal operand.
     */
    String displayName(String name) {
		Object node = tree.getNodes().get(name);
		if (node != null) {
			AlgoAttribute attribute = ((AttributeNode)node).getAttribute();
			return attribute.getDisplayName();
		}

		BuiltinFunction bif = BuiltinFunction.lookup(name);
		if (bif != null)
			return bif.getLabel().text();

		return name;
	}

    /**
     * Appends a message string to the supplied buffer in the format
     * '<display name>' <failure text>: <formula>.
     */
    private static void appendError(AlgoAttribute attribute, StringBuffer buffer, String formula) {
        // The quoted name is left out when no attribute is given. Each message ends with
        // SENTENCE_END, so the buffer holds one message per line.
        String displayName = "";
        if (attribute != null)
        	displayName = "'" + attribute.getDisplayName() + "' ";

        buffer.append(displayName + Tags.FAILED.text() + KEY_SEPARATOR + formula + SENTENCE_END);
	}

	/**
	 * Package-level entry point to removeStale.
	 */
	static void prune(Order order) {
		AttributeEvaluator.removeStale(order);
	}

	private static final int MAX_INT = Integer.MAX_VALUE;
	private static final String NULL_TEXT = "null";
    /**
     * Converts the seconds offset used in compute to milliseconds.
     */
    private static final long MILLIS_PER_SECOND = 1000;
    private static final String SEPARATOR = ", ";
    private static final String SENTENCE_END = ".\n";
    private static final String KEY_SEPARATOR = ": ";
    private static final String SPACE = " ";
}
