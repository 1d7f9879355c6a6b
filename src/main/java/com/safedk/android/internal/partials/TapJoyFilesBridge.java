/*
 * Applies the same per-call gate to file operations made by code under "com.tapjoy". Each gated
 * method logs its signature and checks FilesBridge.isFilesEnabled("com.tapjoy"). If allowed, it
 * delegates to java.io or the Android Context. If refused, it returns false, 0, an empty String or
 * an empty array, or throws FileNotFoundException or IOException. Besides File methods it covers
 * Context.deleteFile, Context.openFileOutput and File.createTempFile. The String-path
 * FileInputStream overload works differently: it opens the stream first and, when allowed, passes
 * it with its path to CreativeInfoManager.a before returning it. The two OutputStreamWriter
 * helpers are not gated.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.FileInputStream;

public class TapJoyFilesBridge {

    /**
     * Refusal returns false, which File.delete also returns on failure, so the two cases look the
     * same to the caller.
     */
    public static boolean fileDelete(java.io.File file) {
        Logger.d("TapJoyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TapJoyFilesBridge;->fileDelete(Ljava/io/File;)Z");
        if(FilesBridge.isFilesEnabled("com.tapjoy"))
        {
            return file.delete();
        }

        return false;
    }

    /**
     * Refusal returns false without touching the Context, so the caller sees the same result as
     * when Context.deleteFile finds no such file.
     */
    public static boolean contextDeleteFile(android.content.Context context, java.lang.String fileName) {
        Logger.d("TapJoyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TapJoyFilesBridge;->contextDeleteFile(Landroid/content/Context;Ljava/lang/String;)Z");
        if(FilesBridge.isFilesEnabled("com.tapjoy"))
        {
            return context.deleteFile(fileName);
        }
        return false;
    }

    public static boolean fileExists(java.io.File file) {
        Logger.d("TapJoyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TapJoyFilesBridge;->fileExists(Ljava/io/File;)Z");
        if(FilesBridge.isFilesEnabled("com.tapjoy"))
        {
            return file.exists();
        }
        return false;
    }
    public static String fileGetName(java.io.File file) {
        Logger.d("TapJoyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TapJoyFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");
        if (FilesBridge.isFilesEnabled("com.tapjoy"))
        {
            return file.getName();
        }

        // Returns an empty String instead of the name when refused, never null, so string
        // operations on the result still run.
        return new String();
    }
    public static String fileGetPath(java.io.File file) {
        Logger.d("TapJoyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TapJoyFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");
        if (FilesBridge.isFilesEnabled("com.tapjoy"))
        {
            return file.getPath();
        }

        return new String();
    }

    public static java.io.FileInputStream fileInputStreamCtor(java.io.File file) throws java.io.FileNotFoundException {
        Logger.d("TapJoyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TapJoyFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");
        // Unlike the String overload below, this one checks before opening, so a refused call
        // never touches the file system and throws whether or not the file exists.
        if(!FilesBridge.isFilesEnabled("com.tapjoy"))
        {
            throw new java.io.FileNotFoundException();
        }

        return new java.io.FileInputStream(file);
    }

    /**
     * This overload opens the stream before checking the gate, so a missing path throws
     * FileNotFoundException even when access is off. On the blocked path the stream is opened, then
     * closed, and not returned to the caller.
     */
    public static java.io.FileInputStream fileInputStreamCtor(java.lang.String path) throws java.io.FileNotFoundException {
        Logger.d("TapJoyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TapJoyFilesBridge;->fileInputStreamCtor(Ljava/lang/String;)Ljava/io/FileInputStream;");
        Logger.d("SafeDKFiles", "inside fileInputStreamCtor: " + path);
        FileInputStream fis = new java.io.FileInputStream(path);
        if(!FilesBridge.isFilesEnabled("com.tapjoy"))
        {
            try
            {
                // Closing releases the descriptor that was already opened; an IOException from
                // close is dropped so that the caller gets the FileNotFoundException below
                // instead.
                fis.close();
            }
            catch (java.io.IOException ignored)
            {
            }
            throw new java.io.FileNotFoundException();
        }
        // Only an allowed, successfully opened stream reaches this call, together with the
        // "com.tapjoy" prefix and the original path string.
        CreativeInfoManager.a("com.tapjoy", fis, path);
        return fis;
    }

    public static long fileLength(java.io.File file) {
        Logger.d("TapJoyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TapJoyFilesBridge;->fileLength(Ljava/io/File;)J");
        if(FilesBridge.isFilesEnabled("com.tapjoy"))
        {
            return file.length();
        }
        // 0 matches what File.length returns for a missing file.
        return 0;
    }

    public static java.io.File[] fileListFiles(java.io.File file) {
        Logger.d("TapJoyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TapJoyFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");
        if(FilesBridge.isFilesEnabled("com.tapjoy"))
        {
            return file.listFiles();
        }

        // Refusal gives an empty array, but an allowed call can still return null from
        // File.listFiles when the path is not a readable directory.
        return new java.io.File[0];
    }

    /**
     * Creates only the last path element and fails if a parent is missing, while fileMkdirs below
     * also creates the parents; both return false when refused.
     */
    public static boolean fileMkdir(java.io.File file) {
        Logger.d("TapJoyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TapJoyFilesBridge;->fileMkdir(Ljava/io/File;)Z");
        if(FilesBridge.isFilesEnabled("com.tapjoy"))
        {
            return file.mkdir();
        }

        return false;
    }

    public static boolean fileMkdirs(java.io.File file) {
        Logger.d("TapJoyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TapJoyFilesBridge;->fileMkdirs(Ljava/io/File;)Z");
        if(FilesBridge.isFilesEnabled("com.tapjoy"))
        {
            return file.mkdirs();
        }

        return false;
    }

    public static java.io.FileOutputStream fileOutputStreamCtor(java.io.File file) throws java.io.FileNotFoundException {
        Logger.d("TapJoyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TapJoyFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
        if(!FilesBridge.isFilesEnabled("com.tapjoy"))
        {
            throw new java.io.FileNotFoundException();
        }
        // Logged after the gate, so only permitted opens record a path.
        Logger.d("SafeDKFiles", "inside FileOutputStream(File file): " + file.getPath());
        return new java.io.FileOutputStream(file);
    }

    public static void fileOutputStreamWrite(java.io.FileOutputStream fos, byte[] bytes, int offset, int count) throws java.io.IOException {
        Logger.d("TapJoyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TapJoyFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[BII)V");
        // Checked on every write, not only at open, so turning access off stops further writes on
        // a stream that is already open.
        if(!FilesBridge.isFilesEnabled("com.tapjoy"))
        {
            throw new java.io.IOException();
        }

        fos.write(bytes, offset, count);
    }

    public static boolean fileRenameTo(java.io.File from, java.io.File to) {
        Logger.d("TapJoyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TapJoyFilesBridge;->fileRenameTo(Ljava/io/File;Ljava/io/File;)Z");
        if(FilesBridge.isFilesEnabled("com.tapjoy"))
        {
            return from.renameTo(to);
        }

        return false;
    }

    /**
     * Not gated; this overload uses the platform default charset because no charset is passed.
     */
    public static java.io.OutputStreamWriter outputStreamWriterCtor(java.io.OutputStream outputStream) throws java.io.IOException {
        Logger.d("TapJoyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TapJoyFilesBridge;->outputStreamWriterCtor(Ljava/io/OutputStream;)Ljava/io/OutputStreamWriter;");
        return new java.io.OutputStreamWriter(outputStream);
    }

    public static java.io.OutputStreamWriter outputStreamWriterCtor(java.io.OutputStream outputStream, java.nio.charset.Charset charset) throws java.io.IOException {
        Logger.d("TapJoyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TapJoyFilesBridge;->outputStreamWriterCtor(Ljava/io/OutputStream;Ljava/nio/charset/Charset;)Ljava/io/OutputStreamWriter;");
        return new java.io.OutputStreamWriter(outputStream, charset);
    }

    public static java.io.FileOutputStream contextOpenFileOutput(android.content.Context context, java.lang.String name, int mode) throws java.io.FileNotFoundException {
        Logger.d("TapJoyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TapJoyFilesBridge;->contextOpenFileOutput(Landroid/content/Context;Ljava/lang/String;I)Ljava/io/FileOutputStream;");
        // Refusal throws FileNotFoundException, the type Context.openFileOutput declares, so
        // callers need no new catch block.
        if(!FilesBridge.isFilesEnabled("com.tapjoy"))
        {
            throw new java.io.FileNotFoundException();
        }

        return context.openFileOutput(name, mode);
    }

    public static java.io.File fileCreateTempFile(java.lang.String prefix, java.lang.String suffix, java.io.File directory) throws java.io.IOException {
        Logger.d("TapJoyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TapJoyFilesBridge;->fileCreateTempFile(Ljava/lang/String;Ljava/lang/String;Ljava/io/File;)Ljava/io/File;");
        // Refusal throws a plain IOException before any temp file is created, matching the checked
        // exception File.createTempFile declares.
        if(!FilesBridge.isFilesEnabled("com.tapjoy"))
        {
            throw new java.io.IOException();
        }

        return java.io.File.createTempFile(prefix, suffix, directory);
    }
}
