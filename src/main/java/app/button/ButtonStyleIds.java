/*
 * Int constants for button style ids in two families: AnimLayout with Alpha, Scale, Shadow, Small
 * and Stroke variants, and VButton in sizes S, M, L and XL plus State.
 */
package app.button;

public final class ButtonStyleIds {
    /**
     * These are compile-time constants, so other classes inline the values and see a change only
     * once they are recompiled.
     */
    public static final int AnimLayout = 2131623942;
    public static final int AnimLayout_Alpha = 2131623943;
    public static final int AnimLayout_Alpha_Stroke = 2131623944;
    public static final int AnimLayout_Scale = 2131623945;
    public static final int AnimLayout_Scale_Shadow = 2131623946;
    public static final int AnimLayout_Scale_Small = 2131623947;
    public static final int AnimLayout_Scale_Stroke = 2131623948;
    public static final int AnimLayout_Shadow = 2131623949;
    public static final int AnimLayout_Small = 2131623950;
    public static final int VButton = 2131624703;
    public static final int VButton_L = 2131624704;
    public static final int VButton_M = 2131624705;
    public static final int VButton_S = 2131624706;
    public static final int VButton_State = 2131624707;
    public static final int VButton_XL = 2131624708;
}
