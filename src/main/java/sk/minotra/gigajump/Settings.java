/*
 * Whether music plays; false until something sets it.
 */
package sk.minotra.gigajump;

public class Settings {

	public static boolean musicOn;
}
