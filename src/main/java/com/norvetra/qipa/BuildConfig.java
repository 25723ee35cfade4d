package com.norvetra.qipa;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("true");
}
