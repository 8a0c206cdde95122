/*
 * Shows a full-screen slideshow as a live wallpaper: each frame decodes the next drawable from
 * imagesWallpapers, stretches it over the display, and uses a Handler to schedule the next frame
 * delay seconds later while the wallpaper is visible. Settings in the shared preferences file set
 * the delay, whether a touch plays a sound, and whether a double tap skips ahead. Touches pass
 * through a gesture detector for double taps and through a down/up latch that plays the sound once
 * per press. Visibility and surface callbacks start the redraw cycle or cancel the pending redraw.
 */
package com.sydetor.note4.lwp;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

public class LiveWallsEng extends WallpaperService implements View.OnTouchListener {
	public static int screenWidth=0, screenHeight=0;
	public int count =1;
	int delay=5;
	public static final String SHARED_PREFS_NAME ="livewallpapersettings";
	/**
	 * The list has 22 entries; drawPattern walks it by index in count.
	 */
	public static int[] imagesWallpapers={R.drawable.n1,R.drawable.n2,R.drawable.n3,R.drawable.n4,R.drawable.n5,
			R.drawable.n6,R.drawable.n7,R.drawable.n8,R.drawable.n9,R.drawable.n10,R.drawable.n11,
			R.drawable.n13,R.drawable.n14,R.drawable.n16,R.drawable.n17,R.drawable.n18,R.drawable.n19,
			R.drawable.n20,R.drawable.n21,R.drawable.n22,R.drawable.n23,R.drawable.n24};

	public static float touchx;
	public static float touchy;
	public static boolean touch=true;
	/**
	 * Latch shared by all engines: set on the first ACTION_DOWN and cleared on ACTION_UP, so a
	 * held finger plays the sound only once.
	 */
	public static boolean isTouch = false;
	MediaPlayer mp;
	Canvas c=null;
	public boolean sound = true;
	public boolean first=true;
	public boolean doubleTap=true;
	public int img=1;
	public void onCreate(){
		super.onCreate();	
	}
	
	
	public WallpaperService.Engine onCreateEngine() {
		return new TestPatternEngine();
	}
	
	@Override
	public void onDestroy() {
	
		super.onDestroy();
	}

	public boolean onTouch(View arg0, MotionEvent arg1) {
		
		return false;
	}

	/**
	 * Runs the redraw cycle: drawFrame paints one image and posts mDrawPattern, which calls
	 * drawFrame again after delay seconds, until visibility or surface loss cancels it.
	 */
	class TestPatternEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
		Canvas c; 
		private Bitmap image;
	    private Rect mRectFrame;
		private boolean mVisible;
		private long mLastDrawTime=0;
		private boolean mTouchEvents=true;
		private final Handler mHandler = new Handler();
		private final Paint mPaint= new Paint();
		private SharedPreferences mPreferences;
		Bitmap backgroundImage;
		private final GestureDetector doubleTapDetector;

		TestPatternEngine() {
			 
			mPaint.setColor(Color.WHITE);
			
			mPaint.setAntiAlias(true);
			mPaint.setStrokeWidth(2f);
				// Decoded once here, but drawPattern never draws it; every frame decodes its own
				// bitmap from the list.
				backgroundImage=BitmapFactory.decodeResource
				           (getResources(), R.drawable.n1);
			

			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mPaint.setStyle(Paint.Style.STROKE);
			mPreferences = LiveWallsEng.this.getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
			
			mPreferences.registerOnSharedPreferenceChangeListener(this);
			// A null key loads every setting once, so delay, sound and doubleTap hold stored values
			// before the first frame.
			onSharedPreferenceChanged(mPreferences, null);
			
			// A double tap draws the next image at once, and because drawFrame reposts the
			// runnable, the next automatic change again comes a full delay later.
			doubleTapDetector = new GestureDetector(LiveWallsEng.this,
					new GestureDetector.SimpleOnGestureListener() {
				public boolean onDoubleTap(MotionEvent e) {
					if(mTouchEvents) {
						mLastDrawTime=0;
						drawFrame();
						return true;
					}
					return false;
				}
			});
			
		}
		private final Runnable mDrawPattern= new Runnable(){

			public void run() {
				// Clears any duplicate post before drawing, so at most one redraw stays queued.
				mHandler.removeCallbacks(mDrawPattern);
				drawFrame();
			}	
		};
		
		void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();
			
			LiveWallsEng.this.c = holder.lockCanvas();
			
