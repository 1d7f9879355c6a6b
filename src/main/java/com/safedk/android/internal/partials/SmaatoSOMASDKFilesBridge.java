/*
 * Wraps java.io calls made by code under the "com.smaato" package prefix so that each call can be
 * allowed or refused at run time. Each gated method logs its own signature and asks
 * FilesBridge.isFilesEnabled("com.smaato"). If allowed, it delegates to the plain java.io call. If
 * refused, it returns false, 0, an empty String or an empty array, or throws FileNotFoundException
 * or IOException. The check runs on every call, so the answer can change between calls. The writer
 * and BufferedWriter helpers at the end only log and delegate, with no check.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

public class SmaatoSOMASDKFilesBridge {

	/**
	 * Returns false when refused, the same value File.delete gives for a failed delete, so callers
	 * cannot tell a block from an ordinary failure.
	 */
	public static boolean fileDelete(java.io.File file) {
		Logger.d("SmaatoSOMASDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/SmaatoSOMASDKFilesBridge;->fileDelete(Ljava/io/File;)Z");
		if(FilesBridge.isFilesEnabled("com.smaato"))
		{
			return file.delete();
		}
		return false;
	}
	public static boolean fileExists(java.io.File file) {
		Logger.d("SmaatoSOMASDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/SmaatoSOMASDKFilesBridge;->fileExists(Ljava/io/File;)Z");
		if(FilesBridge.isFilesEnabled("com.smaato"))
		{
			return file.exists();
		}
		return false;
	}
	public static String fileGetPath(java.io.File file) {
		Logger.d("SmaatoSOMASDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/SmaatoSOMASDKFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");
		if (FilesBridge.isFilesEnabled("com.smaato"))
		{
			return file.getPath();
		}

		// An empty String, not null, is returned when refused, so callers that use the result
		// directly do not get a NullPointerException.
		return new String();
	}
	public static java.io.FileInputStream fileInputStreamCtor(java.io.File file) throws java.io.FileNotFoundException {
		Logger.d("SmaatoSOMASDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/SmaatoSOMASDKFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");
		// Refusal throws a FileNotFoundException with no message, the same type the
		// FileInputStream constructor already declares, so existing catch blocks handle it.
		if(!FilesBridge.isFilesEnabled("com.smaato"))
		{
			throw new java.io.FileNotFoundException();
		}

		return new java.io.FileInputStream(file);
	}

	public static long fileLength(java.io.File file) {
		Logger.d("SmaatoSOMASDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/SmaatoSOMASDKFilesBridge;->fileLength(Ljava/io/File;)J");
		if(FilesBridge.isFilesEnabled("com.smaato"))
		{
			return file.length();
		}
		// 0 is also what File.length gives for a missing file, so a refused call looks like an
		// absent file.
		return 0;
	}
	
	public static java.io.File[] fileListFiles(java.io.File file) {
		Logger.d("SmaatoSOMASDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/SmaatoSOMASDKFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");
		if(FilesBridge.isFilesEnabled("com.smaato"))
		{
			return file.listFiles();
		}

		// A new zero-length array is returned when refused, but the delegated File.listFiles call
		// can still return null, for example when the path is not a directory, so callers must
		// handle both.
		return new java.io.File[0];
	}

	public static boolean fileMkdirs(java.io.File file) {
		Logger.d("SmaatoSOMASDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/SmaatoSOMASDKFilesBridge;->fileMkdirs(Ljava/io/File;)Z");
		if(FilesBridge.isFilesEnabled("com.smaato"))
		{
			return file.mkdirs();
		}

		return false;
	}

	public static java.io.FileOutputStream fileOutputStreamCtor(java.io.File file) throws java.io.FileNotFoundException {
		Logger.d("SmaatoSOMASDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/SmaatoSOMASDKFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
		if(!FilesBridge.isFilesEnabled("com.smaato"))
		{
			throw new java.io.FileNotFoundException();
		}
		// The path is logged only after the check passes, so refused attempts leave no path in the
		// log.
		Logger.d("SafeDKFiles", "inside FileOutputStream(File file): " + file.getPath());
		return new java.io.FileOutputStream(file);
	}

	public static java.io.FileOutputStream fileOutputStreamCtor(java.io.File file, boolean append) throws java.io.FileNotFoundException {
		Logger.d("SmaatoSOMASDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/SmaatoSOMASDKFilesBridge;->fileOutputStreamCtor(Ljava/io/File;Z)Ljava/io/FileOutputStream;");
		if(!FilesBridge.isFilesEnabled("com.smaato"))
		{
			throw new java.io.FileNotFoundException();
		}
		Logger.d("SafeDKFiles", "inside FileOutputStream(File file, boolean append): " + file.getPath());
		return new java.io.FileOutputStream(file, append);
	}

	public static void fileOutputStreamWrite(java.io.FileOutputStream fos, byte[] bytes, int offset, int count) throws java.io.IOException {
		Logger.d("SmaatoSOMASDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/SmaatoSOMASDKFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[BII)V");
		// The check runs on each write, so a stream opened while access was allowed starts
		// throwing IOException once access is turned off.
		if(!FilesBridge.isFilesEnabled("com.smaato"))
		{
			throw new java.io.IOException();
		}

		fos.write(bytes, offset, count);
	}

	public static boolean fileRenameTo(java.io.File from, java.io.File to) {
		Logger.d("SmaatoSOMASDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/SmaatoSOMASDKFilesBridge;->fileRenameTo(Ljava/io/File;Ljava/io/File;)Z");
		if(FilesBridge.isFilesEnabled("com.smaato"))
		{
			return from.renameTo(to);
		}

		return false;
	}

	/**
	 * This method and the three helpers after it have no access check; they only log the call and
	 * then build or use the writer.
	 */
	public static java.io.OutputStreamWriter outputStreamWriterCtor(java.io.OutputStream outputStream, java.lang.String charsetName) throws java.io.IOException {
		Logger.d("SmaatoSOMASDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/SmaatoSOMASDKFilesBridge;->outputStreamWriterCtor(Ljava/io/OutputStream;Ljava/lang/String;)Ljava/io/OutputStreamWriter;");
		return new java.io.OutputStreamWriter(outputStream, charsetName);
	}

	public static java.io.OutputStreamWriter outputStreamWriterCtor(java.io.OutputStream outputStream, java.nio.charset.Charset charset) throws java.io.IOException {
		Logger.d("SmaatoSOMASDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/SmaatoSOMASDKFilesBridge;->outputStreamWriterCtor(Ljava/io/OutputStream;Ljava/nio/charset/Charset;)Ljava/io/OutputStreamWriter;");
		return new java.io.OutputStreamWriter(outputStream, charset);
	}

	public static java.io.BufferedWriter bufferedWriterCtor(java.io.Writer writer) {
		Logger.d("SmaatoSOMASDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/SmaatoSOMASDKFilesBridge;->bufferedWriterCtor(Ljava/io/Writer;)Ljava/io/BufferedWriter;");
		return new java.io.BufferedWriter(writer);
	}

	public static void bufferedWriterWrite(java.io.BufferedWriter bufferedWriter, java.lang.String data) throws java.io.IOException {
		Logger.d("SmaatoSOMASDKFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/SmaatoSOMASDKFilesBridge;->bufferedWriterWrite(Ljava/io/BufferedWriter;Ljava/lang/String;)V");
		bufferedWriter.write(data);
	}

}
