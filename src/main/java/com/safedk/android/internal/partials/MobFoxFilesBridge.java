/*
 * Wraps file and writer calls for one package key, in the same way as the other file bridges. Each
 * gated method checks FilesBridge.isFilesEnabled first. Refused queries return false or 0, and
 * refused opens throw FileNotFoundException. bufferedWriterCtor, bufferedWriterWrite and both
 * outputStreamWriterCtor overloads are only logged and never gated, so writes to a stream the
 * caller already holds are not blocked here. No state is kept between calls.
 */
package com.safedk.android.internal.partials;

import android.content.Context;

import com.safedk.android.utils.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class MobFoxFilesBridge {
    public static BufferedWriter bufferedWriterCtor(Writer out) {
        Logger.d("MobFoxFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobFoxFilesBridge;->bufferedWriterCtor(Ljava/io/Writer;)Ljava/io/BufferedWriter;");
        return new BufferedWriter(out);
    }

    public static void bufferedWriterWrite(BufferedWriter out, String data) throws IOException {
        Logger.d("MobFoxFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobFoxFilesBridge;->bufferedWriterWrite(Ljava/io/BufferedWriter;Ljava/lang/String;)V");
        // Not gated: the BufferedWriter already exists, and any file behind it was checked when
        // its stream was opened.
        out.write(data);
    }

    public static boolean contextDeleteFile(Context context, String fileName) {
        Logger.d("MobFoxFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobFoxFilesBridge;->contextDeleteFile(Landroid/content/Context;Ljava/lang/String;)Z");
        // Because of the short-circuit, context.deleteFile is not called when refused, and false
        // reads the same as a file that did not exist.
        return FilesBridge.isFilesEnabled("com.mobfox") && context.deleteFile(fileName);
    }

    public static FileInputStream contextOpenFileInput(Context context, String fileName) throws FileNotFoundException {
        Logger.d("MobFoxFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobFoxFilesBridge;->contextOpenFileInput(Landroid/content/Context;Ljava/lang/String;)Ljava/io/FileInputStream;");
        if (FilesBridge.isFilesEnabled("com.mobfox")){
            // Denial throws FileNotFoundException, the same exception Context.openFileInput throws
            // for a missing file.
            return context.openFileInput(fileName);
        } else {
            throw new FileNotFoundException();
        }
    }

    public static FileOutputStream contextOpenFileOutput(Context context, String name, int mode) throws FileNotFoundException {
        Logger.d("MobFoxFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobFoxFilesBridge;->contextOpenFileOutput(Landroid/content/Context;Ljava/lang/String;I)Ljava/io/FileOutputStream;");

        if (FilesBridge.isFilesEnabled("com.mobfox")){
            // The mode is passed to Context.openFileOutput unchanged.
            return context.openFileOutput(name, mode);
        } else {
            throw new FileNotFoundException();
        }
    }

    public static boolean fileExists(File file) {
        Logger.d("MobFoxFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobFoxFilesBridge;->fileExists(Ljava/io/File;)Z");

        // A refusal reports the file as absent.
        return FilesBridge.isFilesEnabled("com.mobfox") && file.exists();
    }

    public static long fileLength(File file) {
        Logger.d("MobFoxFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobFoxFilesBridge;->fileLength(Ljava/io/File;)J");

        // A refusal returns 0, the same as File.length() for a missing file.
        return FilesBridge.isFilesEnabled("com.mobfox") ? file.length() : 0;
    }

    public static OutputStreamWriter outputStreamWriterCtor(OutputStream out) throws IOException {
        Logger.d("MobFoxFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobFoxFilesBridge;->outputStreamWriterCtor(Ljava/io/OutputStream;)Ljava/io/OutputStreamWriter;");
        // Not gated, and it uses the platform default charset.
        return new OutputStreamWriter(out);
    }

    public static OutputStreamWriter outputStreamWriterCtor(OutputStream out, String charsetName) throws IOException {
        Logger.d("MobFoxFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MobFoxFilesBridge;->outputStreamWriterCtor(Ljava/io/OutputStream;Ljava/lang/String;)Ljava/io/OutputStreamWriter;");
        // An unknown charsetName makes the OutputStreamWriter constructor throw
        // UnsupportedEncodingException, an IOException, which explains the throws clause.
        return new OutputStreamWriter(out, charsetName);
    }
}
