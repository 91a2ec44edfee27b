/*
 * Returns a key string by Base64-decoding a fixed constant as UTF-8. If UTF-8 is reported
 * unsupported, it prints the trace and returns a fixed 16-character string.
 */
package unnamed;

import com.evteria.extendtool.Base64;

import java.io.UnsupportedEncodingException;

public final class KeyProvider {
    public static String getDefaultKey() {
        String key;
        try {
            key = new String(Base64.decode("Y24ud2FsaS5ZRi" + "5Pc3MuYw" + "=="), "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
            key = "0000000000000000";
        }
        return key;
    }
}
