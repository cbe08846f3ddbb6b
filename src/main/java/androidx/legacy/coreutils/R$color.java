/*
 * Groups four fixed int identifiers under this package; the class is final and cannot be
 * instantiated.
 */
package androidx.legacy.coreutils;

public final class R$color {
    public static final int notification_action_color_filter = 0x7f04005c;
    public static final int notification_icon_bg_color = 0x7f04005d;
    public static final int ripple_material_light = 0x7f040068;
    public static final int secondary_text_default_material_light = 0x7f04006a;

    private R$color() {
    }
}
