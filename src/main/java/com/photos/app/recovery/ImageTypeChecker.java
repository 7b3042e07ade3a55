/*
 * Compares a file's leading bytes with fixed signatures. It opens the file on each call and reads
 * no more bytes than the signature holds.
 */
package com.photos.app.recovery;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Tells an image's type from the file's first bytes, whatever its name.
 */
public class ImageTypeChecker {

    public static final byte[] JPEG_MAGIC = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF};
    public static final byte[] PNG_MAGIC = {(byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A};

    public static boolean isJpeg(File file) throws IOException {
        return startsWith(file, JPEG_MAGIC);
    }

    public static boolean isPng(File file) throws IOException {
        return startsWith(file, PNG_MAGIC);
    }

    // A file shorter than the magic never matches.
    public static boolean startsWith(File file, byte[] magic) throws IOException {
        byte[] head = new byte[magic.length];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            int n;
            // read may return fewer bytes than asked, so the loop runs until the buffer is full or
            // read stops returning bytes. For example, a 2-byte file checked against a 3-byte
            // signature ends with read at 2, so the check returns false.
            while (read < head.length && (n = in.read(head, read, head.length - read)) > 0) {
                read += n;
            }
            return read == head.length && Arrays.equals(head, magic);
        }
    }
}
