package androidx.databinding.adapters;

import android.graphics.drawable.ColorDrawable;

/**
 * Stands in for the data-binding adapters' Converters: a bound colour where a drawable is set.
 */
public class Converters {
    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }
}
