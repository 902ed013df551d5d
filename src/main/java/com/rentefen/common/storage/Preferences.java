/*
 * Static helpers over one private SharedPreferences file named after this class, storing a mode
 * string, a resource name and a randomized flag, plus a picker that returns a random entry from
 * the angrybirds array resource. Every accessor goes through getSharedPreferences, which rejects
 * any context that is not the Application. Setters use commit, so each write finishes
 * synchronously before the method returns.
 */
package com.rentefen.common.storage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;

import com.google.common.base.Preconditions;
import com.rentefen.common.R;

import java.util.Random;

/**
 * Helper class to access the SharedPreferences for name / value pairs
 */
public class Preferences {

	/** Mode */
	public static String getMode(Context context) {
		// Defaults to Always when unset, and the null check maps a null result to Always as well.
		String mode = getSharedPreferences(context).getString("Mode", "Always");

        return (mode == null) ? "Always" :
               mode;
	}

	public static void setMode(Context context, String mode) {
		SharedPreferences prefs = getSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("Mode", mode);
		edit.commit();
	}

	/** Resource */
	public static String getResource(Context context) {
		// Defaults to red when unset.
		return getSharedPreferences(context).getString("Resource", "red");
	}

	public static void setResource(Context context, String resource) {
		SharedPreferences prefs = getSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("Resource", resource);
		edit.commit();
	}

    /** Randomize */
    public static Boolean isRandomized(Context context) {
        // Returned boxed; false when unset.
        return getSharedPreferences(context).getBoolean("randomized", false);
    }

    public static void setRandomized(Context context, boolean value) {
        SharedPreferences prefs = getSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("randomized", value);
        edit.commit();
    }

    /** Get random resource */
    public static String getRandomizedResource(Context context) {
        TypedArray ar = context.getResources().obtainTypedArray(R.array.angrybirds);
        // Index 0 is never chosen, because randInt picks from 1 to the last index inclusive. With
        // 4 entries it picks 1, 2 or 3; with a single entry the bound becomes 0 and nextInt
        // throws.
        String resource = ar.getString(randInt(1, ar.length() - 1));
        // Recycling releases the TypedArray, so the string must be read before this call.
        ar.recycle();
        return resource;
    }


    /** Internal */
	public static void clear(Context context) {
		// Removes every key in this preferences file.
		getSharedPreferences(context).edit().clear().commit();
	}

	public static SharedPreferences getSharedPreferences(Context context) {
		final String prefName = Preferences.class.getName();
		// Throws IllegalArgumentException for an Activity or Service context.
		Preconditions
				.checkArgument(context instanceof Application,
						"This class only accepts an application context to prevent leaking of activities and services.");
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}

    public static int randInt(int min, int max) {
        // A new Random is created on each call. Example: min 1 and max 3 give nextInt(3) + 1,
        // which is 1 to 3.
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        return rand.nextInt((max - min) + 1) + min;
    }

}
