/*
 * Robolectric tests that launch MainActivity, drive its MainView with taps at fixed coordinates
 * and menu clicks, and then check SharedPreferences, the music stream volume, MediaPlayer shadows
 * and the WebView. setUp registers the media hooks before launching, so every player the view
 * creates is recorded. Counts are read by pausing, which saves them, and then resuming so that
 * taps keep working.
 */
package jp.eldeza.apli.counter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's jobs, started as the launcher starts it, on a screen 480 pixels wide as MainView's
 * coordinates assume.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class MainActivityTest {
	private final List<MediaPlayer> players=new ArrayList<>();
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private MainView view;
	private AudioManager am;

	@Before
	public void setUp() {
		// Robolectric's MediaPlayer plays only media whose info the test gives.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150,0));
		// Registered before launch, so players are listed in creation order, and the sounds test
		// takes index n-1 as box n's player.
		ShadowMediaPlayer.setCreateListener((player,shadow) -> players.add(player));
		launch();
		am=(AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
	}
	private void launch() {
		// setup() takes the activity through create, start, resume and visible, as a launch would.
		controller=Robolectric.buildActivity(MainActivity.class).setup();
		activity=controller.get();
		// setContentView was given the MainView directly, so it is the content frame's only child.
		view=(MainView)((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
	}
	private void tap(float x,float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0,0,MotionEvent.ACTION_DOWN,x,y,0));
		view.dispatchTouchEvent(MotionEvent.obtain(0,0,MotionEvent.ACTION_UP,x,y,0));
	}
	/** The middle row of box n (1..6): boxes 1 and 2 share the first row. */
	private float boxY(int n) {
		// Integer division pairs the boxes into rows: box 5 gives (5-1)/2=2, and 125+240=365.
		return 125+120*((n-1)/2);
	}
	/** Taps the middle of box n: odd boxes on the left, even on the right. */
	private void tapBox(int n) {
		// 120 and 360 are the centres of the two 240-pixel halves of the screen.
		tap(n%2==1 ? 120 : 360,boxY(n));
	}
	/** The counts as the app keeps them: saved on pause. */
	private long[] counts() {
		controller.pause();
		SharedPreferences p=activity.getSharedPreferences("counter",Context.MODE_PRIVATE);
		long[] c=new long[6];
		for(int i=0;i<6;i++){
			// -1 marks a missing key, so an unsaved count cannot pass as zero.
			c[i]=p.getLong("count"+(i+1),-1);
		}
		controller.resume();
		return c;
	}
	private int volume() {
		return am.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	@Test
	public void launch_showsTheCounterScreen() {
		final List<String> texts=new ArrayList<>();
		final int[] paths={0};
		// Only text and paths are recorded; other drawing goes to a Canvas with no bitmap.
		view.onDraw(new Canvas(){
			@Override
			public void drawText(String text,float x,float y,Paint paint) {
				texts.add(text);
			}
			@Override
			public void drawPath(Path path,Paint paint) {
				paths[0]++;
			}
		});
		assertEquals("カウンター",activity.getTitle().toString());
		assertEquals(Arrays.asList("《カウンター》",
				"00000000","①PUSH","00000000","②PUSH","00000000","③PUSH",
				"00000000","④PUSH","00000000","⑤PUSH","00000000","⑥PUSH","RESET"),texts);
		assertEquals(2,paths[0]);
	}

	@Test
	public void count_eachBoxCountsItsOwnTapsAndTheGapNone() {
		for(int n=1;n<=6;n++){
			for(int i=0;i<n;i++){
				tapBox(n);
			}
			// x=240 lies between the two columns and must not change any count.
			tap(240,boxY(n));
		}
		assertArrayEquals(new long[]{1,2,3,4,5,6},counts());
	}

	@Test
	public void keepCounts_countsAndVolumeComeBackInANewActivity() {
		tapBox(3);
		tapBox(3);
		// This point on the volume bar sets volume 11, as the volume test shows.
		tap(290,490);
		controller.pause().stop().destroy();
		launch();
		assertEquals(11,volume());
		tapBox(3);
		// Box 3 was tapped twice before the relaunch and once after, which makes 3.
		assertArrayEquals(new long[]{0,0,3,0,0,0},counts());
	}

	@Test
	public void volumeBar_setsTheMusicVolumeAndPauseGivesTheOldOneBack() {
		controller.pause();
		// Changed while paused, so that resuming shows the app applying its own volume, 0 at
		// first, over it.
		am.setStreamVolume(AudioManager.STREAM_MUSIC,5,0);
		controller.resume();
		assertEquals(0,volume());
		// The bar maps x=355 to the maximum of 15 and x=125 to 0.
		tap(355,490);
		assertEquals(15,volume());
		tap(125,490);
		assertEquals(0,volume());
		tap(290,490);
		assertEquals(11,volume());
		controller.pause();
		// Pausing restores the volume that was set before the app took over.
		assertEquals(5,volume());
		controller.resume();
		assertEquals(11,volume());
	}

	@Test
	public void resetMode_zeroesTheTappedCounterUntilTurnedOff() {
		tapBox(1);
		tapBox(1);
		tapBox(2);
		// This point toggles reset mode. Box 1 then drops from 2 to 0, while box 2 keeps its 1.
		tap(240,600);
		tapBox(1);
		assertArrayEquals(new long[]{0,1,0,0,0,0},counts());
		tap(240,600);
		tapBox(1);
		assertArrayEquals(new long[]{1,1,0,0,0,0},counts());
	}

	@Test
	public void menuResets_eachItemZeroesItsOwnCounter() {
		RoboMenu menu=new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		// Eight items: item ids 1 to 6 reset boxes 1 to 6, and ids 7 and 8 open web pages.
		assertEquals(8,menu.size());
		long[] expected=new long[6];
		for(int n=1;n<=6;n++){
			tapBox(n);
			expected[n-1]=1;
		}
		for(int n=1;n<=6;n++){
			assertTrue(shadowOf(activity).clickMenuItem(n));
			expected[n-1]=0;
			// Each step zeroes one more counter and leaves the untouched ones at 1.
			assertArrayEquals(expected,counts());
		}
	}

	@Test
	public void sounds_eachBoxStartsItsOwnPlayerAndDestroyReleasesThem() {
		assertEquals(6,players.size());
		for(int n=1;n<=6;n++){
			assertFalse(players.get(n-1).isPlaying());
			tapBox(n);
			assertTrue(players.get(n-1).isPlaying());
		}
		controller.pause().stop().destroy();
		for(MediaPlayer player:players){
			// END is the state a player reaches once it has been released.
			assertEquals(ShadowMediaPlayer.State.END,shadowOf(player).getState());
		}
	}

	@Test
	public void privacyPolicy_loadsInTheWebView() {
		assertTrue(shadowOf(activity).clickMenuItem(7));
		WebView webView=activity.findViewById(R.id.webview);
		assertEquals("https://exampleapps.example/android_appli/ex/privacy_policy.html",shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void homePage_loadsWithJavaScript() {
		assertTrue(shadowOf(activity).clickMenuItem(8));
		WebView webView=activity.findViewById(R.id.webview);
		// Only the home page is checked for JavaScript being enabled.
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertEquals("https://exampleapps.example/home/",shadowOf(webView).getLastLoadedUrl());
	}
}
