package com.landenia.bwi.getapkfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowResourcesAtName.class)
public class ApkActivityTest {
    File folder;
    ApkActivity activity;
    ListView listView;

    @Before
    public void setUp() throws Exception {
        folder = TestSupport.apkFolder(ApkActivity.class);
        for (File old : folder.listFiles()) {
            old.delete();
        }
        for (String name : new String[] {"a.apk", "b.Apk", "c.APK", "d.aPk", "notes.txt"}) {
            new File(folder, name).createNewFile();
        }
        new File(folder, "e.apk").mkdir();
        activity = Robolectric.buildActivity(ApkActivity.class).setup().get();
        listView = (ListView) activity.findViewById(R.id.listView);
        TestSupport.waitUntil(() -> listView.getChildCount() > 0);
    }

    Set<String> shownNames() {
        return new HashSet<>(TestSupport.shownNames(listView));
    }

    int positionOf(String name) {
        return TestSupport.shownNames(listView).indexOf(name);
    }

    @Test
    public void listsOnlyTheApkFiles() {
        assertEquals(new HashSet<>(Arrays.asList("a.apk", "b.Apk", "c.APK")), shownNames());
    }

    @Test
    public void tapOpensInstallWhichHandsTheFileToTheInstaller() throws Exception {
        shadowOf(listView).performItemClick(positionOf("b.Apk"));
        assertEquals("b.Apk", activity.getSharedPreferences("ms", 0).getString("app", null));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InstallActivity.class.getName(), started.getComponent().getClassName());

        InstallActivity install = Robolectric.buildActivity(InstallActivity.class, started).setup().get();
        assertEquals("b.Apk", ((TextView) install.findViewById(R.id.textAppName)).getText().toString());
        install.findViewById(R.id.btnInstall).performClick();
        Intent view = shadowOf(install).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(new File(TestSupport.apkFolder(InstallActivity.class), "b.Apk")), view.getData());
        assertEquals("application/vnd.android.package-archive", view.getType());
    }

    void longPressAndSayYes(String name) {
        int position = positionOf(name);
        listView.getOnItemLongClickListener().onItemLongClick(listView, listView.getChildAt(position), position, position);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressYesDeletesTheFileOrSaysItIsGone() throws Exception {
        longPressAndSayYes("a.apk");
        assertFalse(new File(folder, "a.apk").exists());
        assertEquals("File deleted", ShadowToast.getTextOfLatestToast());
        TestSupport.waitUntil(() -> listView.getAdapter().getCount() == 2);
        assertEquals(new HashSet<>(Arrays.asList("b.Apk", "c.APK")), shownNames());

        new File(folder, "c.APK").delete();
        longPressAndSayYes("c.APK");
        assertEquals("File not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapWhileTheListReloadsOpensTheRowShown() throws Exception {
        List<String> shown = TestSupport.shownNames(listView);
        new File(folder, shown.get(0)).delete();
        activity.new LoadFiles().execute().get();
        int last = shown.size() - 1;
        shadowOf(listView).performItemClick(last);
        assertEquals(shown.get(last), activity.getSharedPreferences("ms", 0).getString("app", null));
    }
}
