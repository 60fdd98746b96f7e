/*
 * Mutable holder for one float, letting callers share and change a value by reference.
 */
package app.values;

public final class FloatValue
{
    public float value;

    public FloatValue(float value)
    {
        this.value = value;
    }
}
