/*
 * An immutable value object filled once in the constructor; getters expose the name and the
 * unlocked flag, while steps is read only within the package.
 */
package com.zf.socialgamingnetwork;

/**
 * An achievement as the engine gets it: its short name (the string resource's name), whether it is
 * unlocked, and its steps.
 */
public class ZAchievement {

	final String name;
	final boolean unlocked;
	final float steps;

	public ZAchievement(String name, boolean unlocked, float steps) {
		this.name = name;
		this.unlocked = unlocked;
		this.steps = steps;
	}

	public String getName() {
		return name;
	}

	public boolean isUnlocked() {
		return unlocked;
	}
}
