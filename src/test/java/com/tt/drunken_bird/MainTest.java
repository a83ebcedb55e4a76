/*
 * Drives the main activity under Robolectric and checks the game through its fields and views: the
 * launch layout, what a tap does, how ticks move and score, crashes, pausing, the options menu and
 * the Back key. launch runs before every test, resets main's process-level flags, builds the
 * activity and names each sound asset so that played sounds can be checked. Time passes only
 * through idle, which advances the main looper's clock and so runs the timer's posted ticks; the
 * tests count one tick per 50 ms. Static fields such as main._timer1, _speedy, _meters and _posx
 * are read and set directly by the tests.
 */
package com.tt.drunken_bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.objects.ImageViewWrapper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.util.DataSource;

/**
 * At mdpi one dp is one pixel, so the numbers below are pixels on a 480 by 800 screen; NATIVE
 * graphics gives bitmaps real pixels, which birdColour reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest {
	private ActivityController<main> controller;
	private main activity;

	// A fresh process for each test, then the launch as Android does it.
	@Before
	public void launch() throws Exception {
		// These statics outlive a test, so both are reset to make main run its process start-up
		// again; processGlobalsRun is private and is set by reflection.
		main.isFirst = true;
		Field run = main.class.getDeclaredField("processGlobalsRun");
		run.setAccessible(true);
		run.set(null, false);
		// Every media source reports a 1000 ms duration and no preparation delay, so prepare and
		// start succeed at once.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(main.class).setup();
		activity = controller.get();
		// MediaPlayerWrapper.Load passes a file descriptor with a start offset, so each asset's
		// offset is keyed to its name and the transform turns it into "asset:" plus that name;
		// this relies on the three offsets being distinct.
		Map<Long, String> names = new HashMap<>();
		for (String name : new String[] {"flap.mp3", "music.mp3", "crash.mp3"}) {
			try (AssetFileDescriptor fd = activity.getAssets().openFd(name)) {
				names.put(fd.getStartOffset(), name);
			}
		}
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset:" + names.get(offset));
		idle(5);
	}

	/**
	 * Runs every message due within ms on the main looper, including Timer ticks posted on
	 * BA.handler.
	 */
	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void touch(int action) {
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, 100, 0));
	}

	private void assertPlaying(MediaPlayer mp, String asset) {
		// Matches only if this asset was the last one loaded into mp.
		assertEquals(DataSource.toDataSource("asset:" + asset), shadowOf(mp).getDataSource());
		assertTrue(mp.isPlaying());
	}

	private int birdColour() {
		return ((BitmapDrawable) activity._image1.getObject().getDrawable()).getBitmap().getPixel(24, 24);
	}

	private AlertDialog crashBox() {
		// A crash both stops the timer and shows the score box; every caller relies on both.
		AlertDialog box = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(main._timer1.getEnabled());
		assertTrue(box.isShowing());
		return box;
	}

	@Test
	public void launchLaysOutTheStartScreen() {
		// Grass is 800 wide and 160 high with its top at 640, so its bottom lies on the screen's
		// bottom edge.
		assertEquals(160, activity._grass1.getHeight());
		assertEquals(800, activity._grass1.getWidth());
		assertEquals(640, activity._grass1.getTop());
		assertEquals(480 - 40, activity._label1.getLeft() + activity._label1.getWidth());
		assertEquals("Tap To Start!", activity._label2.getObject().getText().toString());
		assertEquals(View.VISIBLE, activity._label2.getObject().getVisibility());
		// Label2's centre is at 240, half of the 480 px width.
		assertEquals(240, activity._label2.getLeft() + activity._label2.getWidth() / 2);
		assertFalse(main._timer1.getEnabled());
		assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.equals("** Activity (main) Resume **")));
	}

	@Test
	public void tapLiftsTheBirdAndOtherActionsDoNothing() {
		touch(MotionEvent.ACTION_DOWN);
		assertEquals(-10, main._speedy, 0);
		assertEquals(View.INVISIBLE, activity._label2.getObject().getVisibility());
		assertTrue(main._timer1.getEnabled());
		assertPlaying(activity._sound.getObject(), "flap.mp3");
		// No idle runs between these touches, so no tick can change _speedy; the check shows that
		// MOVE and UP leave it as the tap set it.
		touch(MotionEvent.ACTION_MOVE);
		touch(MotionEvent.ACTION_UP);
		assertEquals(-10, main._speedy, 0);
	}

	@Test
	public void ticksMoveTheBirdAndScore() {
		touch(MotionEvent.ACTION_DOWN);
		// One tick puts the tree past the right edge with the leaf further right, and starts the
		// looping music.
		idle(50);
		assertTrue(activity._tree.getLeft() > 480);
		assertTrue(activity._leaf.getLeft() > activity._tree.getLeft());
		assertPlaying(activity._music.getObject(), "music.mp3");
		assertTrue(activity._music.getObject().isLooping());
		assertEquals(Color.rgb(230, 40, 30), birdColour());
		// The score reads 0 after tick 24 and 1 after tick 25, so it rises on that tick; by tick
		// 40 the bird's colour has changed.
		for (int tick = 2; tick <= 40; tick++) {
			idle(50);
			if (tick == 24 || tick == 25)
				assertEquals(tick == 24 ? "0" : "1", activity._label1.getObject().getText().toString());
		}
		assertEquals(Color.rgb(255, 200, 0), birdColour());
		assertEquals(activity._grass1.getLeft() + 800, activity._grass2.getLeft());
	}

	@Test
	public void driftStaysInRangeGrassLeapfrogsAndObstaclesComeBack() {
		touch(MotionEvent.ACTION_DOWN);
		idle(50);
		// Puts grass1 4 px from leaving, both obstacles 1 px past the left edge and _posx below
		// its range, so the next tick must handle all of them.
		activity._grass1.setLeft(-796);
		activity._tree.setLeft(-activity._tree.getWidth() - 1);
		activity._leaf.setLeft(-activity._leaf.getWidth() - 1);
		main._posx = -100;
		idle(50);
		// A _posx of -100 gives the bird's lowest left, 0; 1000 gives its highest, 160.
		assertEquals(0, activity._image1.getLeft());
		assertEquals(-4, activity._grass2.getLeft());
		main._posx = 1000;
		idle(50);
		assertEquals(160, activity._image1.getLeft());
		assertEquals(activity._grass2.getLeft() + 800, activity._grass1.getLeft());
		for (ImageViewWrapper obstacle : new ImageViewWrapper[] {activity._tree, activity._leaf}) {
			// Obstacles that left the screen come back at the right edge or at most 6 px inside
			// it, with a bitmap set again.
			assertTrue(obstacle.getLeft() >= 480 - 6);
			assertTrue(obstacle.getObject().getDrawable() instanceof BitmapDrawable);
		}
		// Tree heights lie in 416 to 666 with the bottom on the screen's edge; leaf heights lie in
		// 256 to 415.
		assertTrue(activity._tree.getHeight() >= 416 && activity._tree.getHeight() < 667);
		assertEquals(800, activity._tree.getTop() + activity._tree.getHeight());
		assertTrue(activity._leaf.getHeight() >= 256 && activity._leaf.getHeight() < 416);
	}

	@Test
	public void fallingToTheGroundCrashesAndTheNextTapStartsANewRun() {
		touch(MotionEvent.ACTION_DOWN);
		// At most 200 ticks, stopping as soon as a crash disables the timer.
		for (int tick = 0; tick < 200 && main._timer1.getEnabled(); tick++)
			idle(50);
		AlertDialog box = crashBox();
		assertEquals("Score: 1", shadowOf(box).getTitle().toString());
		assertPlaying(activity._sound.getObject(), "crash.mp3");
		assertEquals(0, main._meters);
		// Closing the box, then a tap, starts a new run whose first tick brings _meters from 0 to
		// 1.
		box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		touch(MotionEvent.ACTION_DOWN);
		assertTrue(main._timer1.getEnabled());
		idle(50);
		assertEquals(1, main._meters);
		assertTrue(activity._tree.getLeft() > 480);
	}

	@Test
	public void hittingTheTreeTopOrTheLeafTipCrashes() {
		touch(MotionEvent.ACTION_DOWN);
		idle(50);
		// The tree moved onto the bird makes the next tick crash.
		activity._tree.setLeft(activity._image1.getLeft());
		activity._tree.setTop(activity._image1.getTop());
		idle(50);
		crashBox().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		touch(MotionEvent.ACTION_DOWN);
		idle(50);
		activity._leaf.setLeft(activity._image1.getLeft());
		// The leaf's height is set 200 px past the bird's top, so the next tick crashes.
		activity._leaf.setHeight(activity._image1.getTop() + 200);
		idle(50);
		crashBox();
	}

	@Test
	public void pauseEndsTheProcessAndStopsTicks() {
		touch(MotionEvent.ACTION_DOWN);
		idle(50);
		// The pause kills the process, which ShadowProcess only records, and no tick runs during
		// the 500 ms idle, so _meters stays at 1.
		controller.pause();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertFalse(main.isAnyActivityVisible());
		idle(500);
		assertEquals(1, main._meters);
		// Resuming restarts ticks: one tick makes _meters 2 and the Resume line appears a second
		// time.
		controller.resume();
		idle(50);
		assertEquals(2, main._meters);
		assertEquals(2, ShadowLog.getLogsForTag("B4A").stream().filter(l -> l.msg.equals("** Activity (main) Resume **")).count());
	}

	@Test
	public void backGoesToAndroidAndMenuItemsShow() {
		RoboMenu menu = new RoboMenu(activity);
		// With no items the menu isn't shown; one added item makes it show with that title.
		assertFalse(activity.onCreateOptionsMenu(menu));
		B4AMenuItem item = new B4AMenuItem();
		item.title = "Pause";
		item.eventName = "mnuPause";
		activity.addMenuItem(item);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Pause", menu.getItem(0).getTitle().toString());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sleepWaits() throws Exception {
		long start = System.currentTimeMillis();
		// Measured on the wall clock, since the looper's clock doesn't move here.
		main._sleep(30);
		assertTrue(System.currentTimeMillis() - start >= 30);
	}
}
