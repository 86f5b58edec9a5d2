package com.landenia.bwi.getapkfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class RemasterActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    byte[] apk = new byte[1000];
    File folder;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(apk);
        File source = temp.newFile("base.apk");
        Files.write(source.toPath(), apk);
        MainActivityTest.install("com.example.alpha", "Alpha", true, source.getPath());
        MainActivityTest.install("com.example.ghost", "Ghost", true, new File(temp.getRoot(), "gone.apk").getPath());
        folder = TestSupport.apkFolder(RemasterActivity.class);
    }

    /** Taps the app in MainActivity's list and starts the screen that the tap asks for. */
    RemasterActivity open(String label) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView listView = (ListView) main.findViewById(R.id.listView);
        TestSupport.waitUntil(() -> listView.getChildCount() > 0);
        shadowOf(listView).performItemClick(TestSupport.shownNames(listView).indexOf(label));
        Intent started = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(RemasterActivity.class, started).setup().get();
    }

    @Test
    public void getApkCopiesTheApkByteForByte() throws Exception {
        open("Alpha").findViewById(R.id.btnDownload).performClick();
        assertArrayEquals(apk, Files.readAllBytes(new File(folder, "Alpha.apk").toPath()));
        assertEquals("Success Get Apk!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareCopiesTheApkAndSharesThatFile() throws Exception {
        RemasterActivity activity = open("Alpha");
        activity.findViewById(R.id.btnShare).performClick();
        File copy = new File(folder, "Alpha.apk");
        assertArrayEquals(apk, Files.readAllBytes(copy.toPath()));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(copy), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void missingSourceShowsNoSuccess() throws Exception {
        open("Ghost").findViewById(R.id.btnDownload).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(new File(folder, "Ghost.apk").exists());
    }
}
