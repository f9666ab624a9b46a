/*
 * Shows six tap counters and a hand-drawn volume slider on a canvas, and keeps their values across
 * pauses. onTouchEvent maps a press to a fixed screen rectangle. A counter box then increments its
 * count, or zeroes it while reset mode is on, sets that box's highlight flag and plays its own
 * sound; any release clears every highlight. onDraw repaints from the same counts, flags, reset
 * mode and slider position. onResume, onPause, onDestroy and the options-menu methods are not View
 * callbacks, so they run only when the hosting activity forwards them; onResume loads counts and
 * volume from shared preferences, and onPause saves them and restores the device's earlier music
 * volume.
 */
package jp.eldeza.apli.counter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Touch hit tests and onDraw repeat the same pixel coordinates for every box, the slider and the
 * RESET button, so moving any drawn element means changing both places.
 */
public class MainView extends View {
	/**
	 * Set once in the constructor. The left column spans 20 to width/2-20 and the right column
	 * width/2+20 to width-20; for a width of 480 that gives 20..220 and 260..460.
	 */
	private int SCREEN_WIDTH=0;		//画面幅
	private int CENTER_X=0;			//画面中央値
	/**
	 * Vertical offset added to the RESET button in both the hit test and the drawing; with 50 the
	 * button covers y 580..620.
	 */
	private int DEBUG_Y=50;			//デバッグ用Y座標
	private SharedPreferences preferences=null;	//プリファレンス
	private SharedPreferences.Editor editor=null;
	private long count1=0;				//変数
	private long count2=0;
	private	long count3=0;
	private	long count4=0;
	private	long count5=0;
	private	long count6=0;
	/**
	 * Each flag is true only between a press on its box and the next release, and while true
	 * onDraw fills that box yellow.
	 */
	private boolean flg1=false ;		//表示フラグ
	private boolean flg2=false ;
	private boolean flg3=false ;
	private boolean flg4=false ;
	private boolean flg5=false ;
	private boolean flg6=false ;
	/**
	 * Music stream level as a float, saved to preferences; volPos is the slider fill in pixels,
	 * 0..200, and volMax is the stream maximum read in onResume.
	 */
	private float vol=0;				//音量バー表示 値
	private float volPos=100;		//音量バー位置
	private float volMax=0;
	private AudioManager am=null;	//音量制御
	/**
	 * Device volume captured in onResume so that onPause can hand it back.
	 */
	private int previousVolume=0;
	private MediaPlayer mp1=null;
	private MediaPlayer mp2=null;
	private MediaPlayer mp3=null;
	private MediaPlayer mp4=null;
	private MediaPlayer mp5=null;
	private MediaPlayer mp6=null;
	/**
	 * Toggled by the RESET button. While true, a tap on a counter box zeroes that count instead of
	 * adding one, and the boxes draw in blue.
	 */
	private boolean reset=false;
	private Activity context;		//WebView用

