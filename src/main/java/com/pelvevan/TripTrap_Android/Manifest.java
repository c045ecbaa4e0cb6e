/*
 * Exposes one permission name as a constant nested under permission.
 */
package com.pelvevan.TripTrap_Android;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.pelvevan.TripTrap_Android.permission.C2D_MESSAGE";
	}
}
