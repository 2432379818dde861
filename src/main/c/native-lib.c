/*
 * native-lib: the app's JNI library (loaded with System.loadLibrary("native-lib")).
 * It supplies the cipher settings of the transport with the LMS server (shared with the server
 * stand-in in stubs/server) and of the offline media files, as the Java declarations ask for them.
 */
#include <jni.h>

#define SAIB(name) JNIEXPORT jstring JNICALL \
    Java_com_excel_mlearn_excelearn_root_SAIBBaseActivity_##name(JNIEnv *env, jobject thiz)
#define RETURN(value) return (*env)->NewStringUTF(env, value)

/* transport: AES key and IV (16 ASCII bytes each), SecretKeySpec algorithm, Cipher transformation; base64 */
SAIB(encryptedKey) { RETURN("RXhjZUxlYXJuS2V5MjAyNg=="); }          /* ExceLearnKey2026 */
SAIB(initVecator) { RETURN("RXhjZUxlYXJuSXYtMjAyNg=="); }          /* ExceLearnIv-2026 */
SAIB(algorithm) { RETURN("QUVT"); }                                 /* AES */
SAIB(transformation) { RETURN("QUVTL0NCQy9QS0NTNVBhZGRpbmc="); }    /* AES/CBC/PKCS5Padding */
SAIB(catalogKey) { RETURN("RXhjZUxlYXJuS2V5MjAyNg=="); }
SAIB(a1lg) { RETURN("QUVT"); }
SAIB(encrypted_rsa_key) { RETURN(""); }
SAIB(encrypt_aes_cbc_pkcs5_padding) { RETURN("QUVTL0NCQy9QS0NTNVBhZGRpbmc="); }
SAIB(encrypt_aes_key) { RETURN("RXhjZUxlYXJuS2V5MjAyNg=="); }

/* offline media (CryptoHelper): IV, PBKDF2 password and salt, key factory, key algorithm, transformation; plain */
SAIB(decryptAesIv) { RETURN("ExceLearnMediaIv"); }
SAIB(decryptedAesPassword) { RETURN("excelearn-media"); }
SAIB(decryptAesSalt) { RETURN("excelearn-salt"); }
SAIB(SecretKeyFactory) { RETURN("PBKDF2WithHmacSHA1"); }
SAIB(alogorithName) { RETURN("AES"); }
SAIB(cipherTransformation) { RETURN("AES/CBC/PKCS5Padding"); }
