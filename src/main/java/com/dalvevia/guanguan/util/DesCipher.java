/*
 * Decrypts Base64 text with DES. decrypt decodes the Base64 input, passes it to desDecryptBytes
 * with the key string's bytes and builds a String from the plaintext. decryptQuietly wraps decrypt
 * and catches every exception.
 */
package com.dalvevia.guanguan.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {
	
	  public static String decrypt(String data, String key)
	      throws InvalidKeyException, NoSuchAlgorithmException, 
	          InvalidKeySpecException, BadPaddingException, 
	          IllegalBlockSizeException, NoSuchPaddingException
	  {
	    // Null data returns null before any decoding is attempted.
	    if (data == null) {
	      return null;
	    }
	    byte[] datas = Base64.decode(data);
	    byte[] bytes = desDecryptBytes(datas, key.getBytes());
	    // Both the key bytes and this plaintext String use the platform default charset.
	    return new String(bytes);
	  }
	  
	  private static byte[] desDecryptBytes(byte[] data, byte[] key)
	      throws InvalidKeyException, NoSuchAlgorithmException, 
	          InvalidKeySpecException, BadPaddingException, 
	          IllegalBlockSizeException, NoSuchPaddingException
	  {
	    SecureRandom random = new SecureRandom();
	    // DESKeySpec uses the first 8 key bytes and throws InvalidKeyException if fewer than 8 are
	    // given.
	    DESKeySpec desKey = new DESKeySpec(key);
	    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
	    SecretKey secretKey = keyFactory.generateSecret(desKey);
	    Cipher cipher = Cipher.getInstance("DES");
	    // Mode 2 is Cipher.DECRYPT_MODE; the bare "DES" transformation leaves block mode and
	    // padding to the provider's defaults.
	    cipher.init(2, secretKey, random);
	    return cipher.doFinal(data);
	  }
	  
	  public static String decryptQuietly(String data, String key)
	  {
		  // Because result starts as the empty string, any failure returns "", while null data
		  // still returns null through decrypt.
		  String result="";
		  try {
			result=decrypt(data,key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	  }
}
