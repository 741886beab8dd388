// Stand-in for the Android device keystore (the "AndroidKeyStore" JCA provider) that
// androidx.security-crypto's MasterKey / EncryptedSharedPreferences and Tink use, written for this
// project: Robolectric has none ("KeyStoreException: AndroidKeyStore not found"). It offers an
// in-memory KeyStore and an AES KeyGenerator that takes a KeyGenParameterSpec (key size from
// getKeySize(), 256 if unset; the key is stored under getKeystoreAlias()). Keys live for the life
// of the process and are plain SecretKeySpec objects, so the default JCE provider runs
// AES/GCM/NoPadding with them. Installed by test and start-up setup through install(), never by
// the app's own code.
package com.valbero.sarutv.host;

import android.security.keystore.KeyGenParameterSpec;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidKeyStoreStandIn extends Provider {
    public static final String NAME = "AndroidKeyStore";
    /**
     * These keys last only as long as the JVM. The device keystore keeps them across app restarts.
     */
    private static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    @SuppressWarnings("deprecation") // Provider(String, String, String) is Java 9+
    private AndroidKeyStoreStandIn() {
        super(NAME, 1.0, "In-memory stand-in for the Android device keystore");
        put("KeyStore." + NAME, Store.class.getName());
        put("KeyGenerator.AES", AesKeyGenerator.class.getName());
    }

    /**
     * Registers the provider once. Security is shared by the whole JVM while Robolectric may load
     * this class again in another sandbox, so a copy from another class loader is replaced.
     */
    public static synchronized void install() {
        Provider present = Security.getProvider(NAME);
        if (present instanceof AndroidKeyStoreStandIn) return;
        if (present != null && present.getClass().getName().equals(AndroidKeyStoreStandIn.class.getName())) {
            Security.removeProvider(NAME);
        } else if (present != null) {
            return; // a real keystore is there: leave it
        }
        Security.addProvider(new AndroidKeyStoreStandIn());
    }

    public static final class Store extends KeyStoreSpi {
        /**
         * This returns an exportable SecretKeySpec. Real keystore keys are not exportable, and
         * their getEncoded() gives null.
         */
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter p) {
            SecretKey key = KEYS.get(alias);
            return key == null ? null : new KeyStore.SecretKeyEntry(key);
        }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] pw, Certificate[] chain)
                throws KeyStoreException {
            if (!(key instanceof SecretKey)) throw new KeyStoreException("Only secret keys are kept here");
            KEYS.put(alias, new SecretKeySpec(key.getEncoded(), key.getAlgorithm()));
        }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("Encoded keys are not supported");
        }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            throw new KeyStoreException("Certificates are not supported");
        }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(new ArrayList<>(KEYS.keySet())); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream out, char[] pw) { throw new UnsupportedOperationException(); }
        @Override public void engineLoad(InputStream in, char[] pw) {
            if (in != null) throw new IllegalArgumentException("The keystore loads from nothing");
        }
    }

    public static final class AesKeyGenerator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;
        private SecureRandom random = new SecureRandom();

        @Override protected void engineInit(SecureRandom r) {
            throw new UnsupportedOperationException("A KeyGenParameterSpec is required");
        }
        @Override protected void engineInit(int keySize, SecureRandom r) {
            throw new UnsupportedOperationException("A KeyGenParameterSpec is required");
        }
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom r)
                throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("A KeyGenParameterSpec is required");
            }
            int bits = ((KeyGenParameterSpec) params).getKeySize();
            if (bits > 0 && bits != 128 && bits != 192 && bits != 256) {
                throw new InvalidAlgorithmParameterException("AES keys are 128, 192 or 256 bits, not " + bits);
            }
            spec = (KeyGenParameterSpec) params;
            if (r != null) random = r;
        }
        @Override protected SecretKey engineGenerateKey() {
            if (spec == null) throw new IllegalStateException("Not initialized");
            byte[] bytes = new byte[(spec.getKeySize() > 0 ? spec.getKeySize() : 256) / 8];
            random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // Only the size and alias of the spec are used here. Purposes, block modes, padding
            // and auth rules go unenforced, while the real keystore rejects uses outside them.
            KEYS.put(spec.getKeystoreAlias(), key);
            return key;
        }
    }
}
