/*
 * Routes java.io file operations made by one embedded SDK through a single gate,
 * FilesBridge.isFilesEnabled, which is asked with a fixed SDK key on every call. Each method logs
 * its own JVM descriptor and checks the gate. If the gate allows, it delegates to the real File,
 * stream or RandomAccessFile call. If not, queries return false, 0, an empty string or an empty
 * array, and constructors and reads throw. No state is kept between calls, so the methods can be
 * called in any order. printWriterCtor alone skips the gate.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Writer;

public class IQzoneFilesBridge {

    // Files partial bridge

    public static boolean fileCanExecute(File file) {
        Logger.d("IQzoneFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/IQzoneFilesBridge;->fileCanExecute(Ljava/io/File;)Z");
        // The gate is asked again on every call, and nothing in this class caches its answer.
        boolean filesEnabled = FilesBridge.isFilesEnabled("com.IQzone");
        if (filesEnabled) {
            return file.canExecute();
        }
        // A denied check returns false, so a caller cannot tell it apart from a file that truly
        // lacks the permission.
        return false;
    }

    public static boolean fileCanRead(File file) {
        Logger.d("IQzoneFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/IQzoneFilesBridge;->" +
                "fileCanRead(Ljava/io/File;)Z");
        boolean filesEnabled = FilesBridge.isFilesEnabled("com.IQzone");
        if (filesEnabled) {
            return file.canRead();
        }
        return false;
    }

    public static boolean fileCanWrite(File file) {
        Logger.d("IQzoneFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/IQzoneFilesBridge;->fileCanWrite(Ljava/io/File;)Z");
        boolean filesEnabled = FilesBridge.isFilesEnabled("com.IQzone");
        if (filesEnabled) {
            return file.canWrite();
        }
        return false;
    }

    public static boolean fileDelete(File file) {
        Logger.d("IQzoneFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/IQzoneFilesBridge;->" +
                "fileDelete(Ljava/io/File;)Z");
        boolean filesEnabled = FilesBridge.isFilesEnabled("com.IQzone");
        if (filesEnabled) {
            // The file is removed only when the gate allows. A denied delete leaves the file in
            // place and returns false, just as a failed delete would.
            return file.delete();
        }
        return false;
    }

    public static boolean fileExists(File file) {
        Logger.d("IQzoneFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/IQzoneFilesBridge;->" +
                "fileExists(Ljava/io/File;)Z");
        boolean filesEnabled = FilesBridge.isFilesEnabled("com.IQzone");
        if (filesEnabled) {
            return file.exists();
        }
        return false;
    }

    public static String fileGetPath(File file) {
        Logger.d("IQzoneFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/IQzoneFilesBridge;->" +
                "fileGetPath(Ljava/io/File;)Ljava/lang/String;");
        boolean filesEnabled = FilesBridge.isFilesEnabled("com.IQzone");
        if (filesEnabled) {
            return file.getPath();
        }
        // A denied lookup yields a fresh empty string instead of null, so callers that concatenate
        // or compare the path do not hit a NullPointerException.
        return new String();
    }

    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("IQzoneFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/IQzoneFilesBridge;->" +
                "fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");
        boolean filesEnabled = FilesBridge.isFilesEnabled("com.IQzone");
        if (filesEnabled) {
            return new FileInputStream(file);
        }
        // Denial throws FileNotFoundException with no message. This is the same checked exception
        // the real constructor declares, so existing catch blocks handle it.
        throw new FileNotFoundException();
    }

    public static int fileInputStreamRead(FileInputStream fis, byte[] buffer) throws IOException {
        Logger.d("IQzoneFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/IQzoneFilesBridge;->" +
                "fileInputStreamRead(Ljava/io/FileInputStream;[B)I");
        boolean filesEnabled = FilesBridge.isFilesEnabled("com.IQzone");
        if (filesEnabled) {
            return fis.read(buffer);
        }
        // Denial surfaces as a plain IOException rather than -1, so a read loop that stops on -1
        // ends through its exception path instead.
        throw new IOException();
    }

    public static long fileLength(File file) {
        Logger.d("IQzoneFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/IQzoneFilesBridge;->" +
                "fileLength(Ljava/io/File;)J");
        boolean filesEnabled = FilesBridge.isFilesEnabled("com.IQzone");
        if (filesEnabled) {
            return file.length();
        }
        // File.length also gives zero for a missing file, so a denied call looks like an absent or
        // empty file.
        return 0;
    }

    public static String[] fileList(File file) {
        Logger.d("IQzoneFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/IQzoneFilesBridge;->" +
                "fileList(Ljava/io/File;)[Ljava/lang/String;");
        boolean filesEnabled = FilesBridge.isFilesEnabled("com.IQzone");
        if (filesEnabled) {
            // When allowed, File.list can still return null, for example when the path is not a
            // directory. Only the denied branch guarantees a non-null empty array.
            return file.list();
        }
        return new String[0];
    }

    public static boolean fileMkdirs(File file) {
        Logger.d("IQzoneFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/IQzoneFilesBridge;->" +
                "fileMkdirs(Ljava/io/File;)Z");
        boolean filesEnabled = FilesBridge.isFilesEnabled("com.IQzone");
        if (filesEnabled) {
            return file.mkdirs();
        }
        return false;
    }

    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("IQzoneFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/IQzoneFilesBridge;->" +
                "fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
        boolean filesEnabled = FilesBridge.isFilesEnabled("com.IQzone");
        if (filesEnabled) {
            // A second log line, under a separate tag, records the target path, and only for opens
            // the gate allows.
            Logger.d("SafeDKFiles","inside FileOutputStream(File file): " + file.getPath());
            return new FileOutputStream(file);
        }
        throw new FileNotFoundException();
    }

    public static PrintWriter printWriterCtor(Writer writer) {
        Logger.d("IQzoneFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/IQzoneFilesBridge;->" +
                "printWriterCtor(Ljava/io/Writer;)Ljava/io/PrintWriter;");
        // This is the one method here with no gate. The PrintWriter only wraps a Writer the caller
        // already has and opens no file itself.
        return new PrintWriter(writer);
    }

    public static RandomAccessFile randomAccessFileCtor(File file, String mode) throws FileNotFoundException {
        Logger.d("IQzoneFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/IQzoneFilesBridge;->" +
                "randomAccessFileCtor(Ljava/io/File;Ljava/lang/String;)Ljava/io/RandomAccessFile;");
        boolean filesEnabled = FilesBridge.isFilesEnabled("com.IQzone");
        if (filesEnabled) {
            // The mode string is passed through unchanged, so when the gate allows, an invalid
            // mode still raises IllegalArgumentException from RandomAccessFile.
            return new RandomAccessFile(file, mode);
        }
        throw new FileNotFoundException();
    }
}
