package uk.co.obbetix.wbg.iab.google.util;

/** Thrown when a text is not valid Base64. */
public class Base64DecoderException extends Exception {

	public Base64DecoderException(String strMessage) {
		super(strMessage);
	}
}
