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
import android.widget.TextView;

import java.io.File;

/**
 * Hands an APK file of the GetApkFile folder to the system installer. The file name comes from the
 * "ms" preferences, where ApkActivity stores it on a tap.
 */
public class InstallActivity extends AppCompatActivity {
	private static final String LOCATION_APK=Environment.getExternalStorageDirectory().toString()+"/GetApkFile/";
	TextView textAppName,textLocation;
	Button btnInstall;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_install);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		btnInstall=(Button)findViewById(R.id.btnInstall);
		textAppName=(TextView)findViewById(R.id.textAppName);
		textLocation=(TextView)findViewById(R.id.textLocation);

		SharedPreferences settings=getSharedPreferences("ms",MODE_PRIVATE);
		final String name_app=settings.getString("app","");

		textAppName.setText(name_app);
		textLocation.setText("Location : "+LOCATION_APK);

		btnInstall.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent install=new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(new File(LOCATION_APK+name_app)),"application/vnd.android.package-archive");
				startActivity(install);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean success;
		switch (item.getItemId()) {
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
