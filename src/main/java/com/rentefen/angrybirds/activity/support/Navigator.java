/*
 * Declares a single callback for moving to a destination identified by a string key.
 */
package com.rentefen.angrybirds.activity.support;

public interface Navigator {
	public void navigateTo(String key);
}
