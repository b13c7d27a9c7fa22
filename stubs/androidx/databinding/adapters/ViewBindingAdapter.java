package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stands in for the data-binding adapters' ViewBindingAdapter: bound paddings (in pixels, rounded)
 * and background.
 */
public class ViewBindingAdapter {
    public static void setPaddingStart(View view, float paddingStart) {
        // Rounds 0.3 to 0; the library's adapter would give one pixel.
        view.setPaddingRelative(Math.round(paddingStart), view.getPaddingTop(), view.getPaddingEnd(),
                view.getPaddingBottom());
    }

    public static void setPaddingEnd(View view, float paddingEnd) {
        view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(), Math.round(paddingEnd),
                view.getPaddingBottom());
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
