/*
 * Wraps java.io and Context file calls made for the brand string com.facebook.ads, so that file
 * access can be refused per brand. Each method logs its own JVM signature, then asks
 * FilesBridge.isFilesEnabled about that brand. When the answer is yes, the platform call runs with
 * the arguments unchanged. When it is no, the file system is never touched: opens and creates
 * throw FileNotFoundException or IOException, boolean operations return false, name and path
 * lookups return an empty string, length returns 0 and listing returns an empty array. The
 * String-path FileInputStream wrapper instead opens first and checks afterwards, then passes
 * permitted streams to CreativeInfoManager.a.
 */
package com.safedk.android.internal.partials;

import android.content.Context;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Writer;

public class FacebookAudienceNetworkFilesBridge {
    /**
     * Brand key used for every gate check in this class and passed to CreativeInfoManager.a; it is
     * the only state the class holds.
     */
    private static final String BRAND_FACEBOOK_AUDIENCE_NETWORK = "com.facebook.ads";

    // Creates and returns a FileInputStream from Context.openFileInput
    public static FileInputStream contextOpenFileInput(Context context, String name) throws FileNotFoundException {
        // The log runs before the gate, so refused calls are logged too.
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->contextOpenFileInput(Landroid/content/Context;Ljava/lang/String;)Ljava/io/FileInputStream;");

        // Refusal uses the same exception openFileInput throws for a missing file, so the caller's
        // existing catch blocks handle it unchanged.
        if (!FilesBridge.isFilesEnabled(BRAND_FACEBOOK_AUDIENCE_NETWORK)) {
            throw new FileNotFoundException();
        }
        return context.openFileInput(name);
    }

    // Returns a FileOutputStream from Context.openFileOutput
    public static FileOutputStream contextOpenFileOutput(Context context, String name, int mode) throws FileNotFoundException {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->contextOpenFileOutput(Landroid/content/Context;Ljava/lang/String;I)Ljava/io/FileOutputStream;");
        if (!FilesBridge.isFilesEnabled(BRAND_FACEBOOK_AUDIENCE_NETWORK)) {
            throw new FileNotFoundException();
        }
        // mode is forwarded as given, for example Context.MODE_PRIVATE or Context.MODE_APPEND.
        return context.openFileOutput(name, mode);
    }

    /**
     * Refusal throws IOException rather than returning false, so it looks like an I/O failure and
     * not like a file that already exists.
     */
    public static boolean fileCreateNewFile (File file) throws IOException {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileCreateNewFile(Ljava/io/File;)Z");
        if (!FilesBridge.isFilesEnabled(BRAND_FACEBOOK_AUDIENCE_NETWORK)) {
            throw new IOException();
        }
        return file.createNewFile();
    }

    /**
     * Throws IOException when refused; otherwise File.createTempFile creates the file in
     * directory, or in the default temp directory when directory is null.
     */
    public static File fileCreateTempFile(String prefix, String suffix, File directory) throws IOException {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileCreateTempFile(Ljava/lang/String;Ljava/lang/String;Ljava/io/File;)Ljava/io/File;");
        if (!FilesBridge.isFilesEnabled(BRAND_FACEBOOK_AUDIENCE_NETWORK)) {
            throw new IOException();
        }
        return File.createTempFile(prefix,suffix,directory);
    }

    /**
     * Returns false when refused, the same value File.delete gives for a failed delete, so the
     * caller sees that no file was removed.
     */
    public static boolean fileDelete(File file) {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileDelete(Ljava/io/File;)Z");

        if (!FilesBridge.isFilesEnabled(BRAND_FACEBOOK_AUDIENCE_NETWORK)) {
            return false;
        }
        return file.delete();
    }

    /**
     * A refused brand sees every file as absent, including files that exist.
     */
    public static boolean fileExists(File file) {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileExists(Ljava/io/File;)Z");

        if (!FilesBridge.isFilesEnabled(BRAND_FACEBOOK_AUDIENCE_NETWORK)) {
            return false;
        }
        return file.exists();
    }

    /**
     * Returns a new empty string when refused, not null, so callers that use the name further do
     * not hit a NullPointerException.
     */
    public static String fileGetName(File file) {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");
        if (!FilesBridge.isFilesEnabled(BRAND_FACEBOOK_AUDIENCE_NETWORK)) {
            return new String();
        }
        return file.getName();
    }

    /**
     * Same refusal value as fileGetName: an empty path string rather than null.
     */
    public static String fileGetPath(File file) {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");
        if (!FilesBridge.isFilesEnabled(BRAND_FACEBOOK_AUDIENCE_NETWORK)) {
            return new String();
        }
        return file.getPath();
    }

    /**
     * Unlike the String overload, this checks the gate before opening, so no file descriptor is
     * created when access is refused.
     */
    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {

        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");
        if (!FilesBridge.isFilesEnabled(BRAND_FACEBOOK_AUDIENCE_NETWORK)) {
            throw new FileNotFoundException();
        }
        return new FileInputStream(file);
    }

