package briveria.misc;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decifra testi AES/CBC/PKCS5Padding in Base64 (primi 16 byte = IV);
 * la chiave AES e' lo SHA-256 della stringa passata al costruttore.
 */
public class Crypto {

	private SecretKeySpec chiave;

	public Crypto(String key) throws Exception {
		// A passphrase of any length yields a 32-byte key, so the cipher is AES-256.
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		chiave = new SecretKeySpec(hash, "AES");
	}

	/**
	 * @param testo testo cifrato in Base64
	 * @return il testo in chiaro (UTF-8)
	 */
	public String decrypt(String testo) throws Exception {
		// The MIME decoder skips line breaks inside the Base64 text.
		byte[] dati = Base64.getMimeDecoder().decode(testo);
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, chiave, new IvParameterSpec(Arrays.copyOfRange(dati, 0, 16)));
		// Decryption starts after the IV. A wrong key or damaged text usually fails with a padding
		// exception.
		return new String(c.doFinal(dati, 16, dati.length - 16), "UTF-8");
	}

}
