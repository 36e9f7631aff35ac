/*
 * Two MD5 helpers that share toHex. getFileMd5 streams a file in 8 KB chunks so large files are
 * never loaded whole, and hash digests a string's UTF-8 bytes. A read error gives "" from the file
 * variant, while hash rethrows any failure as IllegalStateException.
 */
package app.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class FileUtils {

    /**
     * The file's MD5 as lower-case hex, or "" when it can't be read.
     */
    public static String getFileMd5(String path) {
        // try-with-resources closes the stream on both the normal return and the error path.
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            Logger.error("md5 of " + path + " failed: " + e);
            return "";
        }
    }

    /**
     * The MD5 of a text as lower-case hex.
     */
    public static String hash(String text) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02x keeps leading zeros, so each byte gives two digits and a digest gives 32
            // characters. Byte 0x0a gives "0a", and negative bytes print unsigned, so -1 gives
            // "ff".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
