/*
 * A checked exception with a message; the activity prints it when startApp throws.
 */
package javax.microedition.midlet;

public class MIDletStateChangeException extends Exception {

	public MIDletStateChangeException(String message) {
		super(message);
	}
}