			drawPattern(LiveWallsEng.this.c);
			holder.unlockCanvasAndPost(LiveWallsEng.this.c);
			// Dropping the pending post first keeps a double tap or surface change from leaving
			// two timers running. With delay 6 the next frame is posted for 6000 ms.
			mHandler.removeCallbacks(mDrawPattern);
			if(mVisible ) {
				mHandler.postDelayed(mDrawPattern,delay*1000);
			}
		}
		@Override
		public void onTouchEvent(MotionEvent e) {
	
			// The detector only receives events when the doubletap setting is on, so turning it
			// off disables skipping.
			if(doubleTap) { doubleTapDetector.onTouchEvent(e); }
			 
			WindowManager w = (WindowManager)LiveWallsEng.this.getSystemService(WINDOW_SERVICE);  
			 // Screen size is stored in the static fields on every touch; the engine itself draws
			 // using display metrics instead.
			 screenHeight = w.getDefaultDisplay().getHeight();  
			 
			 screenWidth = w.getDefaultDisplay().getWidth();
			if(touch){
			if (e.getAction()==MotionEvent.ACTION_DOWN) {
				if(!isTouch){
				 isTouch = true; 
				 touchx =e.getX();
				 touchy =e.getY();
				 playsound();
				 
						
			}
			
			
		}
			}
			if (e.getAction() ==MotionEvent.ACTION_UP) {
				isTouch=false;
			
			}
			
	}	
		/**
		 * Each played sound gets a new MediaPlayer, which releases itself in the completion
		 * listener after playback ends.
		 */
		public void playsound(){
			if(sound){
			mp = MediaPlayer.create(LiveWallsEng.this, R.raw.s2);
			mp.start();	
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				public void onCompletion(MediaPlayer mp) {
					mp.stop();
					mp.release();
				}
			});
			}
		}
		void drawPattern(Canvas c) {
			// count starts at 1 and is incremented before use, so the first frame shows index 2;
			// after index 21 it wraps to 0, giving 2..21, 0, 1, 2 and so on.
			count++;
			if(count>=imagesWallpapers.length){count=0;	}
			c.save();
			// Black is painted first so no earlier frame shows through.
			c.drawColor(Color.BLACK);
			  final Paint paint = new Paint();
			DisplayMetrics metrics = new DisplayMetrics();
			  WindowManager  mWindowManager = (WindowManager)
	                 getSystemService(WINDOW_SERVICE);
	        mWindowManager.getDefaultDisplay().getMetrics(metrics);
	        // A null source rect with this destination scales the whole bitmap to the display
	        // size, without keeping its aspect ratio.
	        mRectFrame = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
			  image = BitmapFactory.decodeResource
			           (getResources(), imagesWallpapers[count]);
			  c.drawBitmap(image,null, mRectFrame, paint);
			  // The bitmap is freed right after drawing because a new one is decoded for every
			  // frame.
			  image.recycle();
			  System.gc();
			c.restore();
			
		}
		
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {	
			super.onCreate(surfaceHolder);
			
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			mHandler.removeCallbacks(mDrawPattern);
			
			// Paired with the registration in the constructor so preference changes stop reaching
			// a destroyed engine.
			mPreferences.unregisterOnSharedPreferenceChangeListener(this);
			
		}
		
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			// Scrolling between home screens pushes the next image change back by a full delay
			// instead of drawing at once.
			mHandler.removeCallbacks(mDrawPattern);
			mHandler.postDelayed(mDrawPattern, delay*1000);
		}
		
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// The delay is stored as a string and parsed; a missing value gives 6 seconds, and a
			// non-numeric value makes parseInt throw NumberFormatException.
			delay= Integer.parseInt(sharedPreferences.getString("livewallpaper_testpattern", "6"));
			sound = sharedPreferences.getBoolean("playsound", true);
			doubleTap = sharedPreferences.getBoolean("doubletap", true);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			
			// Draws at once on every size or format change, which also restarts the timer.
			drawFrame();
		}
		
		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			mLastDrawTime=0;	
		}
		
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Cleared so that a drawFrame already running does not post another redraw onto a
			// surface that is gone.
			mVisible=false;
			mHandler.removeCallbacks(mDrawPattern);
		}
		
		@Override
		public void onVisibilityChanged(boolean visible) {	
		mVisible=visible;
			// Becoming visible draws and schedules immediately; becoming hidden only cancels, so
			// no frames are drawn off-screen.
			if(visible){ 
				drawFrame();
			} else
				mHandler.removeCallbacks(mDrawPattern);
		}
		
		
	}
}
