package com.allevan.android.goevent.gcframework.util;

import android.os.Bundle;

import java.util.Objects;

/**
 * Bundle comparisons.
 */
public class GCBundleUtils {

	/**
	 * Equal when both are null, or both hold the same keys with equal values (arrays by content,
	 * nested bundles by these same rules).
	 */
	public static boolean areBundlesEqual(Bundle first, Bundle second) {
		if (first == null || second == null) {
			// Both null gives true, only one null gives false.
			return first == second;
		}
		// Equal key sets first, so looping over the first bundle's keys covers both.
		if (!first.keySet().equals(second.keySet())) {
			return false;
		}
		for (String key : first.keySet()) {
			Object a = first.get(key);
			Object b = second.get(key);
			// Nested bundles are compared by these rules, since Bundle doesn't compare content in
			// equals.
			if (a instanceof Bundle && b instanceof Bundle) {
				if (!areBundlesEqual((Bundle) a, (Bundle) b)) {
					return false;
				}
			} else if (!Objects.deepEquals(a, b)) {
				return false;
			}
		}
		return true;
	}
}
