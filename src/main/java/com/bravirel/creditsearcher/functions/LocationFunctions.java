/*
 * Counts the demand for location updates and turns it into startUpdates and stopUpdates calls on
 * the subclass. acquire and release count long-lived users. locate() adds a one-shot demand that
 * ends with the next fix or after 20 seconds. update() keeps updates running exactly while either
 * kind of demand exists. The counters and flags are guarded by this object's lock, but saving a
 * fix and dispatching to listeners happen outside it, so no listener is called while the lock is
 * held.
 */
package com.bravirel.creditsearcher.functions;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bravirel.commons.models.Location;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.commons.utils.Event;
import com.bravirel.commons.utils.EventListener;
import com.bravirel.commons.utils.ListenerRegistry;
import com.bravirel.commons.utils.Registration;

/**
 * The app's location service. Each fix is stored in AppPreferences (city, lat, lon) and dispatched
 * to the registered listeners as (Location, LOCATED); a locate() that gets no fix in time
 * dispatches (null, FAILED). Updates run while acquired or while a locate() waits for its fix.
 */
public abstract class LocationFunctions {
	/**
	 * locate() returns LOCATING, JUST_LOCATED or FAILED; listeners receive LOCATED or FAILED.
	 */
	public enum LOCATION_STATUS implements Event {
		LOCATING, LOCATED, JUST_LOCATED, FAILED
	}

	/** A fix younger than this is answered with JUST_LOCATED. */
	private static final long FRESH_MS = 5 * 60 * 1000;
	private static final long TIMEOUT_MS = 20 * 1000;

	protected final Context context;
	private final ListenerRegistry listeners = new ListenerRegistry();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Number of acquire calls not yet released; release never takes it below zero.
	 */
	private int users;
	private boolean locating;
	/**
	 * True only after startUpdates returned true, and until stopUpdates is called.
	 */
	private boolean running;
	/**
	 * Stays 0 until the first fix, so the freshness test in locate() cannot pass before then.
	 */
	private long lastFixTime;

	private final Runnable timeout = new Runnable() {
		@Override
		public void run() {
			synchronized (LocationFunctions.this) {
				// A fix may have won the race for the lock after this was posted; onLocated has
				// then already cleared locating, so nothing is reported.
				if (!locating) return;
				locating = false;
				update();
			}
			listeners.dispatch(null, LOCATION_STATUS.FAILED);
		}
	};

	protected LocationFunctions(Context context) {
		this.context = context;
	}

	/**
	 * The listener stays registered only while the returned Registration is kept.
	 */
	public Registration register(EventListener listener) {
		return listeners.register(listener);
	}

	/**
	 * JUST_LOCATED: a recent fix is already stored; FAILED: no location source can be used;
	 * LOCATING: the listeners will get LOCATED or FAILED.
	 */
	public synchronized LOCATION_STATUS locate() {
		// A fix 3 minutes old returns JUST_LOCATED without starting anything, and listeners get no
		// event; at 6 minutes old a new locate starts.
		if (lastFixTime > 0 && System.currentTimeMillis() - lastFixTime < FRESH_MS) {
			return LOCATION_STATUS.JUST_LOCATED;
		}
		// A locate() call while another is waiting joins it: no second timeout is posted, and it
		// also returns LOCATING.
		if (!locating) {
			locating = true;
			update();
			// Updates already running because of acquire() count as success here. Only a failed
			// startUpdates gets this far.
			if (!running) {
				locating = false;
				return LOCATION_STATUS.FAILED;
			}
			handler.postDelayed(timeout, TIMEOUT_MS);
		}
		return LOCATION_STATUS.LOCATING;
	}

	public synchronized void acquire() {
		users++;
		update();
	}

	public synchronized void release() {
		// Extra release calls are ignored, so an unmatched release cannot stop updates that
		// another user holds.
		if (users > 0) users--;
		update();
	}

	/**
	 * Updates run while anyone holds acquire() or a locate() waits.
	 */
	private void update() {
		boolean wanted = users > 0 || locating;
		if (wanted && !running) {
			// If startUpdates fails, running stays false and the next update() tries again.
			running = startUpdates();
		} else if (!wanted && running) {
			running = false;
			stopUpdates();
		}
	}

	/**
	 * Called by the subclass, on any thread, with each fix.
	 */
	protected void onLocated(Location location) {
		// Saved on the caller's thread before the lock is taken, so AppPreferences holds the fix
		// before any listener hears of it.
		AppPreferences.saveLocation(context, location);
		synchronized (this) {
			// Every fix refreshes the freshness time, including fixes that arrive while only
			// acquire() keeps updates running.
			lastFixTime = System.currentTimeMillis();
			if (locating) {
				locating = false;
				handler.removeCallbacks(timeout);
				update();
			}
		}
		// Every fix is dispatched as LOCATED, not only the one a locate() waited for.
		listeners.dispatch(location, LOCATION_STATUS.LOCATED);
	}

	/**
	 * Returns false when no location source can be used.
	 */
	protected abstract boolean startUpdates();

	protected abstract void stopUpdates();
}
