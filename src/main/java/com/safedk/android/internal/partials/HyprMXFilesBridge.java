/*
 * Applies the same per-brand file gate as FacebookAudienceNetworkFilesBridge to calls made for
 * com.hyprmx. Each method logs its JVM signature, asks FilesBridge.isFilesEnabled, and either
 * forwards to the platform call or fails without touching storage. A refusal takes a form the
 * caller already handles: FileNotFoundException or IOException for opens and creates, false for
 * boolean operations, and an empty string, 0 or an empty array for queries. The String-path
 * FileInputStream wrapper opens first and checks afterwards, passing permitted streams to
 * CreativeInfoManager.a. The writer wrappers are not gated, and the java.nio.file wrappers need
 * API level 26.
 */
package com.safedk.android.internal.partials;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;

public class HyprMXFilesBridge {
    /**
     * Brand key used for every gate check in this class and passed to CreativeInfoManager.a.
     */
    private static final String BRAND_HYPRMX = "com.hyprmx";

    // Creates and returns a FileInputStream from Context.openFileInput
    public static FileInputStream contextOpenFileInput(Context context, String name) throws FileNotFoundException {
        Logger.d("HyprMXFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HyprMXFilesBridge;->contextOpenFileInput(Landroid/content/Context;Ljava/lang/String;)Ljava/io/FileInputStream;");

        // Refusal uses the exception openFileInput throws for a missing file, so existing handlers
        // catch it.
        if (!FilesBridge.isFilesEnabled(BRAND_HYPRMX)) {
            throw new FileNotFoundException();
        }
        return context.openFileInput(name);
    }

    // Returns a FileOutputStream from Context.openFileOutput
    public static FileOutputStream contextOpenFileOutput(Context context, String name, int mode) throws FileNotFoundException {
        Logger.d("HyprMXFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HyprMXFilesBridge;->contextOpenFileOutput(Landroid/content/Context;Ljava/lang/String;I)Ljava/io/FileOutputStream;");
        if (!FilesBridge.isFilesEnabled(BRAND_HYPRMX)) {
            throw new FileNotFoundException();
        }
        // mode is forwarded unchanged to Context.openFileOutput.
        return context.openFileOutput(name, mode);
    }

    /**
     * There is no gate, only a log line; access depends on how out was obtained.
     */
    public static BufferedWriter bufferedWriterCtor(Writer out) {
        Logger.d("HyprMXFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HyprMXFilesBridge;->bufferedWriterCtor(Ljava/io/Writer;)Ljava/io/BufferedWriter;");
        return new BufferedWriter(out);
    }
    
    public static boolean fileCreateNewFile (File file) throws IOException {
        Logger.d("HyprMXFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HyprMXFilesBridge;->fileCreateNewFile(Ljava/io/File;)Z");
        // Refusal throws IOException rather than returning false, so it does not look like a file
        // that already exists.
        if (!FilesBridge.isFilesEnabled(BRAND_HYPRMX)) {
            throw new IOException();
        }
        return file.createNewFile();
    }

    public static File fileCreateTempFile(String prefix, String suffix, File directory) throws IOException {
        Logger.d("HyprMXFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HyprMXFilesBridge;->fileCreateTempFile(Ljava/lang/String;Ljava/lang/String;Ljava/io/File;)Ljava/io/File;");
        // Throws when refused; a null directory makes File.createTempFile use the default temp
        // directory.
        if (!FilesBridge.isFilesEnabled(BRAND_HYPRMX)) {
            throw new IOException();
        }
        return File.createTempFile(prefix,suffix,directory);
    }

    public static boolean fileDelete(File file) {
        Logger.d("HyprMXFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HyprMXFilesBridge;->fileDelete(Ljava/io/File;)Z");

        // Returns false when refused, as a failed delete would.
        if (!FilesBridge.isFilesEnabled(BRAND_HYPRMX)) {
            return false;
        }
        return file.delete();
    }

    public static boolean fileExists(File file) {
        Logger.d("HyprMXFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HyprMXFilesBridge;->fileExists(Ljava/io/File;)Z");

        // A refused brand sees every file as absent.
        if (!FilesBridge.isFilesEnabled(BRAND_HYPRMX)) {
            return false;
        }
        return file.exists();
    }

    public static String fileGetPath(File file) {
        Logger.d("HyprMXFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HyprMXFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");
        // Returns an empty string rather than null when refused.
        if (!FilesBridge.isFilesEnabled(BRAND_HYPRMX)) {
            return new String();
        }
        return file.getPath();
    }

    /**
     * This overload checks the gate before opening, so a refusal opens no descriptor.
     */
    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {

        Logger.d("HyprMXFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HyprMXFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");
        if (!FilesBridge.isFilesEnabled(BRAND_HYPRMX)) {
            throw new FileNotFoundException();
        }
        return new FileInputStream(file);
    }

