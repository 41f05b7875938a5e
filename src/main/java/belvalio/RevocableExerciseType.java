/*
 * Models exercise revocability as three keyed constants, each carrying a FIX tag number and a
 * config tag. Deserialization and string parsing both map keys back through fromKey, so instances
 * can be compared by reference, as isNone does.
 */
package belvalio;

import jfix.TwsEnum;

import mivalia.INative;
import mivalia.IReadResolvable;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class RevocableExerciseType extends TwsEnum implements IReadResolvable, INative {
    /**
     * NONE has key -1 and a null name, and shares the irrevocable config tag.
     */
    public static RevocableExerciseType NONE = new RevocableExerciseType(-1, null, Tags.EXERCISE_NONE,  Tags.CONFIG_IRREVOCABLE);
    public static RevocableExerciseType IRREVOCABLE = new RevocableExerciseType(0, "0",  Tags.EXERCISE_IRREVOCABLE,  Tags.CONFIG_IRREVOCABLE);
    public static RevocableExerciseType REVOCABLE = new RevocableExerciseType(1, "1",  Tags.EXERCISE_REVOCABLE,  Tags.CONFIG_REVOCABLE);
    public static RevocableExerciseType[] ALL = { NONE, IRREVOCABLE, REVOCABLE };
    public static RevocableExerciseType fromKey(int exerciserType) {
        return lookup(ALL, NONE, exerciserType);
    }

    private final Tag m_configTag;
    public Tag getConfigTag() {return m_configTag;}
    
    public RevocableExerciseType(int key, String name, Tag fixNr, Tag configTag) {
        super(key, name, fixNr.getNumber());
        m_configTag = configTag;
    }
    
    @Override
    public Object readResolve() {
        // Swaps a deserialized copy for the shared constant with the same key, keeping isNone's
        // reference comparison valid.
        return fromKey(getKey());
    }
    
    @Override
    public String getNativeValue() {
        // For example, REVOCABLE gives "1" and NONE gives "-1".
        return "" + getKey();
    }

    public static RevocableExerciseType findByKey(String value) {
        // For example, "0" gives IRREVOCABLE; non-numeric text makes parseInt throw
        // NumberFormatException.
        return fromKey(Integer.parseInt(value)); 
    }

    public static boolean isNone(RevocableExerciseType type) {
        // A null type counts as NONE, so isNone(null) is true.
        if (type == null) {
            type = NONE;
        }
        if (type != RevocableExerciseType.NONE) {
            return false;
        }
        return true;
    }
}
