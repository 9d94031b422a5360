/*
 * Runs the generator once with stdout captured, then parses the four printed lines to check the
 * request's SM2-with-SM3 signature and subject, and to prove that the printed private key belongs
 * to the request.
 */
package com.veltefen.infrastructure.sm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;
import org.junit.Test;

public class P10GeneratorTest {

	@Test
	public void printsSignedRequestAndItsPrivateKey() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Output is captured here so it can be parsed; the finally block restores the real stream
		// even if generation throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			new P10Generator().generate("Alice", "Dev", "Veltefen", "Beijing", "-");
		} finally {
			System.setOut(stdout);
		}
		// \R matches any line break, so the four-line count holds whatever the platform separator.
		String[] lines = out.toString("UTF-8").split("\\R");
		assertEquals(4, lines.length);
		assertTrue(lines[0].contains("p10"));
		assertTrue(lines[2].contains("private key"));

		JcaPKCS10CertificationRequest p10 = new JcaPKCS10CertificationRequest(Base64.decodeBase64(lines[1]))
				.setProvider("BC");
		assertEquals(GMObjectIdentifiers.sm2sign_with_sm3, p10.getSignatureAlgorithm().getAlgorithm());
		assertTrue(p10.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider("BC")
				.build(p10.getSubjectPublicKeyInfo())));
		// The subject has C=cn besides the given fields, and the fifth argument "-" adds no
		// attribute to it.
		assertEquals("C=cn,O=Veltefen,OU=Dev,L=Beijing,CN=Alice", p10.getSubject().toString());

		BCECPrivateKey key = (BCECPrivateKey) KeyFactory.getInstance("EC", "BC")
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.decodeBase64(lines[3])));
		BCECPublicKey pub = (BCECPublicKey) p10.getPublicKey();
		// The generator point times the private scalar d must equal the request's public point Q;
		// normalize converts to affine coordinates so equals compares like with like.
		assertEquals(pub.getQ(), key.getParameters().getG().multiply(key.getD()).normalize());
	}

}
