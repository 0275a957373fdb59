/*
 * Wraps one SharedPreferences file, named after the app's package, as a client cache. Plain
 * strings go through saveVal and getVal. Objects are stored either as Base64 text of Java
 * serialization (saveObject/getObject with two arguments) or as JSON through GsonUtil (the
 * overloads that take a Class). The two formats do not mix: a key must be read with the getObject
 * overload that matches the saveObject that wrote it.
 */
package com.caltavik.xiaoshou360.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltavik.framework.util.GsonUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.codec.binary.Base64;

/**
 * 
 * 	客户端缓存类
 */
public class Store {
	
public static final String APPNAME="appname";
	
	public static final String APPVERSION="";//根据配置修改
	public static final String ENTERPISE_URL="";//根据配置修改
	public static final String BASE_URL="base_url";
	public static final String FIRST_COME="first_come_1";
    public static final String USER_NAME="user_name";//用户名
    public static final String PASSW="passw";//密码
    public static final String LOGIN_FLG="login_flg";//登陆的标志
    public static final String INDEX_MODULE="index_module";
    public static final String CORPORATE_ACCOUNT="corporate_account";
    public static final String LOGIN_PWD="YES";
    public static final String PROCESS_EXIT="NO";
	public static final String USER_INFO="user_info";
	
	 /**
	  * Every caller in the app gets the same file, because its name comes from the application's
	  * package name and not from the caller.
	  */
	 public static SharedPreferences getBaseShared(Context context) {
			String packageName=context.getApplicationContext().getPackageName();		
			return context.getSharedPreferences(packageName,
					Context.MODE_MULTI_PROCESS);
	}
	 public synchronized static void saveVal(Context context, String key,
				String value) {
			SharedPreferences sp = getBaseShared(context);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString(key, value);
			// commit writes before returning. Its boolean result is not passed back, so callers of
			// saveVal cannot tell whether the write succeeded.
			edit.commit();
		}

	/**
	 * Stores Java-serialized bytes as Base64 text. Null input returns false and leaves the key as
	 * it was. If serialization fails nothing is put and it returns false.
	 */
	public synchronized static boolean saveObject(Context context, String key,
			Object ser) throws IOException {
		if (ser == null) {
			return false;
		}
		SharedPreferences sp = getBaseShared(context);
		SharedPreferences.Editor edit = sp.edit();
		ObjectOutputStream oos = null;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(ser);
			// 将object对象转换成string，存入sp
			String serStr = new String(Base64.encodeBase64(baos.toByteArray()));
			edit.putString(key, serStr);
		} catch (Exception e) {
			return false;
		} finally {
			if (oos != null) {
				oos.close();
			}
			if (baos != null) {
				baos.close();
			}
		}
		// The commit result is returned only after the finally block has closed both streams.
		// Closing can throw IOException, which is why the method declares it.
		return edit.commit();
	}

	public static Object getObject(Context context, String key)
			throws IOException {
		SharedPreferences sp = getBaseShared(context);

		Object obj = null;
		// A missing key gives the empty string. That decodes to zero bytes, and the
		// ObjectInputStream constructor then fails to read a stream header, so the result is null.
		String serStr = sp.getString(key, "");
		try {
			// 将string转成byte数据
			byte[] base64 = Base64.decodeBase64(serStr.getBytes());
			ByteArrayInputStream bais = new ByteArrayInputStream(base64);
			ObjectInputStream ois = new ObjectInputStream(bais);
			obj = ois.readObject();
		} catch (Exception e) {
			obj = null;
		}

		return obj;
	}

	public synchronized static String getVal(Context context, String key) {
		return getBaseShared(context).getString(key, "");
	}
	
	/**
	 * 保存对象，转换为JSON字符串存储
	 */
	public synchronized static boolean saveObject(Context context, String key, Object ser,Class cls) throws IOException {
		if(ser==null)
			return false;
		// Returns true once the value is handed to saveVal. The outcome of the commit is not
		// checked.
		saveVal(context, key, GsonUtil.getGson().toJson(ser,cls));
		return true;
	}
	
	public static Object getObject(Context context, String key,Class cls) throws IOException,
			ClassNotFoundException {
		// A missing key gives the empty string, and that empty string is what gets passed to the
		// JSON parser.
		String str = getVal(context,key);
		return GsonUtil.getGson().fromJson(str,cls);
	}
}
