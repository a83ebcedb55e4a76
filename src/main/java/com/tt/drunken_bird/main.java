/*
 * Runs a single-screen tap-to-flap game. The activity builds a full-screen layout and waits until
 * the layout has a measured size. It then raises named events such as globals, activity_create and
 * activity_resume, and the static methods with matching names hold the game logic. A touch pushes
 * the bird upward and starts a 50 ms timer whose tick applies gravity, scrolls the grass, tree and
 * leaf obstacles, updates the score and detects a crash. Game state lives in static fields shared
 * by the touch handler and the tick, while views are instance fields read through mostCurrent.
 */
package com.tt.drunken_bird;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.Timer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity{
	/**
	 * Instance currently in the foreground: set in onCreate and onResume and cleared in onPause,
	 * so the static handlers below, which reach every view through it, assume an instance is
	 * active.
	 */
	public static main mostCurrent;
	/**
	 * Set once WaitForLayout sees a non-zero width, and reset in each onCreate so the poll starts
	 * again for every new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised; it decides whether onCreate builds the
	 * process-wide BA or instead finishes an older instance.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	private static final boolean fullScreen = true;
	private static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that was paused without finishing, so a later onCreate can
     * finish it; onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	/**
	 * Cached on the first key event; null means the event sub has not been looked up yet.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;

	
@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The process-wide BA and the device scale are built only on the first creation. Later
		// creations reuse them and finish the instance left in previousOne, unless it is this one.
		if (isFirst) {
			
            processBA = new BA(this.getApplicationContext(), null, null, "com.tt.drunken_bird", "com.tt.drunken_bird.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                Common.Log("Killing previous instance (main).");
                p.finish();
			}
		}
        // Android requires the title feature to be requested before setContentView, otherwise it
        // throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mostCurrent = this;
		// Cleared so nothing reaches an old activity's BA until afterFirstLayout installs the new
		// one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // Layout size stays zero until the first layout pass, so creation continues in
        // WaitForLayout, which polls every 5 ms.
        BA.handler.postDelayed(new WaitForLayout(), 5);

	}
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			// A width of 0 means the view has not been laid out yet, so the runnable re-posts
			// itself and tries again.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured size into the layout params before any create event runs.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
		activityBA = new BA(this, layout, processBA, "com.tt.drunken_bird", "com.tt.drunken_bird.main");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Order matters here. The process globals run once per process and read _activity's width,
        // so _activity must exist first. Globals then allocate this instance's view wrappers
        // before activity_create uses them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        Common.Log("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If another instance became current while activity_create ran, this one skips raising
		// resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        Common.Log("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists only from API 11, so it is called by reflection; calling it
        // makes Android run onCreateOptionsMenu again with the items added during create.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
	}
	/**
	 * The list is created lazily; items become real menu entries only when onCreateOptionsMenu
	 * runs.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        // Returning false means no menu is shown when no items were added.
        if (menuItems == null)
        	return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
						android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            // The event name is lowercased with BA.cul, so a click raises "<name>_click" in
            // lowercase.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }   
@Override
 public boolean onKeyDown(int keyCode, KeyEvent event) {
	if (onKeySubExist == null)
		onKeySubExist = processBA.subExists("activity_keypress");
	// A null or true result from activity_keypress consumes the key. A false result lets Back
	// finish the activity and passes any other key to the default handling.
	if (onKeySubExist) {
		Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode); 
		if (res == null || res == true) {
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
	}
	return super.onKeyDown(keyCode, event);
}
@Override
public boolean onKeyUp(int keyCode, KeyEvent event) {
	if (onKeyUpSubExist == null)
		onKeyUpSubExist = processBA.subExists("activity_keyup");
	if (onKeyUpSubExist) {
		Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode); 
		if (res == null || res == true)
			return true;
	}
	return super.onKeyUp(keyCode, event);
}
@Override
 public void onNewIntent(Intent intent) {
	// Only stores the intent, so later getIntent calls return it; no event is raised.
	this.setIntent(intent);
}
@Override 
 public void onPause() {
	super.onPause();
	// _activity is null when a pause comes before afterFirstLayout has run, so no events are
	// raised in that case.
	if (_activity == null)
		return;
	Msgbox.dismiss(true);
    Common.Log("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
    processBA.setActivityPaused(true);
    mostCurrent = null;
    // Only an instance that is not finishing is remembered, so the next onCreate can finish it.
    if (!activityBA.activity.isFinishing())
	    previousOne = new WeakReference<Activity>(this);
    anywheresoftware.b4a.Msgbox.isDismissing = false;
}
@Override
public void onDestroy() {
    super.onDestroy();
	previousOne = null;
}
@Override 
 public void onResume() {
	super.onResume();
    mostCurrent = this; 
    anywheresoftware.b4a.Msgbox.isDismissing = false;
    if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        BA.handler.post(new ResumeMessage(mostCurrent));
    }
}
private static class ResumeMessage implements Runnable {
	private final WeakReference<Activity> activity;
	public ResumeMessage(Activity activity) {
		this.activity = new WeakReference<Activity>(activity);
	}
	public void run() {
		// Drops the resume if another instance became current, or if this one was paused before
		// the message ran.
		if (mostCurrent == null || mostCurrent != activity.get())
			return;
		processBA.setActivityPaused(false);
        Common.Log("** Activity (main) Resume **");
		processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
	}
}
 
@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
	processBA.onActivityResult(requestCode, resultCode, data);
}
 
private static void initializeGlobals() {
	processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
}

public static Class<?> getObject() {
		return main.class;
	}
private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
	private final String eventName;
	public B4AMenuItemsClickListener(String eventName) {
		this.eventName = eventName;
	}
	public boolean onMenuItemClick(android.view.MenuItem item) {
		// The item title is passed as the event sender.
		processBA.raiseEvent(item.getTitle(), eventName + "_click");
		return true;
	}
}

/**
 * True from an instance's onCreate or onResume until its onPause.
 */
public static boolean isAnyActivityVisible() {
    return mostCurrent != null;
}
public Common __c = null;
public ImageViewWrapper _image1 = null;
public LabelWrapper _label1 = null;
public MediaPlayerWrapper _sound = null;
public MediaPlayerWrapper _music = null;
public LabelWrapper _label2 = null;
public ImageViewWrapper _grass1 = null;
public ImageViewWrapper _grass2 = null;
public ImageViewWrapper _tree = null;
public ImageViewWrapper _leaf = null;
public static Timer _timer1 = null;
/**
 * Vertical speed before scaling. Negative values move the bird upward, because the tick adds the
 * speed to the top coordinate.
 */
public static double _speedy = 0;
public static double _speedx = 0;
public static double _posx = 0;
public static double _posy = 0;
/**
 * Ticks since the last crash. The shown score is ticks divided by 50, which is one point per 2.5
 * seconds at the 50 ms interval.
 */
public static int _meters = 0;
/**
 * Selects which grass strip leads while scrolling.
 */
public static boolean _grassdir = false;
/**
 * Scales every movement by screen width; for example, a 720 px wide screen gives 720/480*2 = 3.
 */
public static double _speedfact = 0;
/**
 * Upper bound of the random extra gap before a respawned obstacle. It starts at 1.3 screen widths
 * and shrinks each tick to no less than 1.
 */
public static double _maxwidth = 0;
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("Main",mostCurrent.activityBA);
// Grass is a fifth of the screen height and five times as wide as tall, so an 800 px high screen
// gives a 160 by 800 strip placed flush with the bottom.
mostCurrent._grass1.setHeight((int) (mostCurrent._activity.getHeight()/(double)5));
mostCurrent._grass1.setWidth(mostCurrent._grass1.getHeight()*5);
mostCurrent._grass1.setTop(mostCurrent._activity.getHeight()-mostCurrent._grass1.getHeight());
mostCurrent._grass2.setWidth(mostCurrent._grass1.getWidth());
mostCurrent._grass2.setHeight(mostCurrent._grass1.getHeight());
mostCurrent._grass2.setTop(mostCurrent._grass1.getTop());
mostCurrent._label1.setTop(20);
// The score label's right edge sits 40 px from the right side of the screen.
mostCurrent._label1.setLeft(mostCurrent._activity.getWidth()-mostCurrent._label1.getWidth()-4*10);
mostCurrent._label2.setLeft((int) (mostCurrent._activity.getWidth()/(double)2-mostCurrent._label2.getWidth()/(double)2));
mostCurrent._label2.setText("Tap To Start!");
mostCurrent._label2.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._tree.setHeight((int) (mostCurrent._activity.getHeight()*0.7));
mostCurrent._tree.setWidth((int) (mostCurrent._tree.getHeight()/(double)2));
// The tree starts in mid screen and the leaf starts just past the right edge; the first tick moves
// both further right.
mostCurrent._tree.setLeft((int) (mostCurrent._activity.getWidth()/(double)2));
mostCurrent._tree.setTop(mostCurrent._activity.getHeight()-mostCurrent._tree.getHeight());
mostCurrent._leaf.setHeight((int) (mostCurrent._activity.getHeight()*0.4));
mostCurrent._leaf.setWidth((int) (mostCurrent._leaf.getHeight()/1.5));
mostCurrent._leaf.setTop(0);
mostCurrent._leaf.setLeft(mostCurrent._activity.getWidth());
mostCurrent._image1.setHeight((int) (mostCurrent._activity.getHeight()/6.8));
mostCurrent._image1.setWidth(mostCurrent._image1.getHeight());
// Stops the timer that _process_globals started, so the game waits for the first touch.
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Any pause ends the application, so no game state survives leaving the screen.
anywheresoftware.b4a.keywords.Common.ExitApplication();
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _activity_touch(int _action,float _x,float _y) throws Exception{
// case 0 is the touch-down action
switch (BA.switchObjectToInt(_action,0)) {
case 0: {
// Each touch-down subtracts 10 from the vertical speed. Gravity adds 0.4 per tick, so one tap from
// rest makes the bird rise for 25 ticks, or 1.25 s.
_speedy = _speedy-10;
// Only the first touch of a run hides the prompt and starts the timer; after a crash the timer is
// stopped again, so the next touch restarts it.
if (_timer1.getEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._label2.setVisible(anywheresoftware.b4a.keywords.Common.False);
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
// The flap sound is reloaded from the assets on every tap.
mostCurrent._sound.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"flap.mp3");
mostCurrent._sound.Play();
 break; }
}
;
return "";
}
public static void initializeProcessGlobals() {
	// The flag limits this to once per process, and any exception is rethrown unchecked.
	if (!processGlobalsRun) {
		processGlobalsRun = true;
		try {
			_process_globals();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
/**
 * Creates fresh wrappers for this instance's views and players before activity_create loads the
 * layout.
 */
public static String  _globals() throws Exception{
mostCurrent._image1 = new ImageViewWrapper();
mostCurrent._label1 = new LabelWrapper();
mostCurrent._sound = new MediaPlayerWrapper();
mostCurrent._sound.Initialize();
mostCurrent._music = new MediaPlayerWrapper();
mostCurrent._music.Initialize();
mostCurrent._label2 = new LabelWrapper();
mostCurrent._grass1 = new ImageViewWrapper();
mostCurrent._grass2 = new ImageViewWrapper();
mostCurrent._tree = new ImageViewWrapper();
mostCurrent._leaf = new ImageViewWrapper();
_maxwidth = 0;
return "";
}
public static String  _process_globals() throws Exception{
_timer1 = new Timer();
_speedy = 0;
_speedx = 0;
_posx = 0;
_posx = 20;
_posy = 0;
_posy = 200;
_meters = 0;
_grassdir = anywheresoftware.b4a.keywords.Common.False;
_speedfact = 0;
// scale movement relative to a 480 pixel wide screen
_speedfact = (mostCurrent._activity.getWidth()/(double)480)*2;
// The timer ticks every 50 ms and is raised under the event name Timer1.
_timer1.Initialize(processBA,"Timer1",50);
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Processes pending messages once, then blocks the calling thread until duration milliseconds have
 * passed.
 */
public static String  _sleep(long _duration) throws Exception{
long _start = 0L;
_start = 0L;
anywheresoftware.b4a.keywords.Common.DoEvents();
_start = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// busy-wait until the duration has passed
do {
} while (anywheresoftware.b4a.keywords.Common.DateTime.getNow()<=_start+_duration);
return "";
}
public static String  _timer1_tick() throws Exception{
double _treedistance = 0;
double _leafdistance = 0;
// Gravity adds 0.4 per tick, then the position moves by speed times _speedfact; for example, speed
// 2 with a factor of 3 moves the bird 6 px down.
_speedy = _speedy+0.4;
_posy = _posy+_speedy*_speedfact;
// Rnd(-1,2) yields -1, 0 or 1, so the bird drifts sideways by up to one _speedfact per tick and is
// clamped to the left third of the screen.
_posx = _posx+anywheresoftware.b4a.keywords.Common.Rnd(-1,2)*_speedfact;
if (_posx<0) { 
_posx = 0;};
if (_posx>mostCurrent._activity.getWidth()/(double)3) { 
_posx = mostCurrent._activity.getWidth()/(double)3;};
// _meters is 0 only on the first tick after a start or a crash. On that tick the obstacles are
// moved off screen to the right, the gap bound is reset and the music restarts.
if (_meters==0) { 
mostCurrent._tree.setLeft((int) (mostCurrent._activity.getWidth()+400*_speedfact));
mostCurrent._leaf.setLeft((int) (mostCurrent._tree.getLeft()+mostCurrent._tree.getWidth()+100*_speedfact));
_maxwidth = 1.3*mostCurrent._activity.getWidth();
mostCurrent._music.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"music.mp3");
mostCurrent._music.Play();
mostCurrent._music.setLooping(anywheresoftware.b4a.keywords.Common.True);
 };
_meters = _meters+1;
// The gap bound shrinks by 0.006*_speedfact per tick, so obstacles come closer the longer a run
// lasts.
_maxwidth = _maxwidth-0.006*_speedfact;
if (_maxwidth<1) { 
_maxwidth = 1;};
// The bird2 sprite is shown while rising faster than 0.5, and bird1 otherwise.
if (_speedy<-0.5) { 
mostCurrent._image1.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"bird2.png").getObject());
 }else {
mostCurrent._image1.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"bird1.png").getObject());
 };
mostCurrent._label1.setText(anywheresoftware.b4a.keywords.Common.Round(_meters/(double)50));
mostCurrent._image1.setTop((int) (_posy));
mostCurrent._image1.setLeft((int) (_posx));
// the two grass images leapfrog each other to scroll endlessly
if (_grassdir==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._grass1.setLeft((int) (mostCurrent._grass1.getLeft()-4*_speedfact));
mostCurrent._grass2.setLeft(mostCurrent._grass1.getLeft()+mostCurrent._grass1.getWidth());
if (mostCurrent._grass2.getLeft()<0) { 
_grassdir = anywheresoftware.b4a.keywords.Common.True;};
 }else {
mostCurrent._grass2.setLeft((int) (mostCurrent._grass2.getLeft()-4*_speedfact));
mostCurrent._grass1.setLeft(mostCurrent._grass2.getLeft()+mostCurrent._grass2.getWidth());
if (mostCurrent._grass1.getLeft()<0) { 
_grassdir = anywheresoftware.b4a.keywords.Common.False;};
 };
// The tree and the leaf scroll at 3*_speedfact per tick, slower than the grass at 4.
mostCurrent._tree.setLeft((int) (mostCurrent._tree.getLeft()-3*_speedfact));
// Once the tree is fully past the left edge, it respawns after the leaf plus a sixth of the screen
// and a random gap below _maxwidth, never left of the screen's right edge. It also gets a random
// height between 52% and 83.4% of the screen, its bottom aligned with the grass bottom, and one of
// the images tree1 to tree7.
if (mostCurrent._tree.getLeft()+mostCurrent._tree.getWidth()<0) { 
mostCurrent._tree.setLeft((int) (mostCurrent._leaf.getLeft()+mostCurrent._leaf.getWidth()+mostCurrent._activity.getWidth()/(double)6+anywheresoftware.b4a.keywords.Common.Rnd(0,(int) (_maxwidth))));
if (mostCurrent._tree.getLeft()<mostCurrent._activity.getWidth()) { 
mostCurrent._tree.setLeft(mostCurrent._activity.getWidth());};
mostCurrent._tree.setHeight(anywheresoftware.b4a.keywords.Common.Rnd((int) (0.52*mostCurrent._activity.getHeight()),(int) (0.834*mostCurrent._activity.getHeight())));
mostCurrent._tree.setWidth((int) (mostCurrent._tree.getHeight()/(double)2));
mostCurrent._tree.setTop(mostCurrent._grass1.getTop()+mostCurrent._grass1.getHeight()-mostCurrent._tree.getHeight());
mostCurrent._tree.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"tree"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Rnd(1,8))+".png").getObject());
 };
