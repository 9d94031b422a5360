/*
 * Generates an SM2 key pair on the sm2p256v1 curve through Bouncy Castle, builds a PKCS#10
 * certification request for it and prints the request and the private key in Base64 to standard
 * output. The subject name combines the caller's fields with a fixed country, and the new private
 * key signs the request with SM3WithSM2. Nothing is returned or stored.
 */
package com.veltefen.infrastructure.sm2;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.spec.ECGenParameterSpec;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

public class P10Generator {


    /**
     * 生成一个p10
     *
     * @param CN 数字证书的持有人
     * @param OU 部门
     * @param O  公司
     * @param L  地址
     * @param S  未使用
     */
	public void generate(String CN, String OU, String O, String L, String S)
			throws NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, IOException,
			CertificateException, SignatureException, NoSuchProviderException, Exception {
		// 增加BC作为安全提供者
		Security.addProvider(new BouncyCastleProvider());
		ECGenParameterSpec sm2Spec = new ECGenParameterSpec("sm2p256v1");

		// 获取一个椭圆曲线类型的密钥对生成器
		final KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", new BouncyCastleProvider());

		// 使用SM2参数初始化生成器
		kpg.initialize(sm2Spec);

		// 使用SM2参数和随机数源重新初始化生成器
		kpg.initialize(sm2Spec, new SecureRandom());

		// Each call creates a fresh key pair, so every invocation prints a different request and
		// private key.
		KeyPair kp = kpg.generateKeyPair();

		// RDNs go into the subject in the order added (C, O, OU, L, CN); the S parameter is never
		// used.
		X500NameBuilder x500NameBld = new X500NameBuilder(BCStyle.INSTANCE);
		x500NameBld.addRDN(BCStyle.C, "cn");
		x500NameBld.addRDN(BCStyle.O, O);
		x500NameBld.addRDN(BCStyle.OU, OU);
		x500NameBld.addRDN(BCStyle.L, L);
		x500NameBld.addRDN(BCStyle.CN, CN);
		X500Name subject = x500NameBld.build();

		// The request carries the public half and is signed with the private half of the same
		// pair, which lets the receiver check proof of possession.
		PKCS10CertificationRequestBuilder p10b = new JcaPKCS10CertificationRequestBuilder(subject, kp.getPublic());
		JcaContentSignerBuilder jcsb = new JcaContentSignerBuilder("SM3WithSM2");
		PKCS10CertificationRequest p10 = p10b.build(jcsb.build(kp.getPrivate()));

		System.out.println("------------------p10:----------------------");
		// Both printed values are the DER encodings in one-line Base64.
		System.out.println(Base64.encodeBase64String(p10.getEncoded()));
		System.out.println("------------------private key:----------------------");
		System.out.println(Base64.encodeBase64String(kp.getPrivate().getEncoded()));

	}

}
