/*
 * Assigns each data binding variable name a fixed integer ID, from 0 for _all up to 41 for
 * variationList. InnerBrLookup in DataBinderMapperImpl maps the same integers back to these names,
 * so a number here and its entry there must change together.
 */
package com.allevan.android.goevent;

public class BR {
  /**
   * _all is 0, the ID that refers to every bindable variable at once rather than to one named
   * field.
   */
  public static final int _all = 0;

  public static final int orderHistoryDetailItemClickListener = 1;

  public static final int checkboxClickListener = 2;

  public static final int eventList = 3;

  public static final int orderItemList = 4;

  public static final int orderId = 5;

  public static final int vendorDetailItemsList = 6;

  public static final int link = 7;

  public static final int listener = 8;

  public static final int requiredVariation = 9;

  public static final int show = 10;

  public static final int hasSubtitleWrapper = 11;

  public static final int recyclerOrderList = 12;

  public static final int speakerList = 13;

  public static final int cartItemClickListener = 14;

  public static final int vendor = 15;

  public static final int vendorList = 16;

  public static final int friend = 17;

  public static final int model = 18;

  public static final int vendorItemsList = 19;

  public static final int friendList = 20;

  public static final int itemPosition = 21;

  public static final int showLocateButton = 22;

  public static final int order = 23;

  public static final int orderItemsList = 24;

  public static final int receiptOrder = 25;

  public static final int venueListener = 26;

  public static final int receiptButtonClickListener = 27;

  public static final int orderItem = 28;

  public static final int vendorMapButtonClickListener = 29;

  public static final int vendorItem = 30;

  public static final int orderList = 31;

  public static final int vendorClickListener = 32;

  public static final int showList = 33;

  public static final int hasFavoriteButton = 34;

  public static final int vendorItemClickListener = 35;

  public static final int performance = 36;

  public static final int isOrderError = 37;

  public static final int orderClickListener = 38;

  public static final int checkboxTitle = 39;

  public static final int choice = 40;

  /**
   * variationList holds the highest ID, 41. A new variable takes the next unused number, and IDs
   * stay unique so that a lookup by number returns a single name.
   */
  public static final int variationList = 41;
}