    /**
     * The stream is opened before the gate is checked, so a missing path throws the platform's own
     * FileNotFoundException even when access is off; only a successful open reaches the check.
     */
    public static FileInputStream fileInputStreamCtor(String filepath) throws FileNotFoundException {

        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileInputStreamCtor(Ljava/lang/String;)Ljava/io/FileInputStream;");

        // A second log line records the requested path under its own tag.
        Logger.d("SafeDKFiles", "inside fileInputStreamCtor: " + filepath);

        FileInputStream fileInputStream = new FileInputStream(filepath);

        // If access is off, the stream just opened is closed and this throws, so the caller never
        // gets it.
        if (!FilesBridge.isFilesEnabled(BRAND_FACEBOOK_AUDIENCE_NETWORK)) {
            try {
                fileInputStream.close();
            } catch (IOException ignored) {
            }
            throw new FileNotFoundException();
        }
        // Only permitted streams reach CreativeInfoManager.a, together with the brand and the
        // original path string; the same stream object is then returned.
        CreativeInfoManager.a(BRAND_FACEBOOK_AUDIENCE_NETWORK, fileInputStream, filepath);
        return fileInputStream;
    }

    /**
     * Refused calls report 0, the value File.length also gives for a missing file.
     */
    public static long fileLength(File file) {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileLength(Ljava/io/File;)J");
        if (!FilesBridge.isFilesEnabled(BRAND_FACEBOOK_AUDIENCE_NETWORK)) {
            return 0L;
        }
        return file.length();
    }

    /**
     * Returns an empty array when refused; File.listFiles can return null for a path that is not a
     * directory, so null can come only from the permitted branch.
     */
    public static File[] fileListFiles(File file) {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");
        if (!FilesBridge.isFilesEnabled(BRAND_FACEBOOK_AUDIENCE_NETWORK)) {
            return new File[0];
        }
        return file.listFiles();
    }

    /**
     * mkdir creates only the last path element; a refusal returns false, as a failed mkdir does.
     */
    public static boolean fileMkdir(File file) {

        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileMkdir(Ljava/io/File;)Z");
        if (!FilesBridge.isFilesEnabled(BRAND_FACEBOOK_AUDIENCE_NETWORK)) {
            return false;
        }
        return file.mkdir();
    }

    /**
     * Same gate for mkdirs, which also creates any missing parent directories.
     */
    public static boolean fileMkdirs(File file) {

        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileMkdirs(Ljava/io/File;)Z");
        if (!FilesBridge.isFilesEnabled(BRAND_FACEBOOK_AUDIENCE_NETWORK)) {
            return false;
        }
        return file.mkdirs();
    }

    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {

        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
        if (!FilesBridge.isFilesEnabled(BRAND_FACEBOOK_AUDIENCE_NETWORK)) {
            throw new FileNotFoundException();
        }
        // The path is logged only after the gate passes, so refused opens leave no SafeDKFiles
        // entry.
        Logger.d("SafeDKFiles", "inside FileOutputStream(File file): " + file.getPath());
        // This one-argument form truncates an existing file rather than appending to it.
        return new FileOutputStream(file);
    }

    /**
     * Returns false when refused, so src keeps its name and dest is not created.
     */
    public static boolean fileRenameTo(File src, File dest) {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileRenameTo(Ljava/io/File;Ljava/io/File;)Z");

        if (!FilesBridge.isFilesEnabled(BRAND_FACEBOOK_AUDIENCE_NETWORK)) {
            return false;
        }
        return src.renameTo(dest);
    }

    /**
     * Returns false when refused, leaving the permission bits unchanged.
     */
    public static boolean fileSetExecutable(File file, boolean executable) {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileSetExecutable(Ljava/io/File;Z)Z");

        if (!FilesBridge.isFilesEnabled(BRAND_FACEBOOK_AUDIENCE_NETWORK)) {
            return false;
        }
        return file.setExecutable(executable);
    }

    /**
     * time is in milliseconds since the epoch; a refusal returns false without changing the
     * timestamp.
     */
    public static boolean fileSetLastModified(File file, long time) {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileSetLastModified(Ljava/io/File;J)Z");

        if (!FilesBridge.isFilesEnabled(BRAND_FACEBOOK_AUDIENCE_NETWORK)) {
            return false;
        }
        return file.setLastModified(time);
    }


    /**
     * The gate is checked on every write, so a stream opened while access was on still throws
     * IOException here once access is off, before any byte of buffer is written.
     */
    public static void fileOutputStreamWrite (FileOutputStream outStream, byte[] buffer) throws IOException {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[B)V");
        if (!FilesBridge.isFilesEnabled(BRAND_FACEBOOK_AUDIENCE_NETWORK)) {
            throw new IOException();
        }
        outStream.write(buffer);
        return ;
    }

    /**
     * There is no gate here, only the log line; whether the output reaches a file depends on how
     * out was opened.
     */
    public static PrintWriter printWriterCtor(Writer out) {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->printWriterCtor(Ljava/io/Writer;)Ljava/io/PrintWriter;");
        return new PrintWriter(out);
    }

    /**
     * mode is forwarded unchanged, for example "r" or "rw"; a refusal throws before
     * RandomAccessFile opens anything.
     */
    public static RandomAccessFile randomAccessFileCtor(File file, String mode) throws FileNotFoundException {
        Logger.d("FacebookAudienceNetworkFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkFilesBridge;->randomAccessFileCtor(Ljava/io/File;Ljava/lang/String;)Ljava/io/RandomAccessFile;");
        if (!FilesBridge.isFilesEnabled(BRAND_FACEBOOK_AUDIENCE_NETWORK)) {
            throw new FileNotFoundException();
        }
        return new RandomAccessFile(file, mode);
    }

}
