/*
 * Each static method wraps one java.io or Context file call for a single package. It writes a
 * debug log line, asks FilesBridge.isFilesEnabled with a fixed package key, and performs the real
 * call only when that returns true. When access is refused, queries return false, 0, an empty
 * string or an empty array, while opening, reading and writing calls throw FileNotFoundException
 * or IOException, which are the same types the wrapped API can raise. The two Writer-wrapping
 * constructors are not gated. The class keeps no state of its own and needs no particular call
 * order.
 */
package com.safedk.android.internal.partials;

import android.content.Context;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Writer;

public class MintegralFilesBridge {
    /**
     * Not gated, because wrapping an existing Writer opens no file; a file writer passed in from
     * fileWriterCtor has already been checked there.
     */
    public static BufferedWriter bufferedWriterCtor(Writer out) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->bufferedWriterCtor(Ljava/io/Writer;)Ljava/io/BufferedWriter;");

        return new BufferedWriter(out);
    }

    public static FileOutputStream contextOpenFileOutput(Context context, String name, int mode) throws FileNotFoundException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->contextOpenFileOutput(Landroid/content/Context;Ljava/lang/String;I)Ljava/io/FileOutputStream;");

        // Denial throws a FileNotFoundException with no message, the same type
        // Context.openFileOutput declares, so the caller's existing catch handles the refusal like
        // a missing file.
        if (FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            return context.openFileOutput(name, mode);
        } else {
            throw new FileNotFoundException();
        }
    }

    public static boolean fileCanRead(File file) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileCanRead(Ljava/io/File;)Z");

        // The && short-circuits, so when access is refused file.canRead() is never called and even
        // a null file yields false instead of a NullPointerException.
        return FilesBridge.isFilesEnabled("com.mintegral.msdk") && file.canRead();
    }

    public static boolean fileCreateNewFile(File file) throws IOException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileCreateNewFile(Ljava/io/File;)Z");

        // A refusal throws instead of returning false, because false from createNewFile already
        // means the file existed.
        if (FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            return file.createNewFile();
        } else {
            throw new IOException();
        }
    }

    public static boolean fileDelete(File file) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileDelete(Ljava/io/File;)Z");

        return FilesBridge.isFilesEnabled("com.mintegral.msdk") && file.delete();
    }

    public static boolean fileExists(File file) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileExists(Ljava/io/File;)Z");

        return FilesBridge.isFilesEnabled("com.mintegral.msdk") && file.exists();
    }

    public static String fileGetName(File file) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");

        // A refused call returns a fresh empty string rather than null, so string operations on
        // the result still work.
        return FilesBridge.isFilesEnabled("com.mintegral.msdk") ? file.getName() : new String();
    }

    public static String fileGetPath(File file) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");

        // Same rule as fileGetName: refused gives an empty string, not null.
        return FilesBridge.isFilesEnabled("com.mintegral.msdk") ? file.getPath() : new String();
    }

    public static int fileInputStreamAvailable(FileInputStream fis) throws IOException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileInputStreamAvailable(Ljava/io/FileInputStream;)I");

        if (FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            // A refused call throws instead of returning 0, which would read as no bytes currently
            // available.
            return fis.available();
        } else {
            throw new IOException();
        }
    }

    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");

        if (FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            return new FileInputStream(file);
        } else {
            throw new FileNotFoundException();
        }
    }

    public static FileDescriptor fileInputStreamGetFD(FileInputStream fis) throws IOException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileInputStreamGetFD(Ljava/io/FileInputStream;)Ljava/io/FileDescriptor;");

        if (FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            // The descriptor is reported to CreativeInfoManager together with its stream before
            // the caller gets it. A refusal throws FileNotFoundException, which is an IOException
            // subclass and so fits the declared throws clause.
            FileDescriptor fd = fis.getFD();
            CreativeInfoManager.onFileDescriptorOpened("com.mintegral.msdk", fis, fd);

            return fd;
        } else {
            throw new FileNotFoundException();
        }
    }

    public static int fileInputStreamRead(FileInputStream fis, byte[] buffer) throws IOException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileInputStreamRead(Ljava/io/FileInputStream;[B)I");

        if (FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            // Denial throws instead of returning -1, because a read loop would take -1 as a normal
            // end of stream.
            return fis.read(buffer);
        } else {
            throw new IOException();
        }
    }

    public static int fileInputStreamRead(FileInputStream fis, byte[] buffer, int offset, int count) throws IOException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileInputStreamRead(Ljava/io/FileInputStream;[BII)I");

        if (FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            // The offset and count are passed through unchanged, so FileInputStream does its own
            // bounds checks and throws on a bad range only when access is allowed.
            return fis.read(buffer, offset, count);
        } else {
            throw new IOException();
        }
    }

    public static long fileLength(File file) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileLength(Ljava/io/File;)J");

        // A refused call yields 0, the same value File.length() gives for a missing file, so
        // callers cannot tell the two cases apart.
        return FilesBridge.isFilesEnabled("com.mintegral.msdk") ? file.length() : 0;
    }

    public static String[] fileList(File file) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileList(Ljava/io/File;)[Ljava/lang/String;");

        // File.list() returns null for a path that is not a directory, but the refused branch
        // returns an empty array, so a null check alone will not detect a refusal.
        return FilesBridge.isFilesEnabled("com.mintegral.msdk") ? file.list() : new String[0];
    }

    public static File[] fileListFiles(File file) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");

        // Same as fileList: refused gives a zero-length array, never null.
        return FilesBridge.isFilesEnabled("com.mintegral.msdk") ? file.listFiles() : new File[0];
    }

    public static File[] fileListFiles(File file, FileFilter filter) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileListFiles(Ljava/io/File;Ljava/io/FileFilter;)[Ljava/io/File;");

        // The filter is never invoked when access is refused.
        return FilesBridge.isFilesEnabled("com.mintegral.msdk") ? file.listFiles(filter) : new File[0];
    }

    public static boolean fileMkdir(File file) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileMkdir(Ljava/io/File;)Z");

        // A refusal returns false, the same result as a failed mkdir.
        return FilesBridge.isFilesEnabled("com.mintegral.msdk") && file.mkdir();
    }

    public static boolean fileMkdirs(File file) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileMkdirs(Ljava/io/File;)Z");

        // With mkdirs, any parent directories it would create are also skipped when refused.
        return FilesBridge.isFilesEnabled("com.mintegral.msdk") && file.mkdirs();
    }

    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");

        if (FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            // file.getPath() runs before the stream is created, so a null file fails here with a
            // NullPointerException and never reaches the constructor.
            Logger.d("SafeDKFiles", "inside FileOutputStream(File file): " + file.getPath());
            return new FileOutputStream(file);
        } else {
            throw new FileNotFoundException();
        }
    }

    public static FileOutputStream fileOutputStreamCtor(File file, boolean append) throws FileNotFoundException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileOutputStreamCtor(Ljava/io/File;Z)Ljava/io/FileOutputStream;");

        if (FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            Logger.d("SafeDKFiles", "inside FileOutputStream(File file, boolean append): " + file.getPath());
            // With append true, writes go to the end of an existing file; with false, the file is
            // truncated, exactly as in FileOutputStream.
            return new FileOutputStream(file, append);
        } else {
            throw new FileNotFoundException();
        }
    }

    public static void fileOutputStreamWrite(FileOutputStream fos, byte[] buffer) throws IOException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[B)V");

        if (FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            // The method returns void, so a refusal can only be signalled by the exception in the
            // else branch.
            fos.write(buffer);
        } else {
            throw new IOException();
        }
    }

    public static void fileOutputStreamWrite(FileOutputStream fos, byte[] buffer, int offset, int count) throws IOException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[BII)V");

        if (FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            // The offset and count are checked by FileOutputStream itself, and only on the allowed
            // branch.
            fos.write(buffer, offset, count);
        } else {
            throw new IOException();
        }
    }

    public static FileReader fileReaderCtor(File file) throws FileNotFoundException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileReaderCtor(Ljava/io/File;)Ljava/io/FileReader;");

        if (FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            // A refusal uses FileNotFoundException, matching what the FileReader constructor
            // declares.
            return new FileReader(file);
        } else {
            throw new FileNotFoundException();
        }
    }

    public static boolean fileRenameTo(File from, File to) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileRenameTo(Ljava/io/File;Ljava/io/File;)Z");

        // A refused rename returns false and leaves both paths untouched. The same value means the
        // rename failed.
        return FilesBridge.isFilesEnabled("com.mintegral.msdk") && from.renameTo(to);
    }

    public static FileWriter fileWriterCtor(File file) throws IOException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileWriterCtor(Ljava/io/File;)Ljava/io/FileWriter;");

        if (FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            // The FileWriter constructor declares IOException, so the refusal throws IOException
            // here instead of FileNotFoundException.
            return new FileWriter(file);
        } else {
            throw new IOException();
        }
    }

    /**
     * Like bufferedWriterCtor, this is only logged and never gated.
     */
    public static PrintWriter printWriterCtor(Writer out) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->printWriterCtor(Ljava/io/Writer;)Ljava/io/PrintWriter;");

        return new PrintWriter(out);
    }

    public static RandomAccessFile randomAccessFileCtor(File file, String mode) throws FileNotFoundException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->randomAccessFileCtor(Ljava/io/File;Ljava/lang/String;)Ljava/io/RandomAccessFile;");

        if (FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            // The mode string is checked by RandomAccessFile, so an invalid mode raises
            // IllegalArgumentException only when access is allowed.
            return new RandomAccessFile(file, mode);
        } else {
            throw new FileNotFoundException();
        }
    }
}
