/*
 * Round-trips data through CKRSAProcess with keys that go to text and back, or are built from
 * their modulus and exponent. It also checks how decryption and key loading fail, and round-trips
 * MD5 and Base64 through their singletons.
 */
package com.ck.lib.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RSA key pair, keys as strings and back, encrypt/decrypt; MD5 and Base64 round trips. */
@RunWith(RobolectricTestRunner.class)
public class CKRSAProcessTest {

    private final CKRSAProcess rsa = CKRSAProcess.getInstance();

    @Test
    public void keysSavedAsTextDecryptWhatTheyEncrypt() throws Exception {
        KeyPair keys = rsa.getKeyPair(1024);
        // Both keys are turned into strings and loaded back, so the round trip covers the text
        // form and not just the key objects.
        PublicKey publicKey = rsa.loadPublicKey(rsa.getKeyString(keys.getPublic()));
        PrivateKey privateKey = rsa.loadPrivateKey(rsa.getKeyString(keys.getPrivate()));
        byte[] secret = "UID=player 7".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(secret, rsa.decryptData(rsa.encryptData(secret, publicKey), privateKey));
        RSAPrivateKey plain = (RSAPrivateKey) keys.getPrivate();
        // The private key is rebuilt from the modulus and private exponent as decimal strings, and
        // must decrypt what the public key encrypted.
        PrivateKey fromNumbers = rsa.getPrivateKey(plain.getModulus().toString(), plain.getPrivateExponent().toString());
        assertArrayEquals(secret, rsa.decryptData(rsa.encryptData(secret, publicKey), fromNumbers));
    }

    @Test
    public void anotherKeyOrABadKeyTextFails() throws Exception {
        byte[] sealed = rsa.encryptData("secret".getBytes(StandardCharsets.UTF_8), rsa.getKeyPair(1024).getPublic());
        // Decrypting with the private key of an unrelated pair returns null instead of throwing.
        assertNull(rsa.decryptData(sealed, rsa.getKeyPair(1024).getPrivate()));
        try {
            rsa.loadPublicKey("bm90IGEga2V5");
            fail("a text that is no key loaded");
        } catch (Exception expected) {
            // The exact message of the exception is part of what is checked.
            assertEquals("公钥非法", expected.getMessage());
        }
    }

    @Test
    public void md5AndBase64() {
        // The known digest of "abc", as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CKMd5Mgr.getInstance().getMD5("abc"));
        // Includes zero and a negative byte, so the round trip cannot depend on bytes being
        // printable.
        byte[] bytes = {0, -1, 62, 63, 'a'};
        assertArrayEquals(bytes, CKBase64Mgr.getInstance().getBytes(CKBase64Mgr.getInstance().getBase64(bytes)));
        // Text that is not Base64 gives null rather than an exception.
        assertNull(CKBase64Mgr.getInstance().getBytes("not base64!"));
    }
}
