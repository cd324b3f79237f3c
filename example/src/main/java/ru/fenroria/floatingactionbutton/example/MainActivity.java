/*
 * Example screen that loads the layout, gives its button two system icons, add and delete, and
 * makes every click flip the two-icon toggle to the opposite of its current status.
 */
package ru.fenroria.floatingactionbutton.example;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import ru.fenroria.floatingactionbutton.FloatingActionButton;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		final FloatingActionButton fab = findViewById(R.id.fab);
		ArrayList<Drawable> icons = new ArrayList<>();
		icons.add(getDrawable(android.R.drawable.ic_input_add));
		icons.add(getDrawable(android.R.drawable.ic_delete));
		fab.setDrawablesSrc(icons);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reading getStatus on each click makes clicks alternate between on and off.
				fab.setImageIcon(!fab.getStatus());
			}
		});
	}
}
