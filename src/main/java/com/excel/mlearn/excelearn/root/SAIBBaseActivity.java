/*
 * Base activity that, on creation, fills static AppUtils fields with strings returned by native
 * methods of the native-lib library and then applies the stored language. onCreate falls back to
 * en when the LANG_NAME preference DefalutLanguage is empty. onResume reapplies the locale only
 * when a language is stored.
 */
package com.excel.mlearn.excelearn.root;

import android.content.SharedPreferences;
import android.os.Bundle;

import app.common.util.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

public class SAIBBaseActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cipher settings are supplied by the native library
        AppUtils.encryptionKey = encryptedKey();
        AppUtils.encryptionIv = initVecator();
        AppUtils.cipherTransformation = transformation();
        AppUtils.cipherAlgorithm = algorithm();

        catalogKey();
        a1lg();
        encrypted_rsa_key();
        encrypt_aes_cbc_pkcs5_padding();
        encrypt_aes_key();

        // The returned strings are stored as they are, with no check for null or empty values.
        AppUtils.gender = decryptAesIv();
        AppUtils.dateOfBirth = decryptedAesPassword();
        AppUtils.mobileNumber = decryptAesSalt();
        AppUtils.emailId = SecretKeyFactory();
        AppUtils.occupationId = alogorithName();
        AppUtils.occupationName = cipherTransformation();

        SharedPreferences languagePreferences = getSharedPreferences("LANG_NAME", MODE_PRIVATE);
        String language = languagePreferences.getString("DefalutLanguage", "");
        // An empty stored language becomes "en", so onCreate always sets a locale.
        if (language.isEmpty()) {
            language = "en";
        }
        AppUtils.setLocale(this, language);

    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences languagePreferences = getApplicationContext().getSharedPreferences("LANG_NAME", MODE_PRIVATE);
        String language = languagePreferences.getString("DefalutLanguage", "");
        // With no stored language, onResume leaves the locale that onCreate set.
        if (!language.isEmpty()){
            AppUtils.setLocale(this, language);
        }
    }

    static {
        // Runs once when the class is initialized, before any native method here can be called; if
        // the library cannot be found, System.loadLibrary throws UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    public native String encryptedKey();

    public native String initVecator();

    public native String algorithm();

    public native String transformation();

    public native String catalogKey();

    public native String a1lg();

    public native String encrypted_rsa_key();

    public native String encrypt_aes_cbc_pkcs5_padding();

    public native String encrypt_aes_key();

    public native String decryptAesIv();

    public native String decryptedAesPassword();

    public native String decryptAesSalt();

    public native String SecretKeyFactory();

    public native String alogorithName();

    public native String cipherTransformation();

}
