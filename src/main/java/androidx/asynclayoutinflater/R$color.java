/*
 * Publishes four fixed int identifiers as compile-time constants for code in this package to read.
 */
package androidx.asynclayoutinflater;

public final class R$color {
    public static final int notification_action_color_filter = 0x7f04005c;
    public static final int notification_icon_bg_color = 0x7f04005d;
    public static final int ripple_material_light = 0x7f040068;
    public static final int secondary_text_default_material_light = 0x7f04006a;

    /**
     * Private, so no instance is ever created.
     */
    private R$color() {
    }
}
