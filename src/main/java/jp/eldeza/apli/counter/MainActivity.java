/*
 * Fills the activity with a single MainView and forwards each lifecycle and options-menu callback
 * to it, after the framework's own handling. The view holds the app's state, and the activity only
 * passes calls through to it.
 */
package jp.eldeza.apli.counter;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The launcher's activity: shows a MainView and hands it the activity callbacks that it takes.
 */
public class MainActivity extends Activity {
	private MainView mainView=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view exists only once onCreate has run, and each forward below relies on that.
		mainView=new MainView(this);
		setContentView(mainView);
	}
	@Override
	protected void onResume() {
		super.onResume();
		mainView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mainView.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mainView.onDestroy();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The view's return value decides whether the menu is shown.
		return mainView.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return mainView.onPrepareOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return mainView.onOptionsItemSelected(item);
	}
}
