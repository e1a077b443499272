package sk.minotra.gigajump.text;

/** Splits a text at any of the delimiters; empty tokens are skipped. */
public class StringTokenizer extends java.util.StringTokenizer {

	public StringTokenizer(String text, String delimiters) {
		super(text, delimiters);
	}
}
