/*
 * Ties one FieldBinding to a dependency type and to a set of conditions, on behalf of an
 * OrderPresetDependencies owner. isSatisfied evaluates the conditions, matchesValue compares the
 * binding's code with a given id, and resetField pushes the binding back to its view. The
 * condition set starts with the single condition given to the constructor.
 */
package feature.configure.order;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import jutils.StringUtils;
import jutils.pattern.functor.Transformer2;

public class FieldDependency {
    private FieldBinding field;
    /**
     * Each condition is applied to a null argument and yields a Boolean; because this is a
     * HashSet, the same condition object is stored only once.
     */
    private Set<Transformer2<Void, Boolean>> conditions;
    private PresetFieldDependencyManager$DEPENDENCY_TYPE  dependencyType;

    public FieldBinding getField()
    {
        return this.field;
    }

    /** The id of the field. */
    public int getId()
    {
        return this.field.getCode();
    }

    public Object getValue()
    {
        return this.field.getValue();
    }

    public PresetFieldDependencyManager$DEPENDENCY_TYPE getDependencyType() {
        return this.dependencyType;
    }

    public FieldDependency(OrderPresetDependencies owner, FieldBinding field, PresetFieldDependencyManager$DEPENDENCY_TYPE dependencyType, Transformer2<Void, Boolean> condition) {
        this.owner = owner;
        this.conditions = new HashSet();
        this.field = field;
        this.dependencyType = dependencyType;
        this.conditions.add(condition);
    }

    public void resetField() {
        this.field.applyToView();
    }

    /**
     * With a null OrderRule.getCache(), this returns true only if every condition yields true, and
     * it stops at the first false. An empty set gives true, and any single false makes the answer
     * false. With a non-null cache, the result of the first condition reached is returned.
     */
    public boolean isSatisfied()
    {
        StringUtils[] cache = OrderRule.getCache();
        Iterator iterator = this.conditions.iterator();
        StringUtils[] guard = cache;
        boolean satisfied;

        evaluated: {
            do {
                if (!iterator.hasNext()) {
                    satisfied = true;
                    break evaluated;
                }

                Transformer2 condition = (Transformer2)iterator.next();
                satisfied = (Boolean)condition.apply((Object)null);
                if (guard != null) {
                    break evaluated;
                }

                if (guard != null) {
                    break evaluated;
                }
            } while(satisfied);

            satisfied = false;
        }

        return satisfied;
    }

    /**
     * With a null cache, this is an equality test on the field code: code 7 with value 7 gives
     * true, and code 7 with value 8 gives false.
     */
    public boolean matchesValue(int value) {
        StringUtils[] cache = OrderRule.getCache();
        int code = this.field.getCode();
        if (cache == null) {
            code = code == value ? 1 : 0;
        }

        return (code & 1) != 0;
    }

    /**
     * Static accessor that lets package code reach the binding of a dependency.
     */
    static FieldBinding fieldOf(FieldDependency dependency) {
        return dependency.field;
    }

    final OrderPresetDependencies owner;
}
