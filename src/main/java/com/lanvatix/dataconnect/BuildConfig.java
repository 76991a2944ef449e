package com.lanvatix.dataconnect;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
