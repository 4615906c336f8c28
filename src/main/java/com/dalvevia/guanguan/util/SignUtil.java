/*
 * Produces transformed, signed or hashed forms of strings. splitLines puts each character on its
 * own line. signSha1Rsa signs UTF-8 text with an RSA private key supplied as Base64 PKCS#8. md5Hex
 * returns the lowercase hex MD5 digest.
 */
package com.dalvevia.guanguan.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtil {
	
		/**
		 * 把字符串分开的到一行一个字符的字符串
		 */
		public static String splitLines(String input){
			
			if(TextUtils.isEmpty(input)){
				return null;
			}
			
			StringBuffer buffer = new StringBuffer();
			char[] chars = input.toCharArray();
			// For input "ab" the result is "a\nb\n", with a newline after every character,
			// including the last.
			for(char c:chars){
				buffer.append(c);
				buffer.append("\n");
			}
			
			return buffer.toString();
			
			
		}
		
		
		public static String signSha1Rsa(String input,String privateKey){
			  try
			  {
			    // Any failure along the way, such as bad Base64, a key that is not PKCS#8, or null
			    // input, is printed and the method returns null.
			    PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
			    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			    PrivateKey prikey = keyFactory.generatePrivate(keySpec);
			    Signature signature = Signature.getInstance("SHA1WithRSA");
			    
			    signature.initSign(prikey);
			    signature.update(input.getBytes("UTF-8"));
			    byte[] signed = signature.sign();
			    // The raw signature bytes are returned as Base64 text.
			    return Base64.encode(signed);
			  } catch (Exception e) {
				 
				  e.printStackTrace();  
			  } 
			  return null;
		}
		
		
		public static String md5Hex(String str) {
			
	        byte[] digest = null;
	        try {
	                MessageDigest md = MessageDigest.getInstance("MD5");
	                digest = md.digest(str.getBytes("UTF-8"));
	        } catch(NoSuchAlgorithmException e) {
	                throw new RuntimeException("Huh, MD5 should be supported?", e);
	        } catch(UnsupportedEncodingException e) {
	                throw new RuntimeException("Huh, UTF-8 should be supported?", e);
	        }
	        
	        // Each byte becomes two hex digits, so the 16-byte MD5 digest gives 32 characters.
	        StringBuilder hexString = new StringBuilder(digest.length * 2);
	        for (int i = 0; i < digest.length; i++) {
	                // Masking with 0xFF turns a negative byte such as -1 into 255. Values below
	                // 16, like 0x0a, get a leading zero because toHexString alone would give only
	                // "a".
	                if ((digest[i] & 0xFF) < 0x10) {
	                        hexString.append("0");
	                }
	                hexString.append(Integer.toHexString(digest[i] & 0xFF));
	        }
	        
	        return hexString.toString();
		}
	
}
