/*
 * Lists the installed apps that have a launcher entry and lets the user filter them by a name
 * prefix. Tapping one passes its icon and APK path to RemasterActivity through the static fields,
 * and its label through the "ms" preferences. LoadApplications builds the list off the UI thread
 * and swaps it in, both on start and on swipe-to-refresh. The cari flag records whether the list
 * shows the filtered templist or the full myapplist, so that tap positions index the right list.
 * onCreate also makes the GetApkFile folder that RemasterActivity copies APK files into.
 */
package com.landenia.bwi.getapkfile;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
	/**
	 * Set on each item tap just before RemasterActivity starts, and read by it, so they always
	 * describe the last tapped app.
	 */
	public static Drawable temp_draw;
	public static String name_extract;
	List<ApplicationInfo> applist;
	/**
	 * Filtered subset built by the search button; it is only meaningful while cari is true.
	 */
	List<Application> templist;
	/**
	 * Starts empty, so a search before the first load finishes yields an empty list;
	 * LoadApplications replaces it as a whole.
	 */
	List<Application> myapplist=new ArrayList<Application>();
	ListView listView;
	private ProgressDialog pDialog;
	PackageManager packageManager;
	MyAdapter adapter;
	Button btnApkFile;
	EditText textCari;
	ImageView btnRefresh;
	SwipeRefreshLayout swipe;
	/**
	 * True while the list shows templist; a finished load resets it to false.
	 */
	boolean cari;
	InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Asks only when at least one storage permission is missing and no rationale is due for
		// either; the request is not waited on, so the rest of onCreate runs at once.
		if(ContextCompat.checkSelfPermission(MainActivity.this,Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(MainActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
			if (!ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,Manifest.permission.READ_EXTERNAL_STORAGE)
				&& !ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE))
				ActivityCompat.requestPermissions(MainActivity.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},111);
			
		textCari=(EditText)findViewById(R.id.textCari);
		btnRefresh=(ImageView)findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View p1){
				templist = new ArrayList<Application>();
				for(int i=0;i<myapplist.size();i++){
					// Case-insensitive prefix match: "ma" keeps "Maps" but not "Gmail"; empty text
					// keeps every app, so templist becomes a full copy.
					if(myapplist.get(i).getNameapp().toLowerCase().startsWith(textCari.getText().toString().toLowerCase())){
						templist.add(myapplist.get(i));							
					}
				}	
				// A fresh adapter over templist replaces whatever the list showed, so positions
				// now refer to templist.
				adapter = new MyAdapter(MainActivity.this, R.layout.item_app, templist);	
				
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				cari=true;
			}
		});
		
		
		btnApkFile=(Button)findViewById(R.id.btnApkFile);
		btnApkFile.setOnClickListener(new View.OnClickListener(){
				public void onClick(View p1){
					startActivity(new Intent(MainActivity.this,ApkActivity.class));
				}
		});
		
		swipe=(SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
		
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
				public void onRefresh(){
					// Clears the search text so the reloaded list and the box agree; onPostExecute
					// also clears cari.
					textCari.setText("");
					new LoadApplications().execute();
				}
		});
		swipe.measure(View.MEASURED_SIZE_MASK,View.MEASURED_HEIGHT_STATE_SHIFT);
		
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
					Application app;
					// Must match the list the current adapter wraps, or the position would pick
					// the wrong app.
					if(cari==true){
						app=templist.get(position);
					}else{
						app=myapplist.get(position);		
					}
					temp_draw=app.getAppicon();
					name_extract=app.getSource();
					// The label goes under key "app" in "ms"; commit writes it synchronously, so
					// RemasterActivity reads the new value.
					SharedPreferences settings=getSharedPreferences("ms",MODE_PRIVATE);
					SharedPreferences.Editor editor=settings.edit();
					editor.putString("app",app.getNameapp());
					editor.commit();
					startActivity(new Intent(getBaseContext(),RemasterActivity.class));
				}
		});
		
		packageManager = getPackageManager();
		// Target folder for the copied APKs; mkdir just returns false if it already exists, and
		// that result is not checked.
		File myNewFolder = new File(Environment.getExternalStorageDirectory().toString()+"/GetApkFile");
	  	myNewFolder.mkdir();
		
		new LoadApplications().execute();
		
		AdView mAdView=(AdView)findViewById(R.id.adView);
		AdRequest adRequest=new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
	}
	// Keeps only the apps that have a launcher entry
	private List<ApplicationInfo> checkForLaunchIntent(List<ApplicationInfo> list) {
		// Local list shadows the applist field; input order is kept, and a package whose lookup
		// throws is logged and left out.
		ArrayList<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();
		for (ApplicationInfo info : list) {
			try {
				if (null != packageManager.getLaunchIntentForPackage(info.packageName)) {
					applist.add(info);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return applist;
	}

	/**
	 * Shows a non-cancelable progress dialog while an interstitial loads; once loaded it is shown
	 * and the dialog dismissed, and failing to load or closing the ad opens RemasterActivity.
	 */
	public void requestnewAds(){
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Please Wait...");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		pDialog.show();
		interstitial=new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest=new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener(){
				public void onAdLoaded(){
					if (interstitial.isLoaded()) {
						interstitial.show();
					}
					pDialog.dismiss();
				}
				public void onAdFailedToLoad(int errorCode){
					startActivity(new Intent(getBaseContext(),RemasterActivity.class));											
				}

				public void onAdClosed(){
					startActivity(new Intent(getBaseContext(),RemasterActivity.class));					
				}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		Intent intentSharing;
		// Share, about and other-apps items are handled here and return true; any other id goes to
		// the superclass.
		switch (item.getItemId()) {
			case R.id.action_share:
					intentSharing = new Intent(android.content.Intent.ACTION_SEND);
					intentSharing.setType("text/plain");
					intentSharing.putExtra(android.content.Intent.EXTRA_SUBJECT,"Get Apk File");
					intentSharing.putExtra(android.content.Intent.EXTRA_TEXT, "Backup your apk installed apps with Get Apk File.\n"+
																			   "Get it on Playstore.\n"+
																			   	"https://play.google.com/store/apps/details?id=com.example.getapkfile");
					startActivity(Intent.createChooser(intentSharing,"Share"));
					break;				
			case R.id.action_tentang:
					startActivity(new Intent(getBaseContext(),TentangActivity.class));
					break;
			case R.id.action_otherapps:
					startActivity(new Intent(getBaseContext(),AppsActivity.class));
					break;
			
			default:
					return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	/**
	 * Builds the app list in the background. onPreExecute and onPostExecute run on the UI thread,
	 * so the refresh spinner is started and stopped there, and myapplist is replaced there.
	 */
	class LoadApplications extends AsyncTask<Void, Void, Void> {
			/**
			 * Filled in the background and published to myapplist only in onPostExecute, so the
			 * adapter never sees a half-built list.
			 */
			List<Application> loaded;
			protected void onPreExecute(){
				super.onPreExecute();
				swipe.setRefreshing(true);		
			}
			protected Void doInBackground(Void... params){
				loaded=new ArrayList<Application>();  

				// Every installed application is fetched, then narrowed to launchable ones before
				// the slow label and icon loads below.
				applist = checkForLaunchIntent(packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
				for(int i=0;i<applist.size();i++){
					ApplicationInfo data=applist.get(i);
					Application ap=new Application();
					ap.nameapp=data.loadLabel(packageManager).toString();
					ap.namepackage=data.packageName;
					ap.appicon=data.loadIcon(packageManager);
					// sourceDir is the path of the app's base APK; RemasterActivity copies from
					// it.
					ap.source=data.sourceDir;
					loaded.add(ap);	
				}			
				return null;
			}
			protected void onPostExecute(Void result){
				// Returns to unfiltered mode, so taps index the fresh myapplist. A new adapter wraps
				// it, which replaces any filtered view.
				cari=false;
				myapplist=loaded;
				adapter = new MyAdapter(MainActivity.this, R.layout.item_app, myapplist);
				listView.setAdapter(adapter);
				swipe.setRefreshing(false);
			}
	}
}
