/*
 * Spinner that starts with nothing selected and shows its prompt in the closed view. setAdapter
 * wraps the adapter in a proxy driven by PromptAdapterHandler, which answers getView for negative
 * positions with the prompt text. It then sets the spinner's next and current selected positions
 * to -1 through AdapterView's non-public setters.
 */
package com.bravirel.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.bravirel.commons.utils.AppLogger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DefaultItemSpinner extends Spinner  {
	AppLogger logger = AppLogger.getLogger(DefaultItemSpinner.class);
	public DefaultItemSpinner(Context context) {
		super(context);
	}

	public DefaultItemSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DefaultItemSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The proxy implements only SpinnerAdapter, so every adapter call passes through the handler's
	 * invoke.
	 */
	protected SpinnerAdapter wrapAdapter(SpinnerAdapter adapter) {
		InvocationHandler promptAdapterHandler = new PromptAdapterHandler(this,adapter);
		return (SpinnerAdapter) Proxy.newProxyInstance(adapter
				.getClass().getClassLoader(),
				new Class[]{SpinnerAdapter.class},promptAdapterHandler);
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		super.setAdapter(wrapAdapter(adapter));
		Method method;
		try {
			method = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt", int.class);
			method.setAccessible(true);
			method.invoke(this, -1);
			method = AdapterView.class.getDeclaredMethod("setSelectedPositionInt", int.class);
			method.setAccessible(true);
			method.invoke(this, -1);
		} catch (Exception e) {
			// Reflection failures are only logged, leaving whatever selection super.setAdapter
			// set.
			logger.logException(e);
		}
	}

	
}
