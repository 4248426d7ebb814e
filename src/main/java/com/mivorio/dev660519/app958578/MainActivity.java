/*
 * Builds a plain ListView at runtime from the home_titles string array and sets this activity as
 * its click listener. On a tap it reads the class name at the same position in home_classes and
 * prefixes it with this package. An Activity subclass is started with an explicit intent. Any
 * other class is instantiated and its runIntent(Context) method is called reflectively.
 */
package com.mivorio.dev660519.app958578;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The home screen: lists the app's screens and documents by title. A tap opens a screen, or
 * runs a document's runIntent.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.home_titles)));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// home_classes must list the classes in the same order as home_titles, with at least as
		// many entries, or the index lookup throws.
		String className = MainActivity.class.getPackage().getName() + "."
				+ getResources().getStringArray(R.array.home_classes)[position];
		try {
			Class<?> entry = Class.forName(className);
			// Activities are started directly. Other classes need a public no-argument constructor
			// and a public runIntent(Context) method.
			if (Activity.class.isAssignableFrom(entry)) {
				startActivity(new Intent(this, entry));
			} else {
				entry.getMethod("runIntent", Context.class).invoke(entry.newInstance(), this);
			}
		} catch (ReflectiveOperationException e) {
			// Any reflection failure, such as a bad class name or a missing runIntent, is rethrown
			// unchecked with the class name as the message, so the tap crashes the app.
			throw new IllegalStateException(className, e);
		}
	}
}
