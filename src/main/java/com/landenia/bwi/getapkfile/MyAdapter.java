/*
 * Adapts a list of Application entries to rows showing each app's label and icon. The list is kept
 * by reference rather than handed to ArrayAdapter, so row count and items come from the overridden
 * methods, and a caller's changes show after notifyDataSetChanged.
 */
package com.landenia.bwi.getapkfile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class MyAdapter extends ArrayAdapter<Application>{
    private List<Application> myapplist;
    private Context context;

    public MyAdapter(Context context, int textViewResourceId,List<Application> myapplist){	
		// No list is given to the superclass, so its own storage stays empty and every lookup must
		// go through the overrides below.
		super(context, textViewResourceId);
		this.context = context;
		this.myapplist = myapplist;
	}
	
	
	public int getCount(){	
		// A null list gives zero rows rather than an exception.
		return ((myapplist != null) ? myapplist.size() : 0);
	}
	
	public Application getItem(int position){	
		return ((myapplist != null) ? myapplist.get(position) : null);
	}
	
	public long getItemId(int position){	
		// The id is just the position, so it changes when the list is filtered.
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent){	
		View view=convertView;
		// Reuses a recycled row when given one and only inflates item_app otherwise.
		if(view==null){	
			LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view=layoutInflater.inflate(R.layout.item_app, null);
		}
		
		Application data=myapplist.get(position);		
		if(data!=null){		
			TextView appName=(TextView)view.findViewById(R.id.appName);
			ImageView iconview=(ImageView)view.findViewById(R.id.iconApp);
			appName.setText(data.getNameapp());
			iconview.setImageDrawable(data.getAppicon());
		}
		return view;
	}
}
