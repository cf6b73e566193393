/*
 * Holds shared constants: the separator that joins several position ids into one string, the keys
 * for intent extras, and the database names and version.
 */
package com.symevo.and.landprice;

public class AppConstants {
  public static String SEPARATOR = "#";

  public static String LAND_ITEMS_KEY = "AOBO_LAND_ITEMS";
  public static String AREA_LIST_TITLE_KEY = "AREA_LIST_TITLE";

  public static String DB_NAME = "landPriceData.db";
  public static String BOOKMARK_DB_NAME = "BookmarkDB";
  public static int DB_VERSION = 1;

  public static String LAT_EXTRA_KEY = "landPriceLat";
  public static String LNG_EXTRA_KEY = "landPriceLng";
}
