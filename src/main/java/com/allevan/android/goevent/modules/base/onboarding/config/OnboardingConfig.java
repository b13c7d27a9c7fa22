package com.allevan.android.goevent.modules.base.onboarding.config;

import com.allevan.android.goevent.goframework.manager.GOConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The onboarding as the content sets it: setting onboarding_steps lists the steps' names in order,
 * separated by commas (privacy, facebook, location, livenation). Onboarding is on when it lists one.
 */
public class OnboardingConfig {

	public static boolean isEnabled() {
		// Reads the setting on each call.
		return !getSteps().isEmpty();
	}

	public static List<String> getSteps() {
		List<String> steps = new ArrayList<>();
		String value = GOConfigManager.from(null).getString("onboarding_steps");
		if (value != null) {
			// Spaces and empty items are dropped: " privacy,,location " gives [privacy, location].
			// A missing setting gives an empty list, and onboarding is off.
			for (String step : value.split(",")) {
				if (!step.trim().isEmpty()) {
					steps.add(step.trim());
				}
			}
		}
		return steps;
	}
}
