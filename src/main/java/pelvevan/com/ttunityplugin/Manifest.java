/*
 * Holds the permission name as a static constant under permission.
 */
package pelvevan.com.ttunityplugin;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.pelvevan.TripTrap_Android.permission.C2D_MESSAGE";
	}
}
