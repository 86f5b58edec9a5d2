/*
 * Lists the APK files kept in the app's GetApkFile folder on external storage and lets the user
 * open or delete them. A background LoadFiles task scans the folder and builds one Application row
 * per .apk file. Back on the UI thread it replaces myapplist and the ListView adapter together, so
 * row positions index myapplist. A tap saves the chosen file name in preferences and opens
 * InstallActivity. A long press asks for confirmation, deletes the file and starts a new scan. A
 * scan runs on creation, after each pull-to-refresh and after each successful delete.
 */
package com.landenia.bwi.getapkfile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApkActivity extends AppCompatActivity {
    SwipeRefreshLayout swipe;
    ListView listView;
    List<String> listFiles;
    List<Application> myapplist;
    /**
     * Absolute folder path ending in a slash, so file names are appended directly: a file x.apk
     * resolves to the storage root plus /GetApkFile/x.apk.
     */
    private static final String LOCATION_APK = Environment.getExternalStorageDirectory().toString() + "/GetApkFile/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apk);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        listView   = (ListView) findViewById(R.id.listView);

        //jika list di sentuh
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> listView, View view,
                                    int position, long id) {

                // The position comes from the adapter built over myapplist, so it indexes the same
                // list that is on screen.
                Application app = myapplist.get(position);

                // Mode 0 is MODE_PRIVATE. commit() writes synchronously, so the name is stored
                // before InstallActivity is started.
                SharedPreferences ms = getSharedPreferences("ms",0);
                SharedPreferences.Editor editor = ms.edit();
                editor.putString("app",app.getNameapp());
                editor.commit();

                Intent intent = new Intent(getBaseContext(), InstallActivity.class);
                startActivity(intent);
            }
        });

        //jika list di tahan
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> listView, View view,
                                    int position, long id) {

                // Declared final so the Yes listener, which runs later when the dialog is
                // answered, can still read the tapped row.
                final Application app = myapplist.get(position);

                final AlertDialog.Builder builder = new AlertDialog.Builder(ApkActivity.this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle("Delete APK");
                builder.setMessage("Do you want to delete "+app.getNameapp()+"?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface myDialog, int whichButton) {
                        myDialog.dismiss();
                        try {
                            // The path is rebuilt from the folder and the row name, the same value
                            // the scan stored in source.
                            File file = new File(LOCATION_APK+app.getNameapp());

                            // Each outcome gets its own toast: file missing, delete refused, or
                            // success. Only success starts a rescan, so otherwise the list stays
                            // as it is.
                            if(file.exists()){
                                if(file.delete()) {
                                    Toast.makeText(ApkActivity.this, "File deleted", Toast.LENGTH_SHORT).show();
                                    //refresh listview
                                    new LoadFiles().execute();
                                }else {
                                    Toast.makeText(ApkActivity.this, "Can not delete file", Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                Toast.makeText(ApkActivity.this, "File not found", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Any exception thrown while deleting, such as a SecurityException,
                            // shows the same message as a refused delete.
                            Toast.makeText(ApkActivity.this, "Can not delete file", Toast.LENGTH_SHORT).show();
                        }

                        return;
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface myDialog, int whichButton) {
                        myDialog.dismiss();
                        return;
                    }
                });
                // Back or a touch outside closes the dialog without deleting anything.
                builder.setCancelable(true);
                AlertDialog myAlertDialog = builder.create();
                myAlertDialog.show();

                // Returning true consumes the long press, so the ordinary click handler does not
                // also open InstallActivity.
                return true;
            }
        });

        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A new task is created each time because an AsyncTask instance can execute only
                // once.
                new LoadFiles().execute();
            }
        });
        swipe.measure(View.MEASURED_SIZE_MASK, View.MEASURED_HEIGHT_STATE_SHIFT);

        new LoadFiles().execute();

        //ads mob
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up in the action bar closes this activity; every other item falls through to the default
        // handling.
        boolean retVal = true;

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }


    /**
     * Scans LOCATION_APK off the UI thread into a list of its own. myapplist and the adapter are
     * only swapped on the UI thread in onPostExecute, so taps meanwhile index the list shown.
     */
    class LoadFiles extends AsyncTask<Void, Void, Void>{
        List<Application> loaded;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is turned on here for every load, including the first one from onCreate,
            // not only after a swipe.
            swipe.setRefreshing(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Both lists are new on every run rather than cleared, so each scan starts empty
            // and never adds duplicates.
            listFiles = new ArrayList<String>();
            loaded = new ArrayList<>();

            //f : direktori tempat application tersimpan
            File f = new File(LOCATION_APK);

            //jika direktori tidak ada
            if (!f.exists()) {
                //buat direktori
                f.mkdirs();
            }

            //masukkan files kedalam list
            File[] files = f.listFiles();
            // listFiles() returns null when the path is not a readable directory, for example if
            // mkdirs failed; the list then stays empty.
            if(files != null && files.length>0) {
                for (File inFile : files) {
                    if (!inFile.isDirectory()) {
                        // Only these three spellings match: a.apk, a.Apk and a.APK are listed, but
                        // a.aPK is not.
                        if (inFile.getName().endsWith(".apk") || inFile.getName().endsWith(".Apk") || inFile.getName().endsWith(".APK")) {
                            listFiles.add(inFile.getName());

                            //tambahkan item ke dalam list dengan format (Barang)
                            Application ap = new Application();
                            ap.nameapp = inFile.getName();
                            // A bare file has no known package name, so it is left empty.
                            ap.namepackage = "";
                            // Every row gets the same logo_getapkfile drawable, looked up by
                            // resource name at run time.
                            ap.appicon = getResources().getDrawable(getResources().getIdentifier("@drawable/logo_getapkfile", null, getPackageName()));
                            ap.source = LOCATION_APK + inFile.getName();
                            loaded.add(ap);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The list is swapped here on the UI thread together with a new adapter over that same
            // list, which keeps positions and data in step.
            myapplist = loaded;
            MyAdapter  adapter = new MyAdapter(ApkActivity.this, R.layout.item_app, myapplist);
            listView.setAdapter(adapter);

            swipe.setRefreshing(false);
        }
    }

}
