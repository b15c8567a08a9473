package com.bravirel.commons.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

//动态代理 SpinnerAdapter，位置小于 0 时显示 prompt
 public class PromptAdapterHandler implements InvocationHandler {

  final DefaultItemSpinner spinner;
   //类在DefaultItemSpinner 的 setAdapter 中被使用
    //adapter 为正常的 adapter
    //getViewMethod 为 getView 方法
  protected SpinnerAdapter adapter;
  protected Method getViewMethod;

  // 传入 DefaultItemSpinner 以获得 logger 和 prompt
  protected PromptAdapterHandler(DefaultItemSpinner spinner, SpinnerAdapter adapter) {
    super();
    this.spinner = spinner;
    this.adapter = adapter;
    try {
      // If this lookup fails, getViewMethod stays null and every call is forwarded unchanged.
      this.getViewMethod = SpinnerAdapter.class.getMethod("getView", Integer.TYPE, View.class, ViewGroup.class);
    } catch (Exception ex) {
      spinner.logger.logException(ex);
    }
  }

  /**
   * For a negative position, item 0's view is rebound with the prompt text. It must be a TextView,
   * or the cast throws and invoke logs it.
   */
  protected View getPromptView(int position, View convertView, ViewGroup parent) {
    View dropDownView;

    if (position < 0) {
      dropDownView = (TextView) adapter.getView(0, convertView, parent);
      // force use prompt text
      if (dropDownView != null) {
        TextView promptView = (TextView) dropDownView;
        promptView.setText(spinner.getPrompt());
      }
    } else {
      dropDownView = adapter.getView(position, convertView, parent);
    }

    return dropDownView;
  }
    // 动态代理方法 每次执行代理对象的方法都会被自动转移到 invoke 来执行
    //proxy 为代理对象 method 为被调用的 SpinnerAdapter 方法
  public Object invoke(Object proxy, Method method, Object[] args) {
    // Only getView with a negative position is intercepted; getDropDownView and the rest go to the
    // adapter. Failures are logged and return null, which a method returning a primitive passes to
    // its caller as a NullPointerException.
    Object result = null;
    try {
      if (method.equals(getViewMethod) && ((Integer) args[0]) < 0) {
        result = getPromptView(((Integer) args[0]), (View) args[1], (ViewGroup) args[2]);
      } else {
        result = method.invoke(this.adapter, args);//调用原 adapter 的方法
      }
    } catch (Exception ex) {
      spinner.logger.logException(ex);
    }

    return result;
  }
}
