/*
 * Extends Intent and overrides its read methods (the getters plus hasExtra) so that an Exception
 * from the platform call becomes a fixed fallback. Text getters fall back to "", objects, arrays
 * and lists to null, numbers to 0 and booleans to false. Constructors and writers such as putExtra
 * keep Intent's own behavior, so only reads are guarded. Only Exception is caught, so Errors such
 * as OutOfMemoryError still propagate to the caller.
 */
package com.vivo.base.player.base.mvvm.single.safebean;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 安全的Intent类，读取时的异常全部被捕获并返回默认值
 */
public class SafeIntent extends Intent {

  public SafeIntent() {
  }

  /**
   * A null source is replaced by a new empty Intent, so the copy constructor never receives null
   * and callers can wrap whatever getIntent returned.
   */
  public SafeIntent(Intent o) {
    super(o == null ? new Intent() : o);
  }

  public SafeIntent(String action) {
    super(action);
  }

  public SafeIntent(String action, Uri uri) {
    super(action, uri);
  }

  public SafeIntent(Context packageContext, Class<?> cls) {
    super(packageContext, cls);
  }

  public SafeIntent(String action, Uri uri, Context packageContext, Class<?> cls) {
    super(action, uri, packageContext, cls);
  }

  @Override
  public String getAction() {
    // Text getters like this one return "" only when the platform call throws. When no action was
    // set, super still returns null, so callers must handle both null and "".
    try {
      return super.getAction();
    } catch (Exception e) {
      return "";
    }
  }

  @Override
  public boolean[] getBooleanArrayExtra(String name) {
    try {
      return super.getBooleanArrayExtra(name);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Like every primitive getter here, the catch returns a fixed false or 0 rather than
   * defaultValue. For example, getBooleanExtra("k", true) gives true when k is absent but false
   * when the read throws.
   */
  @Override
  public boolean getBooleanExtra(String name, boolean defaultValue) {
    try {
      return super.getBooleanExtra(name, defaultValue);
    } catch (Exception e) {
      return false;
    }
  }

  @Override
  public Bundle getBundleExtra(String name) {
    try {
      return super.getBundleExtra(name);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public byte[] getByteArrayExtra(String name) {
    try {
      return super.getByteArrayExtra(name);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public byte getByteExtra(String name, byte defaultValue) {
    try {
      return super.getByteExtra(name, defaultValue);
    } catch (Exception e) {
      return 0;
    }
  }

  @Override
  public char[] getCharArrayExtra(String name) {
    try {
      return super.getCharArrayExtra(name);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public char getCharExtra(String name, char defaultValue) {
    try {
      return super.getCharExtra(name, defaultValue);
    } catch (Exception e) {
      return 0;
    }
  }

  @Override
  public CharSequence[] getCharSequenceArrayExtra(String name) {
    try {
      return super.getCharSequenceArrayExtra(name);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public ArrayList<CharSequence> getCharSequenceArrayListExtra(String name) {
    try {
      return super.getCharSequenceArrayListExtra(name);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public CharSequence getCharSequenceExtra(String name) {
    try {
      return super.getCharSequenceExtra(name);
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Returns null on failure, the same result as an Intent that carries no data URI.
   */
  @Override
  public Uri getData() {
    try {
      return super.getData();
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public String getDataString() {
    try {
      return super.getDataString();
    } catch (Exception e) {
      return "";
    }
  }

  @Override
  public double[] getDoubleArrayExtra(String name) {
    try {
      return super.getDoubleArrayExtra(name);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public double getDoubleExtra(String name, double defaultValue) {
    try {
      return super.getDoubleExtra(name, defaultValue);
    } catch (Exception e) {
      return 0;
    }
  }

  /**
   * Extras are unpacked from their parcel on first access, so a stored value whose class cannot be
   * loaded can make this or any single-key getter throw. Here that yields null, which looks the
   * same as an Intent with no extras.
   */
  @Override
  public Bundle getExtras() {
    try {
      return super.getExtras();
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Returns 0 on failure, the same as an Intent with no flags set.
   */
  @Override
  public int getFlags() {
    try {
      return super.getFlags();
    } catch (Exception e) {
      return 0;
    }
  }

  @Override
  public float[] getFloatArrayExtra(String name) {
    try {
      return super.getFloatArrayExtra(name);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public float getFloatExtra(String name, float defaultValue) {
    try {
      return super.getFloatExtra(name, defaultValue);
    } catch (Exception e) {
      return 0;
    }
  }

  @Override
  public String getIdentifier() {
    try {
      return super.getIdentifier();
    } catch (Exception e) {
      return "";
    }
  }

  @Override
  public int[] getIntArrayExtra(String name) {
    try {
      return super.getIntArrayExtra(name);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public int getIntExtra(String name, int defaultValue) {
    try {
      return super.getIntExtra(name, defaultValue);
    } catch (Exception e) {
      return 0;
    }
  }

  @Override
  public ArrayList<Integer> getIntegerArrayListExtra(String name) {
    try {
      return super.getIntegerArrayListExtra(name);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public long[] getLongArrayExtra(String name) {
    try {
      return super.getLongArrayExtra(name);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public long getLongExtra(String name, long defaultValue) {
    try {
      return super.getLongExtra(name, defaultValue);
    } catch (Exception e) {
      return 0;
    }
  }

  @Override
  public Parcelable[] getParcelableArrayExtra(String name) {
    try {
      return super.getParcelableArrayExtra(name);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(String name) {
    try {
      return super.getParcelableArrayListExtra(name);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * T is erased, so a value of the wrong Parcelable type is not caught here. The
   * ClassCastException happens at the caller's assignment, outside this try.
   */
  @Override
  public <T extends Parcelable> T getParcelableExtra(String name) {
    try {
      return super.getParcelableExtra(name);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public String getScheme() {
    try {
      return super.getScheme();
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Any exception while reading the value yields null, the same result as a missing key.
   */
  @Override
  public Serializable getSerializableExtra(String name) {
    try {
      return super.getSerializableExtra(name);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public short[] getShortArrayExtra(String name) {
    try {
      return super.getShortArrayExtra(name);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public short getShortExtra(String name, short defaultValue) {
    try {
      return super.getShortExtra(name, defaultValue);
    } catch (Exception e) {
      return 0;
    }
  }

  @Override
  public String[] getStringArrayExtra(String name) {
    try {
      return super.getStringArrayExtra(name);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public ArrayList<String> getStringArrayListExtra(String name) {
    try {
      return super.getStringArrayListExtra(name);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * A missing key still yields null from super. "" appears only when the read throws, so an empty
   * result may mean an unreadable extra rather than an empty string.
   */
  @Override
  public String getStringExtra(String name) {
    try {
      return super.getStringExtra(name);
    } catch (Exception e) {
      return "";
    }
  }

  @Override
  public String getType() {
    try {
      return super.getType();
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * A lookup that throws is reported as no such extra.
   */
  @Override
  public boolean hasExtra(String name) {
    try {
      return super.hasExtra(name);
    } catch (Exception e) {
      return false;
    }
  }


}