mostCurrent._leaf.setLeft((int) (mostCurrent._leaf.getLeft()-3*_speedfact));
// The leaf respawns the same way after the tree, hanging from the top with a height between 32%
// and 52% of the screen and one of the images leaf1 to leaf3.
if (mostCurrent._leaf.getLeft()+mostCurrent._leaf.getWidth()<0) { 
mostCurrent._leaf.setLeft((int) (mostCurrent._tree.getLeft()+mostCurrent._tree.getWidth()+mostCurrent._activity.getWidth()/(double)6+anywheresoftware.b4a.keywords.Common.Rnd(0,(int) (_maxwidth))));
if (mostCurrent._leaf.getLeft()<mostCurrent._activity.getWidth()) { 
mostCurrent._leaf.setLeft(mostCurrent._activity.getWidth());};
mostCurrent._leaf.setHeight(anywheresoftware.b4a.keywords.Common.Rnd((int) (0.32*mostCurrent._activity.getHeight()),(int) (0.52*mostCurrent._activity.getHeight())));
mostCurrent._leaf.setWidth((int) (mostCurrent._leaf.getHeight()/1.5));
mostCurrent._leaf.setTop(0);
mostCurrent._leaf.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"leaf"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Rnd(1,4))+".png").getObject());
 };
// distance from the bird's centre to the top of the tree, zero when the bird is below the top and overlaps its centre line
_treedistance = 0;
_treedistance = anywheresoftware.b4a.keywords.Common.Sqrt(anywheresoftware.b4a.keywords.Common.Power((_posx+mostCurrent._image1.getWidth()/(double)2)-(mostCurrent._tree.getLeft()+mostCurrent._tree.getWidth()/(double)2),2)+anywheresoftware.b4a.keywords.Common.Power((_posy+mostCurrent._image1.getHeight()/(double)2)-(mostCurrent._tree.getTop()+mostCurrent._tree.getWidth()/(double)2),2))-mostCurrent._image1.getWidth()/(double)4;
if (_posy>mostCurrent._tree.getTop() && _posx+mostCurrent._image1.getWidth()>mostCurrent._tree.getLeft()+mostCurrent._tree.getWidth()/(double)2 && _posx<mostCurrent._tree.getLeft()+mostCurrent._tree.getWidth()/(double)2) { 
_treedistance = 0;};
// same for the bottom end of the hanging leaf
_leafdistance = 0;
_leafdistance = anywheresoftware.b4a.keywords.Common.Sqrt(anywheresoftware.b4a.keywords.Common.Power((_posx+mostCurrent._image1.getWidth()/(double)2)-(mostCurrent._leaf.getLeft()+mostCurrent._leaf.getWidth()/(double)2),2)+anywheresoftware.b4a.keywords.Common.Power((_posy+mostCurrent._image1.getHeight()/(double)2)-(mostCurrent._leaf.getHeight()-mostCurrent._leaf.getWidth()/(double)2),2))-mostCurrent._image1.getWidth()/(double)4;
// The distance is zeroed when the bird lies wholly above the leaf's bottom edge and straddles its
// vertical centre line.
if (_posy+mostCurrent._image1.getHeight()<mostCurrent._leaf.getHeight() && _posx+mostCurrent._image1.getWidth()>mostCurrent._leaf.getLeft()+mostCurrent._leaf.getWidth()/(double)2 && _posx<mostCurrent._leaf.getLeft()+mostCurrent._leaf.getWidth()/(double)2) { 
_leafdistance = 0;};
// A crash happens when the bird's bottom comes within 30 px of the grass bottom, or when either
// distance is under half that obstacle's width. The timer then stops, the score is shown and the
// run state is reset.
if (_posy+mostCurrent._image1.getHeight()>mostCurrent._grass1.getTop()+mostCurrent._grass1.getHeight()-30 || _treedistance<mostCurrent._tree.getWidth()/(double)2 || _leafdistance<mostCurrent._leaf.getWidth()/(double)2) { 
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._sound.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"crash.mp3");
mostCurrent._sound.Play();
anywheresoftware.b4a.keywords.Common.Msgbox("","Score: "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round(_meters/(double)50)),mostCurrent.activityBA);
_speedy = 0;
_meters = 0;
_posx = 20;
// The restart height scales with _speedfact, unlike the fixed 200 that _process_globals sets for
// the first run.
_posy = 200*_speedfact;
 };
return "";
}
}
