package norrivio;

/**
 * An attribute that makes its own copies, for attributes whose copy differs from a plain clone.
 */
public interface CopyableAttribute
{
    Attribute<?> copy();
}
