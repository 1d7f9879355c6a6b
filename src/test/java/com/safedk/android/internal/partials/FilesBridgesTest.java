/*
 * Drives the file bridges of several packages on a TemporaryFolder and the app's files directory.
 * While on, each call does the real file work. With all eight packages in "safedk.disabled", calls
 * must return neutral values (0, "", false, empty arrays) or throw IOException or
 * FileNotFoundException. The final checks show the files and directories are as they were before
 * the off part. descriptorsOn counts this process's open descriptors on a file through
 * /proc/self/fd, so refused opens can be shown not to leave one open. That helper needs a system
 * that provides /proc.
 */
package com.safedk.android.internal.partials;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class FilesBridgesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void switchOn() {
        System.clearProperty("safedk.disabled");
    }

    // the descriptors this process holds open on the file
    private static long descriptorsOn(File file) throws IOException {
        // toRealPath resolves symlinks in the temp path, so it can match the resolved targets that
        // readSymbolicLink gives for each descriptor.
        Path real = file.toPath().toRealPath();
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(real);
                } catch (IOException gone) {
                    return false;
                }
            }).count();
        }
    }

    @Test
    public void fileCallsRunWhileOnAndGiveNeutralValuesOrThrowWhenSwitchedOff() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = tmp.getRoot();
        File ad = tmp.newFile("ad.bin");
        // Eight bytes leaves room for the three bytes written below.
        byte[] buf = new byte[8];

        // on: the real call runs
        OutputStream out = HyprMXFilesBridge.filesNewOutputStream(ad.toPath());
        out.write(new byte[] {1, 2, 3});
        out.close();
        assertEquals(3, IQzoneFilesBridge.fileLength(ad));
        assertEquals(3, IQzoneFilesBridge.fileInputStreamRead(IQzoneFilesBridge.fileInputStreamCtor(ad), buf));
        File temp = FacebookAudienceNetworkFilesBridge.fileCreateTempFile("cre", ".tmp", dir);
        assertTrue(temp.exists());
        assertTrue(VoodooAdsFilesBridge.fileDelete(temp));
        assertTrue(SmaatoSOMASDKFilesBridge.fileMkdirs(new File(dir, "a/b")));
        // The directory holds ad.bin and "a"; the temp file was deleted just above, so the count
        // is 2.
        assertEquals(2, MintegralFilesBridge.fileListFiles(dir).length);
        try (FileInputStream in = TapJoyFilesBridge.fileInputStreamCtor(ad.getPath())) {
            assertEquals(1, in.read());
        }
        // Writes the single byte 7 to "cfg" in the app's files directory, read back on the next
        // line.
        MobFoxFilesBridge.contextOpenFileOutput(context, "cfg", Context.MODE_PRIVATE).write(7);
        assertEquals(7, MobFoxFilesBridge.contextOpenFileInput(context, "cfg").read());

        // off: neutral values, or the exceptions the code names, and the file system untouched
        System.setProperty("safedk.disabled", "com.IQzone,com.facebook.ads,com.hyprmx,"
                + "com.mintegral.msdk,com.mobfox,com.smaato,com.tapjoy,com.vidcoin");
        // Opened directly, not through a bridge, so only the read below goes through the
        // switched-off path.
        FileInputStream open = new FileInputStream(ad);
        assertThrows(IOException.class, () -> IQzoneFilesBridge.fileInputStreamRead(open, buf));
        open.close();
        assertEquals(0, IQzoneFilesBridge.fileLength(ad));
        assertEquals("", IQzoneFilesBridge.fileGetPath(ad));
        assertThrows(IOException.class, () -> FacebookAudienceNetworkFilesBridge.fileCreateTempFile("cre", ".tmp", dir));
        assertFalse(FacebookAudienceNetworkFilesBridge.fileExists(ad));
        assertThrows(FileNotFoundException.class, () -> HyprMXFilesBridge.fileOutputStreamCtor(ad));
        assertArrayEquals(new File[0], HyprMXFilesBridge.fileListFiles(dir));
        assertFalse(MintegralFilesBridge.fileDelete(ad));
        assertArrayEquals(new String[0], MintegralFilesBridge.fileList(dir));
        assertThrows(FileNotFoundException.class, () -> MobFoxFilesBridge.contextOpenFileInput(context, "cfg"));
        assertFalse(MobFoxFilesBridge.contextDeleteFile(context, "cfg"));
        assertFalse(SmaatoSOMASDKFilesBridge.fileMkdirs(new File(dir, "c")));
        // Count taken before the two refused opens; an equal count after shows neither opened the
        // file.
        long held = descriptorsOn(ad);
        assertThrows(FileNotFoundException.class, () -> TapJoyFilesBridge.fileInputStreamCtor(ad.getPath()));
        assertThrows(FileNotFoundException.class, () -> FacebookAudienceNetworkFilesBridge.fileInputStreamCtor(ad.getPath()));
        assertEquals(held, descriptorsOn(ad));
        assertThrows(IOException.class, () -> VoodooAdsFilesBridge.fileCreateNewFile(new File(dir, "new")));
        assertEquals("", VoodooAdsFilesBridge.fileGetName(ad));
        // Still the bytes written while on: the refused output stream and delete left the file
        // alone.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(ad.toPath()));
        String[] names = dir.list();
        Arrays.sort(names);
        // "c" and "new" were not created and ad.bin was not deleted; "a" comes from the on part.
        assertArrayEquals(new String[] {"a", "ad.bin"}, names);
        // contextDeleteFile returned false above and the file is still there.
        assertTrue(new File(context.getFilesDir(), "cfg").exists());
    }
}
