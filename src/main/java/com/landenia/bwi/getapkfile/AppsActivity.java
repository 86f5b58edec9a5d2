/*
 * Shows a list of the developer's apps and opens their Google Play pages. When a network is
 * connected, LoadAllApp fetches a JSON list in the background. If sukses is still 0 afterwards (no
 * network, no readable sukses in the reply, or the server sent 0), it fills appList with a
 * built-in list instead. onPostExecute then wraps appList in a new MyAdapter, which binds each App
 * into a recycled row through ViewHolder and loads its icon with Volley's NetworkImageView. A row
 * tap reads the package id back from the row's textId view, so the id bound in each row is what
 * the Play link uses.
 */
package com.landenia.bwi.getapkfile;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsActivity extends AppCompatActivity {
    /**
     * A new list replaces this one at the start of each load. The adapter built earlier keeps its
     * own reference, so the rows on screen change only when onPostExecute sets a new adapter.
     */
    ArrayList<App> appList;

    ListView listView;
    ImageView btnGoogleplay;
    SwipeRefreshLayout swipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        btnGoogleplay = (ImageView) findViewById(R.id.btnGoogleplay);
        btnGoogleplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens whichever installed app handles the link, such as a browser or the Play
                // Store.
                Uri uri= Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
                Intent intent=new Intent(Intent.ACTION_VIEW,uri);//menuju activity lain yg bisa membuka link
                startActivity(intent);
            }
        });

        listView = (ListView) findViewById(R.id.listView);
        //jika list ditekan
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row's textId view holds the App id set in getView, so this reads the tapped
                // row's package name; e.g. com.example.apps.tukik gives a details link ending in
                // id=com.example.apps.tukik.
                TextView id = (TextView) view.findViewById(R.id.textId);
                String idapp = id.getText().toString();
                Uri uri= Uri.parse("https://play.google.com/store/apps/details?id="+idapp);
                Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });


        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Fetching data from server
                new LoadAllApp().execute();
            }
        });
        swipe.measure(View.MEASURED_SIZE_MASK, View.MEASURED_HEIGHT_STATE_SHIFT);

        new LoadAllApp().execute();

        //ads mob
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /*
    * cek koneksi jaringan
    * */
    public boolean isNetworkAvaileble() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() returns null when no network is active, so both checks are
        // needed; the method is true only for an active network that is connected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        // Closes the activity, the same action as Up in onOptionsItemSelected.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
     * One row's data: id is a Play package name, icon is a full image URL or empty, and resource
     * is the drawable shown before or instead of that image.
     */
    class App {
        String id;
        String nama;
        String deskripsi;
        String icon;
        String from; //jika dari internet di isi tulisan INTERNET, jika dari app ini isi APP

        int resource;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNama() {
            return nama;
        }

        public void setNama(String nama) {
            this.nama = nama;
        }

        public String getDeskripsi() {
            return deskripsi;
        }

        public void setDeskripsi(String deskripsi) {
            this.deskripsi = deskripsi;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public int getResource() {
            return resource;
        }

        public void setResource(int resource) {
            this.resource = resource;
        }
    }

    /**
     * The parameter, progress and result types are all unused, so execute() is called with no
     * arguments and doInBackground returns null.
     */
    class LoadAllApp extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            swipe.setRefreshing(true);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Stays 0 unless the server's sukses field is read. Any value other than 0 skips the
            // built-in list, so a reply with sukses 2 leaves appList empty.
            int sukses = 0;
            appList = new ArrayList<>();

            //cek apakah ada koneksi jaringan
            if(isNetworkAvaileble()){
                // No request parameters are added.
                List<NameValuePair> params = new ArrayList<>();

                JSONParser jParser = new JSONParser();

                // getting JSON string from URL
                JSONObject json = jParser.makeHttpRequest("http://apps.example/myapp/allapps.php","GET", params);

                try {
                    // Checking for SUCCESS TAG
                    sukses = json.getInt("sukses");

                    // Only 1 means the array is read; any other value adds nothing here.
                    if (sukses==1) {
                        // items found
                        // Getting Array of items
                        JSONArray aplikasiku = json.getJSONArray("myapp");

                        // looping through All Objects
                        for (int i = 0; i < aplikasiku.length(); i++) {

                            // A missing key in any item throws JSONException, which ends the loop.
                            // Items added before it stay in appList, and since sukses is already
                            // 1, no built-in list is added.
                            JSONObject c = aplikasiku.getJSONObject(i);

                            // Storing each json item in variable
                            String id = c.getString("id");
                            String nama = c.getString("nama");
                            String deskripsi = c.getString("deskripsi");
                            String icon = c.getString("icon");
                            String server = "http://apps.example/myapp/gambar/";

                            App app = new App();
                            app.setId(id);
                            app.setNama(nama);
                            app.setDeskripsi(deskripsi);
                            app.setIcon(server+icon);
                            app.setFrom("INTERNET");
                            // Drawable shown while the icon URL loads.
                            app.setResource(R.drawable.app);
                            appList.add(app);
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The seven entries below appear in the order they are added, each with an empty icon
            // URL and its own logo as resource.
            if(sukses==0){
                //Application 1
                App app = new App();
                app.setId("com.example.apps.catatankeuangan");
                app.setNama("Catatan Keuangan");
                app.setDeskripsi("Kontrol pengeluaran mu, hidup lebih hemat dengan Catatan Keuangan");
                // An empty icon URL makes the row show the default image set in getView, which is
                // its own logo.
                app.setIcon("");
                app.setFrom("APP");
                app.setResource(R.drawable.logo_catatankeuangan);
                appList.add(app);


                //Application 2
                app = new App();
                app.setId("com.example.apps.kedaiku");
                app.setNama("Kedai Ku");
                app.setDeskripsi("Kelola usaha anda dengan aplikasi Kedai Ku");
                app.setIcon("");
                app.setFrom("APP");
                app.setResource(R.drawable.logo_kedaiku);
                appList.add(app);

                //Application 6
                app = new App();
                app.setId("com.example.apps.msshop_pointofsale");
                app.setNama("MsShop - Point Of Sale");
                app.setDeskripsi("MsShop - Point Of Sale, aplikasi penjualan dengan fitur lengkap. Support barcode, cetak nota, laba rugi, grafik, dan fitur penting lainnya.");
                app.setIcon("");
                app.setFrom("APP");
                app.setResource(R.drawable.logo_msshop_pos);
                appList.add(app);

                //Application 3
                app = new App();
                app.setId("com.example.apps.tukik");
                app.setNama("Tukik");
                app.setDeskripsi("Kurangi kecanduan smartphone, manfaatkan waktu anda untuk hal yang lebih berguna");
                app.setIcon("");
                app.setFrom("APP");
                app.setResource(R.drawable.logo_tukik);
                appList.add(app);

                //Application 4
                app = new App();
                app.setId("com.example.apps.enjoybanyuwangi");
                app.setNama("Enjoy Banyuwangi");
                app.setDeskripsi("Informasi wisata, budaya, dan event di Banyuwangi");
                app.setIcon("");
                app.setFrom("APP");
                app.setResource(R.drawable.logo_enjoybwi);
                appList.add(app);

                //Application 5
                app = new App();
                app.setId("com.example.apps.ulartangga");
                app.setNama("Ular Tangga");
                app.setDeskripsi("Game klasik yang menjadi legenda di masa kecil");
                app.setIcon("");
                app.setFrom("APP");
                app.setResource(R.drawable.logo_ulartangga);
                appList.add(app);

                //Application 6
                app = new App();
                app.setId("com.example.apps.getapkfile");
                app.setNama("Get Apk File");
                app.setDeskripsi("Easy to get and share apk file of your apps");
                app.setIcon("");
                app.setFrom("APP");
                app.setResource(R.drawable.logo_getapkfile);
                appList.add(app);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // Runs on the UI thread. A fresh adapter is set after every load, even when appList is
            // empty.
            swipe.setRefreshing(false);
            MyAdapter myadapter = new MyAdapter(appList);
            listView.setAdapter(myadapter);
        }
    }

    /**
     * Caches a row's views in the row's tag, so getView looks them up only when a row is first
     * inflated.
     */
    static class ViewHolder {
        TextView id;
        TextView nama;
        TextView deskripsi;
        NetworkImageView icon;

    }

    public class MyAdapter extends BaseAdapter {
        ImageLoader imageLoader;

        private List<App> mList;
        private LayoutInflater inflater = null;

        /**
         * Wraps the given list without copying it; getCount follows its size and getView binds
         * each row by position.
         */
        public MyAdapter(List<App> mAppList) {
            this.mList = mAppList;
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return mList.size();
        }

        /**
         * Returns the position itself, not the App at that position.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // Fetched once per adapter from the AppController singleton on the first getView call.
            if(imageLoader == null){
                imageLoader = AppController.getInstance().getImageLoader();
            }

            // A null convertView means no recycled row is available, so one is inflated and its
            // holder stored as the tag; a recycled row brings its holder back through getTag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_apps, parent, false);

                holder = new ViewHolder();
                holder.id = (TextView)convertView.findViewById(R.id.textId);
                holder.nama = (TextView)convertView.findViewById(R.id.textNama);
                holder.deskripsi = (TextView)convertView.findViewById(R.id.textDeskripsi);
                holder.icon = (NetworkImageView) convertView.findViewById(R.id.imageviewIcon);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            App app = mList.get(position);

            holder.id.setText(app.getId());
            holder.nama.setText(app.getNama());
            holder.deskripsi.setText(app.getDeskripsi());
            // The default resource is set before the URL is applied, so rows with an empty URL,
            // the built-in entries, show their own logo. logo_msapp is the image for a failed
            // download.
            holder.icon.setDefaultImageResId(app.getResource());
            holder.icon.setImageUrl(app.getIcon(), imageLoader);
            holder.icon.setErrorImageResId(R.drawable.logo_msapp);

            return convertView;
        }
    }

}
