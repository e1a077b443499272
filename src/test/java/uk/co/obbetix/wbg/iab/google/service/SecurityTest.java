/*
 * Checks Base64 decoding and Security.verifyPurchase with TestSecurity's key pair. Data signed
 * with an unrelated RSA key is refused. Data signed with the right key gives one PURCHASED order,
 * and the same data cannot be verified twice, because its nonce is used up.
 */
package uk.co.obbetix.wbg.iab.google.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.security.KeyPairGenerator;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.obbetix.wbg.iab.google.util.Base64;
import uk.co.obbetix.wbg.iab.google.util.Base64DecoderException;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

	@Test
	public void base64RefusesBadInputAndReadsKeysWithLineBreaks() throws Exception {
		try {
			// '*' and '!' are outside the Base64 alphabet, so decoding must throw
			// Base64DecoderException.
			Base64.decode("not*base64!");
			fail("bad Base64 was read");
		} catch (Base64DecoderException expected) {
		}
		// The trailing newline is skipped, so "a2V5" decodes to "key".
		assertEquals("key", new String(Base64.decode("a2V5\n")));
	}

	@Test
	public void securityTakesDataSignedWithItsKeyOnlyAndOnlyForANonceItGave() throws Exception {
		TestSecurity security = new TestSecurity();
		long nonce = security.generateNonce();
		String data = TestSecurity.purchaseData(nonce, "n1", "GPA.1", "coins", 0, "p");

		// A fresh key pair whose public half TestSecurity never gives out, so the signature cannot
		// verify.
		String forged = TestSecurity.sign(data, KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
		assertNull("a wrong signature was taken", security.verifyPurchase(data, forged));

		ArrayList<Security.VerifiedPurchase> purchases = security.verifyPurchase(data, TestSecurity.sign(data, TestSecurity.KEYS.getPrivate()));
		assertEquals(1, purchases.size());
		assertEquals(Consts.PurchaseState.PURCHASED, purchases.get(0).mPurchaseState);
		assertEquals("GPA.1", purchases.get(0).strOrderId);
		// Same data with a valid signature is refused, since the nonce was accepted once already.
		assertNull("a nonce is used once", security.verifyPurchase(data, TestSecurity.sign(data, TestSecurity.KEYS.getPrivate())));
	}
}
