package com.galrazo.cn.weibologin;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码加密解密工具类，采用DES加密算法
 */
public class PasswordCipher {

	/**
	 * encryptBytes works only after encrypt has run once, and decryptBytes only after decrypt;
	 * until then the cipher field is null.
	 */
	private Cipher ecipher = null;

	private Cipher dcipher = null;

	/**
	 * 此方法可以实现二进制到十六进制字符串的转换。
	 * 
	 * @param buff
	 * @return
	 * @throws Exception
	 */
	public static String toHex(byte[] buff) throws Exception {
		int size = buff.length;
		StringBuffer result = new StringBuffer(2 * size);
		int tmp;
		for (int i = 0; i < size; i++) {
			// Negative bytes get 256 added for the unsigned value, e.g. -16 -> 240 -> "f0". Values
			// under 16 get a leading 0, e.g. 10 -> "0a".
			tmp = buff[i];
			while (tmp < 0)
				tmp += 256;
			if (tmp < 16){
				result.append("0");
			}
			result.append(Integer.toString(tmp, 16));
		}
		return result.toString();
	}

	/**
	 * 此方法可以实现十六进制字符串到二进制的转换
	 * 
	 * @param hexString
	 * @return
	 * @throws Exception
	 */
	public static byte[] fromHex(String hexString) throws Exception {
		// Reads two characters per byte, so the input needs an even length and hex digits only.
		// "0af0" gives {10, -16}; an odd length throws.
		byte[] bytes = hexString.getBytes();
		int size = bytes.length;
		byte[] ret = new byte[size / 2];
		for (int i = 0; i < size; i += 2) {
			String hex = new String(bytes, i, 2);
			ret[i / 2] = (byte) Integer.parseInt(hex, 16);
		}
		return ret;
	}

	/**
	 * 加密字节字符串
	 * 
	 * @param buff
	 * @return
	 * @throws Exception
	 */
	public byte[] encryptBytes(byte[] buff) throws Exception {
		byte[] enc = ecipher.doFinal(buff);
		return enc;
	}

	/**
	 * 加密普通字符串
	 * 
	 * @param str
	 * @param key:
	 *            加密秘钥
	 * @return
	 * @throws Exception
	 */
	public String encrypt(String str, String key) throws Exception {
		// A '1' is appended before the first 8 bytes are taken, so keys of 8 or more bytes ignore
		// it. decrypt must build the key the same way.
		Key skey = buildKey((key + '1').getBytes());
		ecipher = Cipher.getInstance("DES");
		ecipher.init(Cipher.ENCRYPT_MODE, skey);
		byte[] enc = encryptBytes(str.getBytes());
		return toHex(enc);
	}

	/**
	 * 解密字节字符串
	 * 
	 * @param buff
	 * @return
	 * @throws Exception
	 */
	public byte[] decryptBytes(byte[] buff) throws Exception {
		byte[] enc = dcipher.doFinal(buff);
		return enc;
	}

	/**
	 * 解密普通字符串
	 * 
	 * @param str
	 * @param key
	 *            :解密秘钥
	 * @return
	 * @throws Exception
	 */
	public String decrypt(String str, String key) throws Exception {
		Key skey = buildKey((key + '1').getBytes());
		dcipher = Cipher.getInstance("DES");
		dcipher.init(Cipher.DECRYPT_MODE, skey);
		byte[] dec = decryptBytes(fromHex(str));
		return new String(dec);
	}

	/**
	 * 取前8个字节作为DES密钥，不足补0
	 * 
	 * @param kbytes
	 * @return
	 * @throws Exception
	 */
	private Key buildKey(byte[] kbytes) throws Exception {
		// Bytes past the eighth are dropped, and missing ones stay 0.
		byte[] key = new byte[8];
		for (int i = 0; i < kbytes.length && i < key.length; i++) {
			key[i] = kbytes[i];
		}
		Key skey = new SecretKeySpec(key, "DES");
		return skey;
	}
}
