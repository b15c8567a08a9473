// Stand-in for the tagged otto fork: a post reaches every registered @Subscribe method whose tag matches
// and whose single parameter accepts the event; delivery is always on the main thread.
package com.squareup.otto;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Bus {
	static final String UNTAGGED = "";
	private static final Bus def = new Bus();
	private final List<Subscriber> subscribers = new CopyOnWriteArrayList<Subscriber>();

	public static Bus getDef() {
		return def;
	}

	public boolean hasBusMethod(Class<?> clazz) {
		for (Method m : clazz.getMethods()) {
			if (m.isAnnotationPresent(Subscribe.class) && m.getParameterTypes().length == 1) return true;
		}
		return false;
	}

	public void register(Object target) {
		for (Method m : target.getClass().getMethods()) {
			Subscribe s = m.getAnnotation(Subscribe.class);
			if (s != null && m.getParameterTypes().length == 1) subscribers.add(new Subscriber(target, m, s.value()));
		}
	}

	public void unregister(Object target) {
		for (Subscriber s : subscribers) {
			// An object that was never registered is silently ignored here, whereas Square's otto
			// throws IllegalArgumentException.
			if (s.target == target) subscribers.remove(s);
		}
	}

	public void post(Object event) {
		post(event, UNTAGGED);
	}

	public void post(final Object event, final String tag) {
		// Off the main thread, the post is queued to the main looper and the call returns at once,
		// unlike Square's otto, whose default bus throws IllegalStateException here.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					post(event, tag);
				}
			});
			return;
		}
		for (Subscriber s : subscribers) {
			if (s.tags.contains(tag) && s.type.isInstance(event)) s.deliver(event);
		}
	}

	private static class Subscriber {
		final Object target;
		final Method method;
		final List<String> tags;
		final Class<?> type;

		Subscriber(Object target, Method method, String[] tags) {
			this.target = target;
			this.method = method;
			this.tags = Arrays.asList(tags);
			Class<?> t = method.getParameterTypes()[0];
			// a primitive parameter takes its boxed event (boolean <- Boolean)
			this.type = t.isPrimitive() ? Array.get(Array.newInstance(t, 1), 0).getClass() : t;
			method.setAccessible(true);
		}

		void deliver(Object event) {
			try {
				method.invoke(target, event);
			} catch (InvocationTargetException e) {
				throw new RuntimeException("Subscriber " + method + " failed", e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
