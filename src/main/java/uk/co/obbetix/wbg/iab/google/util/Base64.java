package uk.co.obbetix.wbg.iab.google.util;

/** Base64 decoding for keys and signatures; line breaks are allowed. */
public class Base64 {

	public static byte[] decode(String strSource) throws Base64DecoderException {
		try {
			return android.util.Base64.decode(strSource, android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new Base64DecoderException(e.getMessage());
		}
	}
}
