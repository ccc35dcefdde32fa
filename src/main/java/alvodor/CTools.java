/*
 * Static helpers: big-endian 16-bit reads and writes on byte arrays, the client's settings folder
 * under the user's home, and copying one JAR entry or one URL resource to a file on disk. Both
 * extract methods end in copy, which overwrites the target and closes the source stream even when
 * the copy fails.
 */
package alvodor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class CTools {

    // big-endian 16-bit value at offset
    public static int getShortBig(byte[] data, int offset) {
        // Masking with 0xFF stops sign extension, so bytes 0x12 and 0xF4 give 0x12F4, not a
        // negative number.
        return ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
    }

    public static void putShortBig(byte[] data, int offset, int value) {
        // Only the low 16 bits of value are stored; 0x12345 writes 0x23 then 0x45.
        data[offset] = (byte) (value >> 8);
        data[offset + 1] = (byte) value;
    }

    /**
     * The client's own folder under the user's home, created when missing. The path ends with the
     * separator.
     */
    public static String getConfigFilePath() {
        File dir = new File(System.getProperty("user.home"), ".JavaClient");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    public static void extractFileFromJAR(String jarFile, String entry, String destFile) throws IOException {
        JarFile jar = new JarFile(jarFile);
        try {
            ZipEntry zipEntry = jar.getEntry(entry);
            if (zipEntry == null) {
                throw new FileNotFoundException(jarFile + "!" + entry);
            }
            copy(jar.getInputStream(zipEntry), destFile);
        } finally {
            // The JAR is closed even when the entry is missing or the copy throws.
            jar.close();
        }
    }

    public static void extractFileFromJAR2(URL resource, String destFile) throws IOException {
        if (resource == null) {
            throw new FileNotFoundException(destFile);
        }
        copy(resource.openStream(), destFile);
    }

    private static void copy(InputStream in, String destFile) throws IOException {
        try {
            Files.copy(in, Paths.get(destFile), StandardCopyOption.REPLACE_EXISTING);
        } finally {
            in.close();
        }
    }
}
