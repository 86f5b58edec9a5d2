package com.landenia.bwi.getapkfile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Waiting for the app's background tasks, and the GetApkFile folder that a screen class keeps. */
class TestSupport {

    /** Runs the main looper until the condition holds; AsyncTask and Volley work on threads of their own. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("condition not reached", condition.call());
    }

    /** The names of the rows that a list of the app's Application rows shows, in order. */
    static List<String> shownNames(ListView listView) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            names.add(((Application) listView.getAdapter().getItem(i)).getNameapp());
        }
        return names;
    }

    /**
     * The folder that the class's static LOCATION_APK names. It is fixed when the class first loads,
     * while the test host gives each test a new external storage folder, so it is made again here.
     */
    static File apkFolder(Class<?> screen) throws Exception {
        Field field = screen.getDeclaredField("LOCATION_APK");
        field.setAccessible(true);
        File folder = new File((String) field.get(null));
        folder.mkdirs();
        return folder;
    }
}
