package com.landenia.bwi.getapkfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;
    ListView listView;

    @Before
    public void setUp() throws Exception {
        install("com.example.alpha", "Alpha", true);
        install("com.example.beta", "beta tools", true);
        install("com.example.hidden", "Hidden", false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        listView = (ListView) activity.findViewById(R.id.listView);
        TestSupport.waitUntil(() -> listView.getAdapter() != null && listView.getChildCount() > 0);
    }

    static void install(String packageName, String label, boolean launcher) {
        install(packageName, label, launcher, "/data/app/" + packageName + "/base.apk");
    }

    static void install(String packageName, String label, boolean launcher, String sourceDir) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = sourceDir;
        shadowOf(pm).installPackage(info);
        if (launcher) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(pm).addActivityIfNotPresent(main);
            shadowOf(pm).addIntentFilterForActivity(main, filter);
        }
    }

    void assertTapOpensRemaster(String label) {
        int position = TestSupport.shownNames(listView).indexOf(label);
        shadowOf(listView).performItemClick(position);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemasterActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(label, activity.getSharedPreferences("ms", 0).getString("app", null));
        assertEquals(((Application) listView.getAdapter().getItem(position)).getSource(), MainActivity.name_extract);
        assertNotNull(MainActivity.temp_draw);
    }

    @Test
    public void listsLauncherAppsAndTapOpensRemaster() {
        List<String> labels = TestSupport.shownNames(listView);
        assertTrue(labels.contains("Alpha"));
        assertTrue(labels.contains("beta tools"));
        assertFalse(labels.contains("Hidden"));
        Application alpha = (Application) listView.getAdapter().getItem(labels.indexOf("Alpha"));
        assertEquals("/data/app/com.example.alpha/base.apk", alpha.getSource());
        assertNotNull(alpha.getAppicon());
        assertTapOpensRemaster("Alpha");
    }

    @Test
    public void searchKeepsLabelsStartingWithTextInAnyCase() throws Exception {
        ((EditText) activity.findViewById(R.id.textCari)).setText("BeT");
        activity.findViewById(R.id.btnRefresh).performClick();
        TestSupport.waitUntil(() -> listView.getChildCount() == 1);
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("beta tools", ((TextView) listView.getChildAt(0).findViewById(R.id.appName)).getText().toString());
        assertTapOpensRemaster("beta tools");
    }

    @Test
    public void tapWhileARefreshLoadsOpensTheFilteredRowShown() throws Exception {
        List<String> all = TestSupport.shownNames(listView);
        String last = all.get(all.size() - 1);
        ((EditText) activity.findViewById(R.id.textCari)).setText(last);
        activity.findViewById(R.id.btnRefresh).performClick();
        activity.new LoadApplications().execute().get();
        shadowOf(listView).performItemClick(0);
        assertEquals(last, activity.getSharedPreferences("ms", 0).getString("app", null));
    }

    @Test
    public void menuAndApkFilesButtonOpenTheirScreens() {
        ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(R.id.action_share);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        shadow.clickMenuItem(R.id.action_tentang);
        Intent about = shadow.getNextStartedActivity();
        assertEquals(TentangActivity.class.getName(), about.getComponent().getClassName());
        TentangActivity tentang = Robolectric.buildActivity(TentangActivity.class, about).setup().get();
        assertTrue(shadowOf(tentang.getWindow().getDecorView()).innerText().contains("Get Apk File"));

        shadow.clickMenuItem(R.id.action_otherapps);
        assertEquals(AppsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btnApkFile).performClick();
        assertEquals(ApkActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
