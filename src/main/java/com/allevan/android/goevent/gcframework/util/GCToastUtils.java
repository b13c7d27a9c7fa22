package com.allevan.android.goevent.gcframework.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.allevan.android.goevent.goframework.manager.GOColorManager;

import java.util.Locale;

/**
 * Short messages in a toast styled from the content: the style names the colour pair
 * toast_<style> (background) and toast_<style>_text, e.g. ERROR_DEFAULT or DEFAULT_BACKGROUND.
 */
public class GCToastUtils {

	public static void showShortToast(Context context, String text, String style) {
		// Locale.US keeps the colour name the same in every device language. For example,
		// ERROR_DEFAULT gives toast_error_default and toast_error_default_text.
		String colour = "toast_" + style.toLowerCase(Locale.US);
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		// 12 dp in pixels, rounded: at density 2.0 the padding is 24 px.
		int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setBackgroundColor(GOColorManager.from(context).getColor(colour));
		view.setTextColor(GOColorManager.from(context).getColor(colour + "_text"));
		Toast toast = new Toast(context.getApplicationContext());
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
