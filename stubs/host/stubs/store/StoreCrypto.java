package stubs.store;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * STAND-IN part of the store server: the server side of the app's key handshake (replaces the
 * store's key service). "pubKey" hands out an RSA public key; "sessionKey" takes the client's DES
 * key encrypted with it, and answers a new session key DES-encrypted with the client's key; request
 * bodies and answers under that session are DES/ECB/PKCS5, Base64. Also the hash key of "key".
 */
final class StoreCrypto
{
	private final KeyPair rsa;
	private final SecureRandom random = new SecureRandom();
	/** Issued session keys, newest first. */
	private final List<String> sessions = new ArrayList<String>();
	/** The hash key of encryptType-3 functions. */
	final String hashKey;

	StoreCrypto()
	{
		try
		{
			KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
			gen.initialize(1024, random);
			rsa = gen.generateKeyPair();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
		hashKey = randomKey();
	}

	String publicKey()
	{
		return Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded());
	}

	/** The hash key as the app reads it: Base64 of the bitwise NOT of its bytes. */
	String encodedHashKey()
	{
		byte[] b = hashKey.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) ~b[i];
		return Base64.getEncoder().encodeToString(b);
	}

	/**
	 * Handles "sessionKey": RSA-decrypts the client's DES key, makes a session key and returns it
	 * DES-encrypted with the client's key; null when the key can't be read.
	 */
	synchronized String openSession(String encryptedClientKey)
	{
		try
		{
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
			String clientKey = new String(cipher.doFinal(b64(encryptedClientKey)), StandardCharsets.UTF_8);
			if (clientKey.length() < 8)
				return null;
			String session = randomKey();
			sessions.add(0, session);
			while (sessions.size() > 64)
				sessions.remove(sessions.size() - 1);
			return desEncrypt(session, clientKey);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** Result of decrypting a body: the text and the session key that opened it. */
	static final class Opened
	{
		final String text;
		final String key;

		Opened(String text, String key)
		{
			this.text = text;
			this.key = key;
		}
	}

	/** Decrypts a body with the session key that opens it as JSON; null when none does. */
	synchronized Opened open(String body)
	{
		for (String key : sessions)
		{
			String text = desDecrypt(body, key);
			if (text == null && body.indexOf(' ') >= 0)
				text = desDecrypt(body.replace(' ', '+'), key);
			if (text != null && text.trim().startsWith("{"))
				return new Opened(text, key);
		}
		return null;
	}

	private String randomKey()
	{
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 8; i++)
			sb.append(chars.charAt(random.nextInt(chars.length())));
		return sb.toString();
	}

	private static byte[] b64(String text)
	{
		String t = text.trim().replace(' ', '+').replace("\n", "").replace("\r", "");
		return Base64.getDecoder().decode(t);
	}

	static String desEncrypt(String text, String key)
	{
		try
		{
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
					.generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	static String desDecrypt(String text, String key)
	{
		try
		{
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
					.generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
			return new String(cipher.doFinal(b64(text)), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
