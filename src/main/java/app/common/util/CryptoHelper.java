/*
 * Decrypts a whole input stream into an output stream. The entire ciphertext is buffered in memory
 * and then passed to one doFinal call. The cipher transformation, IV, key-derivation algorithm,
 * password, salt and key algorithm are all read from static AppUtils fields, so those fields must
 * be set before decryptFile runs. Any failure is rethrown unchanged and unchecked to the caller.
 */
package app.common.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {


    public static CryptoHelper instance = new CryptoHelper();


    public  void decryptFile(FileInputStream fileContentStream, FileOutputStream fileOutputStream ) {
        try {
            org.apache.commons.io.output.ByteArrayOutputStream contentBuffer = new org.apache.commons.io.output.ByteArrayOutputStream();
            org.apache.commons.io.IOUtils.copy(fileContentStream, contentBuffer);
            byte[] deCompressed = contentBuffer.toByteArray();
            Cipher cipher=Cipher.getInstance(AppUtils.occupationName);
            byte[] iv = AppUtils.gender.getBytes("UTF-8");
            SecretKeyFactory factory = SecretKeyFactory.getInstance(AppUtils.emailId);
            // A PBKDF-style derivation with 65536 iterations yields a 128-bit key. The password is
            // the chars of one AppUtils field, and the salt is the UTF-8 bytes of another.
            byte[] keyArray=factory.generateSecret(new PBEKeySpec(AppUtils.dateOfBirth.toCharArray(), AppUtils.mobileNumber.getBytes("UTF-8"), 65536, 128)).getEncoded();

            SecretKey secretKey = new SecretKeySpec(keyArray, AppUtils.occupationId);
            cipher.init(Cipher.DECRYPT_MODE,secretKey,new IvParameterSpec(iv));
            byte[] decryptedData = cipher.doFinal(deCompressed);
            fileOutputStream.write(decryptedData);

            fileContentStream.close();
            fileOutputStream.close();
        } catch (Throwable thrown) {
            // Checked exceptions such as padding or IO errors escape without a throws clause. The
            // throw form only keeps the compiler satisfied that the method ends.
            throw sneakyThrow(thrown);
        }
    }

    public static CryptoHelper getInstance() {
        synchronized (instance) {
            if(null == instance) {
                instance = new CryptoHelper();
            }
        }
        return instance;
    }

    // Rethrows any exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
