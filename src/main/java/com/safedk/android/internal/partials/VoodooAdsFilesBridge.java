/*
 * Gates a few java.io.File calls made by code under "com.vidcoin" through
 * FilesBridge.isFilesEnabled. Allowed calls are delegated; refused calls return false, an empty
 * String or an empty array, or throw IOException.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

public class VoodooAdsFilesBridge {

    public static boolean fileDelete(java.io.File file) {
        Logger.d("VoodooAdsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VoodooAdsFilesBridge;->fileDelete(Ljava/io/File;)Z");
        if(FilesBridge.isFilesEnabled("com.vidcoin"))
        {
            return file.delete();
        }

        return false;
    }

    public static boolean fileExists(java.io.File file) {
        Logger.d("VoodooAdsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VoodooAdsFilesBridge;->fileExists(Ljava/io/File;)Z");
        if(FilesBridge.isFilesEnabled("com.vidcoin"))
        {
            return file.exists();
        }
        return false;
    }

    public static String fileGetName(java.io.File file) {
        Logger.d("VoodooAdsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VoodooAdsFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");
        if (FilesBridge.isFilesEnabled("com.vidcoin"))
        {
            return file.getName();
        }

        // Empty String rather than null when refused.
        return new String();
    }

    public static java.io.File[] fileListFiles(java.io.File file) {
        Logger.d("VoodooAdsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VoodooAdsFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");
        if(FilesBridge.isFilesEnabled("com.vidcoin"))
        {
            return file.listFiles();
        }

        // A refused call returns an empty array, while an allowed one can get null back from
        // File.listFiles.
        return new java.io.File[0];
    }

    public static boolean fileCreateNewFile(java.io.File file) throws java.io.IOException {
        Logger.d("VoodooAdsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VoodooAdsFilesBridge;->fileCreateNewFile(Ljava/io/File;)Z");
        if(FilesBridge.isFilesEnabled("com.vidcoin"))
        {
            return file.createNewFile();
        }

        // Refusal throws rather than returning false, because false from File.createNewFile means
        // the file already exists, which would mislead the caller.
        throw new java.io.IOException();
    }
}