    public static FileInputStream fileInputStreamCtor(String filepath) throws FileNotFoundException {

        Logger.d("HyprMXFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HyprMXFilesBridge;->fileInputStreamCtor(Ljava/lang/String;)Ljava/io/FileInputStream;");

        Logger.d("SafeDKFiles", "inside " + "fileInputStreamCtor: " + filepath);

        // Opening comes before the gate, so a missing path fails with the platform's
        // FileNotFoundException whatever the gate says.
        FileInputStream fileInputStream = new FileInputStream(filepath);

        // If access is off, the stream above is closed and this throws, so it is not returned.
        if (!FilesBridge.isFilesEnabled(BRAND_HYPRMX)) {
            try {
                fileInputStream.close();
            } catch (IOException ignored) {
            }
            throw new FileNotFoundException();
        }
        // Only permitted streams are passed to CreativeInfoManager.a, with the brand and the
        // original path string.
        CreativeInfoManager.a(BRAND_HYPRMX, fileInputStream, filepath);
        return fileInputStream;
    }

    public static long fileLength(File file) {
        Logger.d("HyprMXFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HyprMXFilesBridge;->fileLength(Ljava/io/File;)J");
        // Refused calls report 0, the same as File.length for a missing file.
        if (!FilesBridge.isFilesEnabled(BRAND_HYPRMX)) {
            return 0L;
        }
        return file.length();
    }

    public static File[] fileListFiles(File file) {
        Logger.d("HyprMXFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HyprMXFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");
        // Refusal returns an empty array; a null result can come only from File.listFiles in the
        // permitted branch.
        if (!FilesBridge.isFilesEnabled(BRAND_HYPRMX)) {
            return new File[0];
        }
        return file.listFiles();
    }

    public static boolean fileMkdirs(File file) {

        Logger.d("HyprMXFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HyprMXFilesBridge;->fileMkdirs(Ljava/io/File;)Z");
        // Returns false when refused; mkdirs also creates missing parents.
        if (!FilesBridge.isFilesEnabled(BRAND_HYPRMX)) {
            return false;
        }
        return file.mkdirs();
    }

    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {

        Logger.d("HyprMXFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HyprMXFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
        if (!FilesBridge.isFilesEnabled(BRAND_HYPRMX)) {
            throw new FileNotFoundException();
        }
        // The path is logged only after the gate passes.
        Logger.d("SafeDKFiles", "inside " + "FileOutputStream(" + "File file): " + file.getPath());
        // This one-argument form truncates an existing file.
        return new FileOutputStream(file);
    }

    public static FileOutputStream fileOutputStreamCtor(File file, boolean append) throws FileNotFoundException {

        Logger.d("HyprMXFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HyprMXFilesBridge;->fileOutputStreamCtor(Ljava/io/File;Z)Ljava/io/FileOutputStream;");
        if (!FilesBridge.isFilesEnabled(BRAND_HYPRMX)) {
            throw new FileNotFoundException();
        }
        Logger.d("SafeDKFiles", "inside " + "FileOutputStream(" + "File file, boolean append): " + file.getPath());
        // When append is true, writes go to the end of the existing file instead of truncating it.
        return new FileOutputStream(file, append);
    }

    public static boolean fileRenameTo(File src, File dest) {
        Logger.d("HyprMXFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HyprMXFilesBridge;->fileRenameTo(Ljava/io/File;Ljava/io/File;)Z");

        // Returns false when refused, leaving src unchanged.
        if (!FilesBridge.isFilesEnabled(BRAND_HYPRMX)) {
            return false;
        }
        return src.renameTo(dest);
    }

    /**
     * There is no gate; it only logs and wraps out with the platform default charset.
     */
    public static OutputStreamWriter outputStreamWriterCtor(OutputStream out) throws IOException {
        Logger.d("HyprMXFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HyprMXFilesBridge;->outputStreamWriterCtor(Ljava/io/OutputStream;)Ljava/io/OutputStreamWriter;");
        return new OutputStreamWriter(out);
    }

    /**
     * Same as the one-argument form, but encodes with cs instead of the default charset.
     */
    public static OutputStreamWriter outputStreamWriterCtor(OutputStream out, Charset cs) throws IOException {
        Logger.d("HyprMXFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HyprMXFilesBridge;->outputStreamWriterCtor(Ljava/io/OutputStream;Ljava/nio/charset/Charset;)Ljava/io/OutputStreamWriter;");
        return new OutputStreamWriter(out, cs);
    }

    /**
     * java.nio.file.Files and Path exist on Android only from API level 26, which the annotation
     * requires of callers.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static InputStream filesNewInputStream(Path file, OpenOption... options) throws IOException {
        Logger.d("HyprMXFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HyprMXFilesBridge;->filesNewInputStream(Ljava/nio/file/Path;[Ljava/nio/file/OpenOption;)Ljava/io/InputStream;");
        // Refusal throws before Files.newInputStream is reached, so no channel is opened.
        if (!FilesBridge.isFilesEnabled(BRAND_HYPRMX)) {
            throw new IOException();
        }
        return Files.newInputStream(file, options);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static OutputStream filesNewOutputStream(Path path, OpenOption... options) throws IOException {
        Logger.d("HyprMXFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HyprMXFilesBridge;->filesNewOutputStream(Ljava/nio/file/Path;[Ljava/nio/file/OpenOption;)Ljava/io/OutputStream;");
        if (!FilesBridge.isFilesEnabled(BRAND_HYPRMX)) {
            throw new IOException();
        }
        // options are forwarded as given; with none, Files.newOutputStream creates the file or
        // truncates an existing one.
        return Files.newOutputStream(path, options);
    }
}
