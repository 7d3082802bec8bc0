/*
 * Produces a hex string from the MD5 digest of the application's first signing certificate, as
 * reported by PackageManager with GET_SIGNATURES.
 */
package com.IxraRex.game.AllUp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 工具类：计算Android应用签名的哈希值。
 */
public final class SignatureHasher {

	/**
	 * 计算并返回传入Context应用的签名MD5哈希值字符串；
	 * 若无法获取签名信息则返回空串。
	 */
	public static String getSignatureHash(Context context) {
		String result = "";
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(
							context.getPackageName(),
							PackageManager.GET_SIGNATURES);
			if (packageInfo.signatures.length == 0) {
				return "";
			}
			// Only the first entry is hashed when a package reports several signatures.
			result = md5Hex(packageInfo.signatures[0].toByteArray());
		} catch (PackageManager.NameNotFoundException e) {}
		return result;
	}

	/**
	 * 计算数据的MD5哈希值并以16进制形式返回；
	 * 只输出摘要的前8个字节，最后8个字节被忽略。
	 */
	private static String md5Hex(byte[] data) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(data);
			byte[] hash = md.digest();
			StringBuffer sb = new StringBuffer();
			// MD5 yields 16 bytes, so the loop runs 8 times, and each byte becomes two lowercase
			// hex digits through the 0xFF mask; the result is 16 characters long.
			for (int i = 0; i < hash.length - 8; i++) {
				sb.append(String.format("%02x", 0xFF & hash[i]));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

}
