package com.g.ralvatia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.example.sampleclient";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sampleclient";
  public static final int VERSION_CODE = 20220718;
  public static final String VERSION_NAME = "2022.07.18";
  public static final String BASE_URL = "https://hubapp.example/app_api/";
  public static final String SERVER_URL = "https://hubapp.example/";
}
