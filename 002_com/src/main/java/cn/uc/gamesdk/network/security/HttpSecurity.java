/*
 * Wraps request bodies in a JSON envelope and unwraps encrypted replies. encrypt takes a
 * caller-supplied CryptoKey. It encrypts the session key and the signature key with keyCipher
 * under the RSA public key spec built from SecurityKeys, and encrypts the body with BodyCipher
 * under the CryptoKey. All three are Base64-encoded and serialized with the key version through
 * EncryptedPayload. decrypt reads a ResponseEnvelope, Base64-decodes its d field and runs
 * BodyCipher with the given key spec. One shared instance holds the ciphers and the key encryptor.
 */
package cn.uc.gamesdk.network.security;

import cn.uc.gamesdk.netjson.Base64Encoder;
import cn.uc.gamesdk.network.security.spec.CryptoKey;
import cn.uc.gamesdk.network.security.spec.RsaPublicKeySpec;

import java.security.spec.KeySpec;

/**
 * 基于RSA算法的安全http通道
 * 
 */

public class HttpSecurity implements Security {
	private static final String TAG = "HttpSecurity";

	private KeyProvider keyProvider;// key生成器

	private KeyCipher keyCipher; // key加密
	
	private BodyCipher cipher; // body加密

	private RsaPublicKeySpec keyEncryptor;// 密钥加密器
	
	private static final HttpSecurity INSTANCE = new HttpSecurity();
	
	public static final HttpSecurity getInstance() {
		return INSTANCE;
	}

	private HttpSecurity() {
		keyProvider = new KeyProvider();
		cipher = new BodyCipher();
		keyCipher = new KeyCipher();
		keyEncryptor = new RsaPublicKeySpec(SecurityKeys.getInstance()
				.getModulus(), SecurityKeys.getInstance().getExponent());
	}

	/**
	 * <pre>
	 * 加密流程：
	 * 1.使用密钥加密器对密钥进行加密
	 * 2.对数据进行加密
	 * 3.使用密钥加密器对签名密钥进行加密
	 * 4.组装json Pack：{"k":密文密钥, "v":公钥版本号, "d"：加密数据， "i"：签名}
	 * 5.返回字节流，用于做参数提交给服务器
	 * </pre>
	 * 
	 * @throws Exception
	 */
	@Override
	public byte[] encrypt(byte[] originData, KeySpec keySpec) throws Exception {
		// Any other KeySpec, including null, is rejected before any encryption starts.
		if (!(keySpec instanceof CryptoKey)) {
			throw new SecurityException("\u52a0\u5bc6\u5931\u8d25\uff0ckeyspec\u9519\u8bef");
		}
		CryptoKey cryptoKey = (CryptoKey) keySpec;

		// 密钥密文
		String encryptedKey = encryptSessionKey(cryptoKey);
		
		// 数据密文
		String encryptedBody = encryptBody(originData, cryptoKey);

		// 签名，签名密钥经过密钥加密器加密
		String signature = encryptSignature(cryptoKey);

		EncryptedPayload payload = new EncryptedPayload();
		payload.data = encryptedBody;
		payload.key = encryptedKey;
		payload.id = signature;
		// Version of the public key spec that encrypted k and i.
		payload.version = keyEncryptor.getVersion();
		
		String crypto = payload.toString();
		
		// String.getBytes uses the platform default charset; the JSON holds only Base64 text, key
		// names and a number.
		return crypto.getBytes();
	}

	/**
	 * <pre>
	 * 解密流程：
	 * 1.反序列化返回值，获取字段"c", "d"，响应码无效则抛出异常
	 * 2.将d字段使用Base64解码并解密返回
	 * 
	 * </pre>
	 * 
	 * @param encrypted
	 * @param keySpec
	 * @return
	 * @throws Exception
	 */
	@Override
	public byte[] decrypt(byte[] encrypted, KeySpec keySpec) throws Exception {
		
		ResponseEnvelope responseEnvelope = new ResponseEnvelope(encrypted);
		boolean success = responseEnvelope.isSuccess();
		// This fails only when c is missing, unparsable or -1; any other value of c goes on to
		// decryption.
		if (!success) {
			throw new SecurityException("HttpSecurity \u89e3\u5bc6\u5931\u8d25");
		}
		byte[] data = Base64Encoder.decode(responseEnvelope.data);
		data = cipher.decrypt(data, keySpec);
		
		return data;
	}

	/**
	 * A fresh CryptoKey from keyProvider, which is what encrypt expects as its keySpec.
	 */
	public CryptoKey getKey() {
		return keyProvider.getKey();
	}
	
	

	private String encryptSessionKey(CryptoKey cryptoKey) throws Exception {
		byte[] encrypt = keyCipher.encrypt(cryptoKey.getKey(), keyEncryptor);
		return Base64Encoder.encode(encrypt);
	}

	private String encryptBody(byte[] originData, CryptoKey cryptoKey)
			throws Exception {
		byte[] encrypt = cipher.encrypt(originData, cryptoKey);
		return Base64Encoder.encode(encrypt);
	}

	private String encryptSignature(CryptoKey cryptoKey) throws Exception {
		byte[] encrypt = keyCipher.encrypt(cryptoKey.getSignatureKey(),
				keyEncryptor);
		return Base64Encoder.encode(encrypt);
	}

}
