/*
 * Wraps standard Java RSA operations: generating key pairs, encrypting with a public key and
 * decrypting with a private key under RSA/ECB/PKCS1Padding, and converting keys to and from text.
 * Keys reach the cipher methods either from Base64 text through loadPublicKey and loadPrivateKey,
 * or from decimal modulus and exponent strings through getPublicKey and getPrivateKey, and
 * getKeyString turns a key back into text through CKBase64Mgr. Null arguments are logged and give
 * null; beyond that, the cipher and key-pair methods log and return null, the load methods rethrow
 * as a plain Exception with a short message, and the modulus-based methods let KeyFactory and
 * BigInteger exceptions escape.
 */
package com.ck.lib.tool;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class CKRSAProcess
{
	/**
	 * Created lazily on the first getInstance call and reused afterwards.
	 */
	public static CKRSAProcess instance=null;
	/**
	 * Algorithm name handed to KeyFactory in every key-building method.
	 */
	private String RSA = "RSA";
	public static CKRSAProcess getInstance()
	{
		if (null==instance)
		{
			instance = new CKRSAProcess();
		}
		return instance;
	}
	/**
	 * 获取随机公钥 私钥 对<br>
	 * 
	 * @param @param RsaSize 密钥长度
	 * @return KeyPair 公钥 私钥 对
	 * @throws
	 */
	public KeyPair getKeyPair (int RsaSize)
	{
		KeyPair kPair = null;
		try
		{
			KeyPairGenerator kP = KeyPairGenerator.getInstance("RSA");
			// RsaSize is the modulus length in bits, for example 2048; it also bounds how much
			// data encryptData accepts.
			kP.initialize(RsaSize);
			kPair = kP.genKeyPair();
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
			ChuckLogMgr.getInstance().logError("调用CKRSAProcess  getKeyPair接口失败，异常：",e.toString());
		}
		return kPair;
	}
	/**
	 * 
	 * @Title: decryptData
	 * @Description: 通过私钥 解密 数据
	 * @param @param encryptedData 加密数据
	 * @param @param privateKey 私钥 可以通过 getPrivateKey 获取
	 * @param @return
	 * @return byte[]
	 * @throws
	 */
	public byte[] decryptData (byte[] encryptedData, PrivateKey privateKey)
	{
		byte[] bRet = null;

		if (null == encryptedData || null == privateKey)
		{
			ChuckLogMgr.getInstance().logError("调用CKRSAProcess decryptData接口失败，null == encryptedData || null == privateKey");
			return bRet;
		}
		
		try
		{
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			// Any failure, such as a mismatched key or corrupted ciphertext, is caught below and
			// leaves bRet null.
			bRet = cipher.doFinal(encryptedData);
		} catch (Exception e)
		{
			ChuckLogMgr.getInstance().logError("调用CKRSAProcess  decryptData接口失败，异常：",e.toString());
		}
		return bRet;

	}

	/**
	 * 
	 * @Title: encryptData
	 * @Description: 用公钥加密数据
	 * @param @param data 需要加密的数据
	 * @param @param publicKey 公钥 可以通过 getPublicKey获取
	 * @param @return
	 * @return byte[]
	 * @throws
	 */
	public byte[] encryptData (byte[] data, PublicKey publicKey)
	{
		byte [] bRet = null;
		if (null == data || null == publicKey)
		{
			ChuckLogMgr.getInstance().logError("调用CKRSAProcess encryptData接口失败，null == data || null == publicKey");
			return bRet;
		}
		
		try
		{
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

			// 用公钥加密
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// With PKCS#1 v1.5 padding the input may be at most the key size in bytes minus 11;
			// for a 2048-bit key that is 256 - 11 = 245 bytes, and longer data throws, is caught,
			// and returns null.
			bRet = cipher.doFinal(data);
		} catch (Exception e)
		{
			e.printStackTrace();
			ChuckLogMgr.getInstance().logError("调用CKRSAProcess  encryptData接口失败，异常：",e.toString());
		}

		return bRet;

	}
	
	
	/**
	 * 
	 * @Title: loadPublicKey
	 * @Description: 从Base64编码的X509字符串加载公钥（PublicKey）
	 * 
	 * @param @param publicKeyStr 公钥字符串
	 * @param @return
	 * @return PublicKey
	 * @param @throws Exception
	 * @throws
	 */
	public PublicKey loadPublicKey(String publicKeyStr) throws Exception
	{
		
		PublicKey retPublicKey = null;
		// A null string is logged and returns null instead of throwing, so callers must check the
		// result as well as catch.
		if (null == publicKeyStr)
		{
			ChuckLogMgr.getInstance().logError("调用CKRSAProcess loadPublicKey接口失败，null == publicKeyStr");
			return retPublicKey;
		}
		try
		{
			// The decoded bytes must hold an X.509 encoded public key.
			byte[] buffer = CKBase64Mgr.getInstance().getBytes(publicKeyStr);
			KeyFactory keyFactory = KeyFactory.getInstance(RSA);
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
			retPublicKey = keyFactory.generatePublic(keySpec);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new Exception("无此算法");
		}
		catch (InvalidKeySpecException e)
		{
			throw new Exception("公钥非法");
		}
		catch (NullPointerException e)
		{
			// A NullPointerException raised while decoding or parsing surfaces only as this
			// message; the original exception is not attached as a cause.
			throw new Exception("公钥数据为空");
		}
		
		
		return retPublicKey;
	}
	
	/**
	 * 
	 * @Title: loadPrivateKey
	 * @Description: 从Base64编码的PKCS8字符串加载私钥（PrivateKey）
	 * 
	 * @param @param privateKeyStr
	 * @param @return
	 * @return PrivateKey
	 * @param @throws Exception
	 * @throws
	 */
	public PrivateKey loadPrivateKey(String privateKeyStr) throws Exception
	{
		PrivateKey retPrivateKey = null;
		if (null == privateKeyStr)
		{
			ChuckLogMgr.getInstance().logError("调用CKRSAProcess loadPrivateKey接口失败，null == privateKeyStr");
			return retPrivateKey;
		}
		
		
		try
		{
			byte[] buffer = CKBase64Mgr.getInstance().getBytes(privateKeyStr);
			// The decoded bytes must hold a PKCS#8 encoded private key.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
			KeyFactory keyFactory = KeyFactory.getInstance(RSA);
			
			retPrivateKey = keyFactory.generatePrivate(keySpec);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new Exception("无此算法");
		}
		catch (InvalidKeySpecException e)
		{
			throw new Exception("私钥非法");
		}
		catch (NullPointerException e)
		{
			throw new Exception("私钥数据为空");
		}
		return retPrivateKey;
	}
	
	/**
	 * 
	 * @Title: getKeyString
	 * @Description: 转换一个公钥或私钥为字符串
	 * @param @param key 私钥 和 公钥
	 * @param @return 私钥 或 公钥 字符串
	 * @return String
	 * @param @throws Exception
	 * @throws
	 */
	public String getKeyString(Key key) throws Exception
	{
		String sretKey = null;
		if (null == key )
		{
			ChuckLogMgr.getInstance().logError("调用CKRSAProcess getKeyString接口失败，null == key");
			return sretKey;
		}
		
		// getEncoded yields X.509 bytes for a public key and PKCS#8 bytes for a private one, so
		// the resulting string can be passed back to loadPublicKey or loadPrivateKey.
		byte[] keyBytes = key.getEncoded();
		sretKey = CKBase64Mgr.getInstance().getBase64(keyBytes);
		return sretKey;
	}
	/**
	 * 获取公钥
	 * 
	 * @param modulus
	 * @param publicExponent
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	public  PublicKey getPublicKey(String modulus, String publicExponent)
			throws NoSuchAlgorithmException, InvalidKeySpecException
	{
		PublicKey retKey = null;
		if (null == modulus || null == publicExponent)
		{
			ChuckLogMgr.getInstance().logError("调用CKRSAProcess getPublicKey接口失败，null == modulus || null == publicExponent");
			return retKey;
		}

		// Both strings are parsed as base-10 integers; non-numeric text throws
		// NumberFormatException, which is unchecked and not caught here.
		BigInteger bigIntModulus = new BigInteger(modulus);
		BigInteger bigIntPublicExponent = new BigInteger(publicExponent);
		RSAPublicKeySpec keySpec = new RSAPublicKeySpec(bigIntModulus, bigIntPublicExponent);
		KeyFactory keyFactory = KeyFactory.getInstance(RSA);
		retKey = keyFactory.generatePublic(keySpec);
		return retKey;

	}
	/**
	 * 获取私钥
	 * 
	 * @param modulus
	 * @param privateExponent
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	public  PrivateKey getPrivateKey(String modulus, String privateExponent)
			throws NoSuchAlgorithmException, InvalidKeySpecException
	{
		PrivateKey retKey = null;
		if (null == modulus || null == privateExponent)
		{
			ChuckLogMgr.getInstance().logError("调用CKRSAProcess getPublicKey接口失败，null == modulus || null == privateExponent return");
			return retKey;
		}

		// As in getPublicKey the strings are decimal; the resulting key carries only modulus and
		// private exponent, with no CRT parameters.
		BigInteger bigIntModulus = new BigInteger(modulus);
		BigInteger bigIntPrivateExponent = new BigInteger(privateExponent);
		RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(bigIntModulus, bigIntPrivateExponent);
		KeyFactory keyFactory = KeyFactory.getInstance(RSA);
		retKey = keyFactory.generatePrivate(keySpec);

		return retKey;
	}

}
