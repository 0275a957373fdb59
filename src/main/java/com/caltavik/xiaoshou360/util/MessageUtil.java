package com.caltavik.xiaoshou360.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caltavik.framework.util.LoggerHelper;
import com.caltavik.xiaoshou360.R;

public final class MessageUtil {
  /**
   * toast显示字符提示的实例
   */
  private static Toast mToast;
  /**
   * toast显示字符提示信息的TextView
   */
  private static TextView mMessage;

  /**
   * 获取一个Toast实例
   *
   * @param context 上下文环境，可通过activity或服务传入
   * @return 返回一个构造好的Toast实例，其gravity = CENTER
   */

  @SuppressLint("ShowToast")
  public static Toast getInstance(Context context) {
    if (mToast != null) {
      return mToast;
    }

    View toastRoot = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);

    mMessage = (TextView) toastRoot.findViewById(R.id.toast_text);

    mToast = new Toast(context);
    mToast.setGravity(Gravity.CENTER, 0, 0);
    mToast.setView(toastRoot);

    return mToast;
  }



  /**
   * 显示字符提示信息
   *
   * @param context  上下文环境，可通过activity或服务传入
   * @param message  显示的字符串
   * @param duration 显示时长
   */
  public static void showToast(Context context, String message, int duration) {
    getInstance(context);
    mMessage.setText(message);
    mToast.setDuration(duration);
    mToast.show();
  }

  /**
   * 显示字符提示信息
   *
   * @param context   上下文环境，可通过activity或服务传入
   * @param messageId 显示的字符串资源ID
   * @param duration  显示时长
   */
  public static void showToast(Context context, int messageId, int duration) {
    getInstance(context);
    mMessage.setText(messageId);
    mToast.setDuration(duration);
    mToast.show();
  }

  /**
   * 显示时间较短的字符提示信息
   *
   * @param context 上下文环境，可通过activity或服务传入
   * @param message 显示的字符串
   */
  public static void showShortToast(Context context, String message) {
    showToast(context, message, Toast.LENGTH_SHORT);
  }

  /**
   *   异常捕获时，显示调试字符提示信息
   * @param context   上下文环境，可通过activity或服务传入
   * @param message  显示的字符串
   */
  public static void showDebugToast(Context context, String message) {
    if (LoggerHelper.getLogAble()) {
      showToast(context, message, Toast.LENGTH_SHORT);
    }

  }

  /**
   * 调试用的dialog提示，目前为空实现
   *
   * @param context    上下文环境，可通过activity或服务传入
   * @param message 可能的问题描述
   */
  public static void showDebugDialog(Context context, String e, String message) {

  }

  /**
   * 显示时间较短的字符提示信息
   *
   * @param context   上下文环境，可通过activity或服务传入
   * @param messageId 显示的字符串资源ID
   */
  public static void showShortToast(Context context, int messageId) {
    showToast(context, messageId, Toast.LENGTH_SHORT);
  }

  /**
   * 显示时间较长的字符提示信息
   *
   * @param context 上下文环境，可通过activity或服务传入
   * @param message 显示的字符串
   */
  public static void showLongToast(Context context, String message) {
    showToast(context, message, Toast.LENGTH_LONG);
  }

  /**
   * 显示时间较长的字符提示信息
   *
   * @param context   上下文环境，可通过activity或服务传入
   * @param messageId 显示的字符串资源ID
   */
  public static void showLongToast(Context context, int messageId) {
    showToast(context, messageId, Toast.LENGTH_LONG);
  }

}
