package com.landenia.bwi.getapkfile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** Other apps, with the catalogue stand-in of stubs/ running as its README starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppsActivityTest {
    static Process server;
    static File dir;

    @BeforeClass
    public static void startStandIn() throws Exception {
        dir = Files.createTempDirectory("catalogue").toFile();
        new File(dir, "gambar").mkdir();
        Files.copy(Paths.get("stubs/catalogue/sample/gambar/alpha.png"), new File(dir, "gambar/one.png").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/catalogue/CatalogueServer.java",
                String.valueOf(port), dir.getPath()).inheritIO().start();
        for (int i = 0; i < 200; i++) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @AfterClass
    public static void stopStandIn() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.destroy();
    }

    static void writeCatalogue(String text) throws Exception {
        Files.write(new File(dir, "catalogue.tsv").toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static ListView open(AppsActivity activity, int rows) throws Exception {
        final ListView listView = (ListView) activity.findViewById(R.id.listView);
        TestSupport.waitUntil(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == rows);
        return listView;
    }

    static String text(ListView listView, int row, int id) {
        return ((TextView) listView.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheServersAppsWithTheirIconsAndOpensTheStore() throws Exception {
        writeCatalogue("com.example.one\tOne\tFirst app\tone.png\ncom.example.two\tTwo\tSecond app\tmissing.png\n");
        AppsActivity activity = Robolectric.buildActivity(AppsActivity.class).setup().get();
        final ListView listView = open(activity, 2);
        assertEquals("One", text(listView, 0, R.id.textNama));
        assertEquals("First app", text(listView, 0, R.id.textDeskripsi));
        assertEquals("Two", text(listView, 1, R.id.textNama));
        assertEquals("Second app", text(listView, 1, R.id.textDeskripsi));

        final NetworkImageView icon = (NetworkImageView) listView.getChildAt(0).findViewById(R.id.imageviewIcon);
        TestSupport.waitUntil(() -> {
            Drawable drawable = icon.getDrawable();
            return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == 24;
        });

        shadowOf(listView).performItemClick(1);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.two"), store.getData());

        activity.findViewById(R.id.btnGoogleplay).performClick();
        assertEquals("/store/apps/developer", shadowOf(activity).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void showsTheBuiltInAppsWhenTheServerHasNoneAndOffline() throws Exception {
        writeCatalogue("");
        ListView none = open(Robolectric.buildActivity(AppsActivity.class).setup().get(), 7);
        assertEquals("Catatan Keuangan", text(none, 0, R.id.textNama));

        writeCatalogue("com.example.one\tOne\tFirst app\tone.png\n");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ListView offline = open(Robolectric.buildActivity(AppsActivity.class).setup().get(), 7);
        assertEquals("Catatan Keuangan", text(offline, 0, R.id.textNama));
    }
}