	public MainView(Activity context) {
		super(context);
		this.context = context;
		setFocusable(true);
		
		//画面幅取得
		WindowManager wm = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
		Display dp = wm.getDefaultDisplay();
		SCREEN_WIDTH = dp.getWidth();
		CENTER_X = SCREEN_WIDTH / 2;
		
		//ステート保存
		preferences=this.context.getSharedPreferences("counter",Context.MODE_PRIVATE);
		editor=preferences.edit();
		
		//効果音(MediaPlayer)
        mp1=MediaPlayer.create(context.getApplicationContext(),R.raw.sound1);
        mp2=MediaPlayer.create(context.getApplicationContext(),R.raw.sound2);
        mp3=MediaPlayer.create(context.getApplicationContext(),R.raw.sound3);
        mp4=MediaPlayer.create(context.getApplicationContext(),R.raw.sound4);
        mp5=MediaPlayer.create(context.getApplicationContext(),R.raw.sound5);
        mp6=MediaPlayer.create(context.getApplicationContext(),R.raw.sound6);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a press acts; the else-if chain means a single press hits at most one region,
		// tested in the order written.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Box one: left column, y 100..150, the same rectangle onDraw outlines.
			if (event.getX() >= 20 && event.getX() <= ((SCREEN_WIDTH / 2)-20) && event.getY() >= 100 && event.getY() <= 150)
			{
				// In reset mode the tap clears the counter; otherwise it counts up.
				if(reset==true){
					count1=0;
				}else{
					count1++;
				}
				flg1 = true;
				invalidate();
				// invalidate only schedules a redraw, so the yellow highlight and the sound start
				// together on the next frame.
				mp1.start();
			} else if (event.getX() >= ((SCREEN_WIDTH / 2)+20) && event.getX() <= SCREEN_WIDTH-20 && event.getY() >= 100 && event.getY() <= 150) {
				if(reset==true){
					count2=0;
				}else{
					count2++;
				}
				flg2 = true;
				invalidate();
				mp2.start();
			} else if (event.getX() >= 20 && event.getX() <= ((SCREEN_WIDTH / 2)-20) && event.getY() >= 220 && event.getY() <= 270) {
				if(reset==true){
					count3=0;
				}else{
					count3++;
				}
				flg3 = true;
				invalidate();
				mp3.start();
			} else if (event.getX() >= ((SCREEN_WIDTH / 2)+20) && event.getX() <= SCREEN_WIDTH-20 && event.getY() >= 220 && event.getY() <= 270) {
				if(reset==true){
					count4=0;
				}else{
					count4++;
				}
				flg4 = true;
				invalidate();
				mp4.start();
			} else if (event.getX() >= 20 && event.getX() <= ((SCREEN_WIDTH / 2)-20) && event.getY() >= 340 && event.getY() <= 390) {
				if(reset==true){
					count5=0;
				}else{
					count5++;
				}
				flg5 = true;
				invalidate();
				mp5.start();
			} else if (event.getX() >= ((SCREEN_WIDTH / 2)+20) && event.getX() <= SCREEN_WIDTH-20 && event.getY() >= 340 && event.getY() <= 390) {
				if(reset==true){
					count6=0;
				}else{
					count6++;
				}
				flg6 = true;
				invalidate();
				mp6.start();
			} else if (event.getX() >= CENTER_X-120 && event.getX() <= CENTER_X+120 && event.getY() >= 470 && event.getY() <= 530) {
				float px;
				// Example with CENTER_X 240: x 350 gives px 200, x 125 gives 0, x 190 gives 90.
				// With volMax 15, px 90 sets vol 6.75, and the stream receives 6 after the cast.
				if(event.getX() > CENTER_X+100){
					px=(CENTER_X+100)-(CENTER_X-100);
				}else if(event.getX() < CENTER_X-100){
					px=(CENTER_X-100)-(CENTER_X-100);
				}else{
					px=event.getX()-(CENTER_X-100);
				}
				if( 200>=px && px>=0 ){
					volPos=px;
					vol=volMax*px/200;
					// Relies on am from onResume. Flag 0 changes the level without showing the
					// system volume UI or playing a sound.
					am.setStreamVolume(AudioManager.STREAM_MUSIC,(int)vol,0);
				}

				invalidate();
			} else if (event.getX() >= CENTER_X-30 && event.getX() <= CENTER_X+30 && event.getY() >= DEBUG_Y+530 && event.getY() <= DEBUG_Y+570) {
				reset=!reset;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// A release anywhere clears all highlights, even if the finger moved off its box.
			flg1 = false;
			flg2 = false;
			flg3 = false;
			flg4 = false;
			flg5 = false;
			flg6 = false;
			invalidate();
		}
		// Returning true claims the gesture so the later ACTION_UP is delivered here and can clear
		// the highlights.
		return true;
	}
	
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 to 6 reset the matching counter in onOptionsItemSelected; 7 and 8 open web
		// pages.
		menu.add(0,1,0,"①リセット");
		menu.add(0,2,0,"②リセット");
		menu.add(0,3,0,"③リセット");
		menu.add(0,4,0,"④リセット");
		menu.add(0,5,0,"⑤リセット");
		menu.add(0,6,0,"⑥リセット");
		menu.add(0,7,0,"プライバシーポリシー");
		menu.add(0,8,0,"ExampleApps Home Page");
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) { 
		switch (item.getItemId()) {
		case 1:
			count1 = 0;
			invalidate();
			break;
		case 2:
			count2 = 0;
			invalidate();
			break;
		case 3:
			count3 = 0;
			invalidate();
			break;
		case 4:
			count4 = 0;
			invalidate();
			break;
		case 5:
			count5 = 0;
			invalidate();
			break;
		case 6:
			count6 = 0;
			invalidate();
			break;
		case 7:
			// Replaces the activity's content with the main layout, so this counter view is no
			// longer shown after the page opens.
			context.setContentView(R.layout.main);
			WebView webView = context.findViewById(R.id.webview);
			webView.loadUrl("https://exampleapps.example/android_appli/ex/privacy_policy.html");
			break;
		case 8:
			context.setContentView(R.layout.main);
			WebView webView2 = context.findViewById(R.id.webview);
			// JavaScript is turned on only for the page opened by item 8.
			WebSettings webSettings = webView2.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView2.loadUrl("https://exampleapps.example/home/");
			break;
		default:
			// Unknown ids return false so other handlers can process the item.
			return false;
		}
		return true;
	}

	/**
	 * Empty override: focus changes trigger no save or redraw here.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
	}
	
	/**
	 * This must run before onPause, which uses am and previousVolume set here. The keys read here must
	 * match the keys written in onPause.
	 */
	public void onResume() {
		//ステート復元
		count1=preferences.getLong("count1",0);
		count2=preferences.getLong("count2",0);
		count3=preferences.getLong("count3",0);
		count4=preferences.getLong("count4",0);
		count5=preferences.getLong("count5",0);
		count6=preferences.getLong("count6",0);
		
		// Kept as a float, so the slider returns to the exact position it had, not to the
		// truncated stream level.
		vol=preferences.getFloat("vol",0);
		
		//音量バー
		am=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		previousVolume=am.getStreamVolume(AudioManager.STREAM_MUSIC);
		volMax=am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Applies the saved level at once; a first run with no saved value sets the music stream
		// to 0.
		am.setStreamVolume(AudioManager.STREAM_MUSIC,(int)vol,0); //音量セット
		// Example: vol 6.75 with volMax 15 gives (6.75*200)/15 = 90 pixels, the same fill the tap
		// produced.
		volPos=(vol*200)/volMax; //音量バー位置
	}
	public void onPause() {
		//ステート保存
		editor.putLong("count1",count1);
		editor.putLong("count2",count2);
		editor.putLong("count3",count3);
		editor.putLong("count4",count4);
		editor.putLong("count5",count5);
		editor.putLong("count6",count6);
		
		editor.putFloat("vol",vol);
		// commit writes synchronously before the volume is handed back.
		editor.commit();
		
		//音量バー
		am.setStreamVolume(AudioManager.STREAM_MUSIC,previousVolume,0);
	}
	public void onDestroy() {
		//効果音 解放
		mp1.release();
		mp2.release();
		mp3.release();
		mp4.release();
		mp5.release();
		mp6.release();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// All paints are created on each redraw; line paints stroke at width 4, and text paints
		// use size 20 except the RESET label at 16.
		super.onDraw(canvas);
		
		//ペン
		//白線
		Paint whiteLine = new Paint();
		whiteLine.setColor(Color.WHITE);
		whiteLine.setTextSize(20);
		whiteLine.setStyle(Paint.Style.STROKE);
		whiteLine.setStrokeWidth(4);
		//白文字
		Paint whiteMoji = new Paint();
		whiteMoji.setColor(Color.WHITE);
		whiteMoji.setTextSize(20);
		//赤線
		Paint redLine = new Paint();
		redLine.setColor(Color.RED);
		redLine.setTextSize(20);
		redLine.setStyle(Paint.Style.STROKE);
		redLine.setStrokeWidth(4);
		//赤文字
		Paint redMoji = new Paint();
		redMoji.setColor(Color.RED);
		redMoji.setTextSize(20);
		//青線
		Paint blueLine = new Paint();
		blueLine.setColor(Color.BLUE);
		blueLine.setTextSize(20);
		blueLine.setStyle(Paint.Style.STROKE);
		blueLine.setStrokeWidth(4);
		//青文字
		Paint blueMoji = new Paint();
		blueMoji.setColor(Color.BLUE);
		blueMoji.setTextSize(20);
		//緑線
		Paint greenLine = new Paint();
		greenLine.setColor(Color.GREEN);
		greenLine.setTextSize(20);
		greenLine.setStyle(Paint.Style.STROKE);
		greenLine.setStrokeWidth(4);
		//緑文字
		Paint greenMoji = new Paint();
		greenMoji.setColor(Color.GREEN);
		greenMoji.setTextSize(20);
		//赤紫線
		Paint magentaLine = new Paint();
		magentaLine.setColor(Color.MAGENTA);
		magentaLine.setTextSize(20);
		magentaLine.setStyle(Paint.Style.STROKE);
		magentaLine.setStrokeWidth(4);
		//赤紫文字
		Paint magentaMoji = new Paint();
		magentaMoji.setColor(Color.MAGENTA);
		magentaMoji.setTextSize(20);
		//水色線
		Paint cyanLine = new Paint();
		cyanLine.setColor(Color.CYAN);
		cyanLine.setTextSize(20);
		cyanLine.setStyle(Paint.Style.STROKE);
		cyanLine.setStrokeWidth(4);
		//水色文字
		Paint cyanMoji = new Paint();
		cyanMoji.setColor(Color.CYAN);
		cyanMoji.setTextSize(20);
		//黄色塗
		Paint yellowFill = new Paint();
		yellowFill.setColor(Color.YELLOW);
		yellowFill.setTextSize(20);
		//白線
		Paint whiteLine2 = new Paint();
		whiteLine2.setColor(Color.WHITE);
		whiteLine2.setStrokeWidth(2);
		whiteLine2.setStyle(Paint.Style.STROKE);
		//白塗
		Paint whiteFill2 = new Paint();
		whiteFill2.setColor(Color.WHITE);
		//黒
		Paint blackMoji = new Paint();
		blackMoji.setColor(Color.BLACK);
		blackMoji.setTextSize(16);
		//赤文字
		Paint redMoji2 = new Paint();
		redMoji2.setColor(Color.RED);
		redMoji2.setTextSize(16);
		
		//描画
		canvas.drawText("《カウンター》" ,(SCREEN_WIDTH/2)-(whiteMoji.getTextSize()*7/2) ,30 ,whiteMoji );
		//①
		String s1 = count1 + "";
		for(int i = s1.length(); i < 8; i++){
			s1 = "0" + s1;
		}
		// Priority is press highlight first, then reset-mode blue, then the box's own colour.
		if(flg1==true){
			canvas.drawText(s1 ,40 ,80 ,yellowFill);
			canvas.drawRect(20 ,100 ,SCREEN_WIDTH/2-20 ,150 ,yellowFill);
		}else if(reset==true){
			canvas.drawText(s1 ,40 ,80 ,blueMoji);
			canvas.drawRect(20 ,100 ,SCREEN_WIDTH/2-20 ,150 ,blueLine);
		}else{
			canvas.drawText(s1 ,40 ,80 ,whiteMoji);
			canvas.drawRect(20 ,100 ,SCREEN_WIDTH/2-20 ,150 ,whiteLine);
		}
		// Label x is (width/2-30)/2 minus one text size; for width 480 that is 105-20 = 85.
		canvas.drawText("①PUSH" , (((SCREEN_WIDTH/2-30)/2)-whiteMoji.getTextSize()) ,132 ,whiteMoji);
		//②
		String s2 = count2 + "";
		for(int i = s2.length(); i < 8; i++){
			s2 = "0" + s2;
		}
		if(flg2==true){
			// Right-aligns by treating each digit as half the text size wide: 8 digits take 80
			// pixels, so the text starts at width-120.
			canvas.drawText(s2 ,SCREEN_WIDTH-40-(s2.length()*redMoji.getTextSize()/2) ,80 ,yellowFill);
			canvas.drawRect(SCREEN_WIDTH/2+20,100 ,SCREEN_WIDTH-20,150 ,yellowFill);
		}else if(reset==true){
			canvas.drawText(s2 ,SCREEN_WIDTH-40-(s2.length()*redMoji.getTextSize()/2) ,80 ,blueMoji);
			canvas.drawRect(SCREEN_WIDTH/2+20,100 ,SCREEN_WIDTH-20,150 ,blueLine);
		}else{
			canvas.drawText(s2 ,SCREEN_WIDTH-40-(s2.length()*redMoji.getTextSize()/2) ,80 ,redMoji);
			canvas.drawRect(SCREEN_WIDTH/2+20,100 ,SCREEN_WIDTH-20,150 ,redLine);
		}
		// Centres the label between width/2+20 and width-50, then shifts it left by one text size.
		canvas.drawText("②PUSH" ,((((SCREEN_WIDTH/2+20)+(SCREEN_WIDTH-50))/2)-redMoji.getTextSize()) ,132 ,redMoji);
		//③
		String s3 = count3 + "";
		for(int i = s3.length(); i < 8; i++){
			s3 = "0" + s3;
		}
		if(flg3==true){
			canvas.drawText(s3 ,40 ,200 ,yellowFill);
			canvas.drawRect(20 ,220 ,SCREEN_WIDTH/2-20 ,270 ,yellowFill);
		}else if(reset==true){
			canvas.drawText(s3 ,40 ,200 ,blueMoji);
			canvas.drawRect(20 ,220 ,SCREEN_WIDTH/2-20 ,270 ,blueLine);
		}else{
			canvas.drawText(s3 ,40 ,200 ,greenMoji);
			canvas.drawRect(20 ,220 ,SCREEN_WIDTH/2-20 ,270 ,greenLine);
		}
		canvas.drawText("③PUSH" , (((SCREEN_WIDTH/2-30)/2)-greenMoji.getTextSize()),252 ,greenMoji);	

		//④
		String s4 = count4 + "";
		for(int i = s4.length(); i < 8; i++){
			s4 = "0" + s4;
		}
		if(flg4==true){
			canvas.drawText(s4,SCREEN_WIDTH-40-(s4.length()*magentaMoji.getTextSize()/2) ,200 ,yellowFill);
			canvas.drawRect(SCREEN_WIDTH/2+20,220 ,SCREEN_WIDTH-20,270 ,yellowFill);
		}else if(reset==true){
			canvas.drawText(s4,SCREEN_WIDTH-40-(s4.length()*magentaMoji.getTextSize()/2) ,200 ,blueMoji);
			canvas.drawRect(SCREEN_WIDTH/2+20,220 ,SCREEN_WIDTH-20,270 ,blueLine);
		}else{
			canvas.drawText(s4,SCREEN_WIDTH-40-(s4.length()*magentaMoji.getTextSize()/2) ,200 ,magentaMoji);
			canvas.drawRect(SCREEN_WIDTH/2+20,220 ,SCREEN_WIDTH-20,270 ,magentaLine);
		}
		canvas.drawText("④PUSH" ,((((SCREEN_WIDTH/2+20)+(SCREEN_WIDTH-50))/2)-whiteMoji.getTextSize()) ,252 ,magentaMoji);
		//⑤
		String s5 = count5 + "";
		for(int i = s5.length(); i < 8; i++){
			s5 = "0" + s5;
		}
		if(flg5==true){
			canvas.drawText(s5 ,40 ,320 ,yellowFill);
			canvas.drawRect(20 ,340 ,SCREEN_WIDTH/2-20 ,390 ,yellowFill);
		}else if(reset==true){
			canvas.drawText(s5 ,40 ,320 ,blueMoji);
			canvas.drawRect(20 ,340 ,SCREEN_WIDTH/2-20 ,390 ,blueLine);
		}else{
			canvas.drawText(s5 ,40 ,320 ,cyanMoji);
			canvas.drawRect(20 ,340 ,SCREEN_WIDTH/2-20 ,390 ,cyanLine);
		}
		canvas.drawText("⑤PUSH" ,(((SCREEN_WIDTH/2-30)/2)-cyanMoji.getTextSize()) ,372 ,cyanMoji);
		
		//⑥
		String s6 = count6 + "";
		for(int i = s6.length(); i < 8; i++){
			s6 = "0" + s6;
		}
		if(flg6==true){
			canvas.drawText(s6 ,SCREEN_WIDTH-40-(s6.length()*blueMoji.getTextSize()/2) ,320 ,yellowFill);
			canvas.drawRect(SCREEN_WIDTH/2+20,340 ,SCREEN_WIDTH-20,390 ,yellowFill);
		}else if(reset==true){
			canvas.drawText(s6 ,SCREEN_WIDTH-40-(s6.length()*blueMoji.getTextSize()/2) ,320 ,blueMoji);
			canvas.drawRect(SCREEN_WIDTH/2+20,340 ,SCREEN_WIDTH-20,390 ,blueLine);
		}else{
			// Box six's own colour is blue, the same paints reset mode uses, so only boxes one to
			// five visibly change when reset is toggled.
			canvas.drawText(s6 ,SCREEN_WIDTH-40-(s6.length()*blueMoji.getTextSize()/2) ,320 ,blueMoji);
			canvas.drawRect(SCREEN_WIDTH/2+20,340 ,SCREEN_WIDTH-20,390 ,blueLine);
		}
		canvas.drawText("⑥PUSH" ,((((SCREEN_WIDTH/2+20)+(SCREEN_WIDTH-50))/2)-blueMoji.getTextSize()) ,372 ,blueMoji);
		
		//音量バー
		Path myPath = new Path();
		//塗バー
		myPath.moveTo(CENTER_X-100,480);
		myPath.lineTo((CENTER_X-100)+volPos,480-volPos*3/20);
		myPath.lineTo((CENTER_X-100)+volPos,480+volPos*3/20);
		myPath.lineTo(CENTER_X-100,480);
		canvas.drawPath(myPath,yellowFill);
		//線バー
		myPath = new Path();
		// Fixed outline of the full bar, from CENTER_X-100 to CENTER_X+100, drawn over the fill.
		myPath.moveTo(CENTER_X-100,480);
		myPath.lineTo(CENTER_X+100,450);
		myPath.lineTo(CENTER_X+100,510);
		myPath.lineTo(CENTER_X-100,480);
		canvas.drawPath(myPath,whiteLine2);
		
		//RESET
		if(reset==true){
			canvas.drawRect(CENTER_X-30,530+DEBUG_Y,CENTER_X+30,570+DEBUG_Y,yellowFill);
			canvas.drawText("RESET",CENTER_X-20 ,555 +DEBUG_Y,redMoji2);
		}else{
			canvas.drawRect(CENTER_X-30,530+DEBUG_Y,CENTER_X+30,570+DEBUG_Y,whiteFill2);
			canvas.drawText("RESET",CENTER_X-20 ,555 +DEBUG_Y,blackMoji);
		}
		
	}
}
