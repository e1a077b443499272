package uk.co.obbetix.wbg.iab.google.service;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;

/**
 * The Security subclass a caller of the library supplies, here for the tests: it gives the public
 * half of a key the tests sign purchase data with.
 */
public class TestSecurity extends Security {

	static final KeyPair KEYS;

	static {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			KEYS = generator.generateKeyPair();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String fetchPublicKey() {
		return android.util.Base64.encodeToString(KEYS.getPublic().getEncoded(), android.util.Base64.DEFAULT);
	}

	/** The private half, which only the tests' Play has. */
	public static PrivateKey privateKey() {
		return KEYS.getPrivate();
	}

	/** Signs data as Play does, with the given key. */
	public static String sign(String data, PrivateKey key) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(key);
		signature.update(data.getBytes());
		return android.util.Base64.encodeToString(signature.sign(), android.util.Base64.NO_WRAP);
	}

	/** Play's signed purchase data: one order for the item, in the given state. */
	public static String purchaseData(long nonce, String notificationId, String orderId, String productId, int state, String payload) {
		return "{\"nonce\":" + nonce + ",\"orders\":[{\"notificationId\":\"" + notificationId + "\",\"orderId\":\"" + orderId
				+ "\",\"packageName\":\"sk.minotra.jumpingjustincn\",\"productId\":\"" + productId
				+ "\",\"purchaseTime\":1300000000000,\"purchaseState\":" + state + ",\"developerPayload\":\"" + payload + "\"}]}";
	}
}
