/*
 * Stores key-value data in one private SharedPreferences file named by FILE_NAME, saving every
 * value as a string: Strings and number or boolean wrappers through String.valueOf, any other
 * object as Gson JSON. Reads turn the string back using the runtime type of the default argument.
 * A lazily built singleton serves the instance methods, while the static methods take a Context
 * and reopen the file themselves. Writes go through SPCompat, which prefers the asynchronous apply
 * and falls back to the blocking commit.
 */
package com.zenvivel.hgame.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.Map;

public class SPUtils {

  public static final String FILE_NAME = "cache";
  private static SPUtils mInstance = null;


  private SPUtils(Context context) {
    // Uses the application context, so the singleton does not hold on to the caller's activity.
    sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
  }

  /**
   * The first call builds the instance from that call's context; later calls return it and ignore
   * their context.
   */
  public static SPUtils getInstance(Context context) {
    if (mInstance == null) {
      mInstance = new SPUtils(context);
    }
    return mInstance;
  }

  /**
   * This is shared by every method, and the static methods that take a context replace it with the
   * file from that context.
   */
  public static SharedPreferences sp;

  /**
   * Everything is written with putString, so put("level", 30) stores the text "30"; reading it
   * back as a number needs a get with a default of the same type.
   */
  public <E> void put(String key, E defaultObject) {
    SharedPreferences.Editor editor = sp.edit();
    if (defaultObject instanceof String || defaultObject instanceof Integer
        || defaultObject instanceof Boolean || defaultObject instanceof Float
        || defaultObject instanceof Long || defaultObject instanceof Double) {
      editor.putString(key, String.valueOf(defaultObject));
    } else {
      editor.putString(key, new Gson().toJson(defaultObject));
    }
    SPCompat.apply(editor);
  }

  public <E> E get(String key, E defaultObject) {
    // The default becomes the fallback text, so get("count", 5) on a missing key reads "5" and
    // returns 5; a null default yields the text "null" and then fails at getClass() below.
    String value = sp.getString(key, String.valueOf(defaultObject));
    if (defaultObject instanceof String) {
      return (E) value;
    } else if (defaultObject instanceof Integer) {
      // Integer.valueOf throws NumberFormatException when the stored text is not a whole number,
      // for example if the key was last written with another type.
      return (E) Integer.valueOf(value);
    } else if (defaultObject instanceof Boolean) {
      // Boolean.valueOf gives false for any text other than "true" in any letter case.
      return (E) Boolean.valueOf(value);
    } else if (defaultObject instanceof Float) {
      return (E) Float.valueOf(value);
    } else if (defaultObject instanceof Long) {
      return (E) Long.valueOf(value);
    } else if (defaultObject instanceof Double) {
      return (E) Double.valueOf(value);
    }
    // Objects are parsed from the key's JSON into the default's runtime class; a missing key hands
    // null to Gson, which returns null, so the default object itself is not returned.
    return (E) new Gson().fromJson(sp.getString(key, null), defaultObject.getClass());
  }

  public static <E> void put(Context context, String key, E defaultObject) {
    sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    if (defaultObject instanceof String || defaultObject instanceof Integer
        || defaultObject instanceof Boolean || defaultObject instanceof Float
        || defaultObject instanceof Long || defaultObject instanceof Double) {
      editor.putString(key, String.valueOf(defaultObject));
    } else {
      editor.putString(key, new Gson().toJson(defaultObject));
    }
    SPCompat.apply(editor);
  }

  public static <E> E get(Context context, String key, E defaultObject) {
    // sp is set from this context, but on first use getInstance then builds the singleton, whose
    // constructor sets sp again from the application context before get reads it.
    sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    // Parsed back to the default's type, as the instance get does.
    return getInstance(context).get(key, defaultObject);
  }

  public static void remove(Context context, String key) {
    sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.remove(key);
    SPCompat.apply(editor);
  }

  public static void clear(Context context) {
    sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.clear();
    SPCompat.apply(editor);
  }

  public static boolean contains(Context context, String key) {
    sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    return sp.contains(key);
  }

  /**
   * Reads whatever file sp last pointed to and throws NullPointerException if neither the
   * constructor nor a context-taking method has run yet.
   */
  public static boolean contains(String key) {
    return sp.contains(key);
  }

  public static Map<String, ?> getAll(Context context) {
    sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    // Entries written by put come back as Strings, never as Integer or other wrappers.
    return sp.getAll();
  }

  private static class SPCompat {

    /**
     * Looked up once when SPCompat is first used, so the reflection runs only once.
     */
    private static final Method S_APPLY_METHOD = findApplyMethod();

    private static Method findApplyMethod() {
      try {
        Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
        return cls.getMethod("apply");
      } catch (NoSuchMethodException unused) {
        // Null when Editor has no apply method, which makes apply below use commit instead.
        return null;
      }
    }

    public static void apply(SharedPreferences.Editor editor) {
      try {
        if (S_APPLY_METHOD != null) {
          S_APPLY_METHOD.invoke(editor);
          return;
        }
      } catch (Exception ignored) {
      }

      // Reached when apply is unavailable or invoking it threw; commit writes synchronously on the
      // calling thread.
      editor.commit();
    }
  }

  /**
   * 保存对象
   */
  public void saveObject(String key, Object obj) {
    // Follows the same path as put, so Strings and wrappers are stored as plain text and anything
    // else as JSON.
    put(key, obj);
  }

  /**
   * 读取对象
   *
   * @return Object
   */
  public <T> T readObject(String key, Class<T> clazz) {
    try {
      // The new instance only tells get which type to parse, so clazz needs an accessible
      // no-argument constructor; any failure here or in parsing is printed and returns null, e.g.
      // readObject(key, Integer.class) always gives null.
      return get(key, clazz.newInstance());
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}
