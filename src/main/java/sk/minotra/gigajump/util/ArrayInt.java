package sk.minotra.gigajump.util;

/** A fixed-size set of ints kept in an array; an empty slot holds EMPTY. */
public class ArrayInt {

	public static final int EMPTY = -9999999;

	public static void resetArray(int[] array) {
		for (int i = 0; i < array.length; i++)
			array[i] = EMPTY;
	}

	public static boolean existValue(int[] array, int value) {
		for (int i = 0; i < array.length; i++)
			if (array[i] == value)
				return true;
		return false;
	}

	/** Puts the value in the first empty slot; a full array stays as it is. */
	public static void addValue(int[] array, int value) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == EMPTY) {
				array[i] = value;
				return;
			}
		}
	}

	public static void addUniqueValue(int[] array, int value) {
		if (!existValue(array, value))
			addValue(array, value);
	}

	/** Empties every slot that holds the value. */
	public static void removeValue(int[] array, int value) {
		for (int i = 0; i < array.length; i++)
			if (array[i] == value)
				array[i] = EMPTY;
	}
}
