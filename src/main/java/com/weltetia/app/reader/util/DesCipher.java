/*
 * Converts strings to and from DES ciphertext. encrypt encrypts the UTF-8 bytes with the given key
 * and turns the result into a string through ByteCodec, and decrypt reverses those steps. Both
 * return null instead of throwing when anything fails, including a null argument.
 */
package com.weltetia.app.reader.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class DesCipher {
    public static final String decrypt(String encryptString, String decryptKey) {
        String decryptedData = null;
        try {
            byte[] byteMi = ByteCodec.decode(encryptString.getBytes());
            // DESKeySpec reads the first 8 bytes of the key, taken in the platform default
            // charset; a shorter key throws, and the catch turns that into a null result.
            byte[] byteKey = decryptKey.getBytes();
            SecureRandom sr = new SecureRandom();
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(new DESKeySpec(byteKey));
            // Both methods use this same transformation, so text from encrypt decrypts only with
            // the same key, mode and padding.
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, sr);
            decryptedData = new String(cipher.doFinal(byteMi), "utf-8");
        } catch (Exception e) {
        }
        return decryptedData;
    }

    public static final String encrypt(String data, String encryptKey) {
        try {
            byte[] dataBytes = data.getBytes("utf-8");
            byte[] k = encryptKey.getBytes();
            SecureRandom sr = new SecureRandom();
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            SecretKey key = factory.generateSecret(new DESKeySpec(k));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // 1 is the value of Cipher.ENCRYPT_MODE.
            cipher.init(1, key, sr);
            return ByteCodec.encode(cipher.doFinal(dataBytes));
        } catch (Exception e) {
            return null;
        }
    }
}
