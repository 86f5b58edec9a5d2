/*
 * Shows the app chosen in MainActivity and copies its APK file into the GetApkFile folder on
 * external storage. The icon and source path come from MainActivity's static fields and the label
 * from the "ms" preferences, so it relies on MainActivity setting them first. Download copies the
 * file and shows a toast; Share makes the same copy and then offers it through an ACTION_SEND
 * chooser.
 */
package com.landenia.bwi.getapkfile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RemasterActivity extends AppCompatActivity {
	/**
	 * Computed once when the class loads; the trailing slash lets a file name be appended
	 * directly.
	 */
	private static final String LOCATION_APK=Environment.getExternalStorageDirectory().toString()+"/GetApkFile/";
	ImageView imageViewIcon;
	TextView textAppName,textLocation;
	Button btnDownload,btnShare;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remaster);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		
		btnDownload=(Button)findViewById(R.id.btnDownload);
		btnShare=(Button)findViewById(R.id.btnShare);

		imageViewIcon=(ImageView)findViewById(R.id.imageViewIcon);
		textAppName=(TextView)findViewById(R.id.textAppName);
		textLocation=(TextView)findViewById(R.id.textLocation);

		SharedPreferences settings=getSharedPreferences("ms",MODE_PRIVATE);
		// Falls back to "" if no label was stored; the label also names the output file.
		final String name_app=settings.getString("app","");	

		imageViewIcon.setImageDrawable(MainActivity.temp_draw);
		textAppName.setText(name_app);
		textLocation.setText("Location : "+LOCATION_APK);

		btnDownload.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Copies in 256-byte chunks.
				byte[] mData=new byte[256];
				String source_dir=MainActivity.name_extract;
				// A '/' in the label would name a folder, so it becomes '_' in the file name.
				String out_file=name_app.replace('/','_')+".apk";
				// Both streams are closed when the try ends, also when the copy fails.
				try(BufferedInputStream mBuffIn=new BufferedInputStream(new FileInputStream(source_dir));
					BufferedOutputStream mBuffOut=new BufferedOutputStream(new FileOutputStream(LOCATION_APK+out_file))){
					int len;
					// read returns -1 at end of file and may fill less than the buffer, so only
					// len bytes are written: a 1000-byte APK takes three reads of 256 and one of
					// 232.
					while ((len=mBuffIn.read(mData,0,256)) != -1){
						mBuffOut.write(mData,0,len);
					}
					mBuffOut.flush();
					// Reached only after the whole copy; a failure just logs its stack trace and
					// shows no message.
					Toast.makeText(RemasterActivity.this,"Success Get Apk!!!",Toast.LENGTH_SHORT).show();
				}catch(FileNotFoundException e){
					e.printStackTrace();
				}catch(IOException e){
					e.printStackTrace();				
				}catch(Exception e){
					e.printStackTrace();
				}			
			}
		});
		
		btnShare.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					byte[] mData=new byte[256];
					String source_dir=MainActivity.name_extract;
					String out_file=name_app.replace('/','_')+".apk";
					// Copies exactly as the download button does, so sharing also leaves the file
					// in the folder.
					try(BufferedInputStream mBuffIn=new BufferedInputStream(new FileInputStream(source_dir));
						BufferedOutputStream mBuffOut=new BufferedOutputStream(new FileOutputStream(LOCATION_APK+out_file))){
						int len;
						while ((len=mBuffIn.read(mData,0,256)) != -1){
							mBuffOut.write(mData,0,len);
						}
						mBuffOut.flush();
						Intent share=new Intent(Intent.ACTION_SEND);
						// The wildcard type lets the chooser offer any app that accepts a stream.
						share.setType("*/*");
						// Points at the copy just written, as a file Uri.
						share.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(new File(LOCATION_APK+out_file)));
						startActivity(Intent.createChooser(share,"Share Apk"));
					}catch(FileNotFoundException e){
						e.printStackTrace();
					}catch(IOException e){
						e.printStackTrace();				
					}catch(Exception e){
						e.printStackTrace();
					}
				}
		});
		
	
	// Banner ad loaded once the views and listeners are set up.
	AdView mAdView = (AdView) findViewById(R.id.adView);
	AdRequest adRequest= new AdRequest.Builder().build();
	mAdView.loadAd(adRequest);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean success;
		switch (item.getItemId()) {
			// The up arrow closes this screen and returns to the one below it; other items go to
			// the superclass.
			case android.R.id.home:
				finish();
				success = true;
				break;
			default:
				success = super.onOptionsItemSelected(item);
				break;
		}
		return success;
	}

}
