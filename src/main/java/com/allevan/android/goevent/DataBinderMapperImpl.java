/*
 * Resolves a layout resource ID and its inflated root view into the matching binding class, and
 * maps tag strings and BR field IDs back to their names. A static SparseIntArray first turns each
 * R.layout value into a local code from 1 to 35. getDataBinder then switches on that code and
 * checks the root view's tag against the one accepted tag string before it constructs the binding.
 * getLayoutId runs the other way, from tag string to R.layout value, and convertBrIdToString turns
 * a BR integer into its field name. All lookup tables are static and are filled once in static
 * initializers, so instances hold no state of their own.
 */
package com.allevan.android.goevent;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.databinding.ArtistDetailsViewBindingImpl;
import com.allevan.android.goevent.databinding.CheckboxBindingImpl;
import com.allevan.android.goevent.databinding.ChoiceViewBindingImpl;
import com.allevan.android.goevent.databinding.DetailFriendItemBindingImpl;
import com.allevan.android.goevent.databinding.DetailsArtistEventsItemBindingImpl;
import com.allevan.android.goevent.databinding.DetailsEventSpeakersItemBindingImpl;
import com.allevan.android.goevent.databinding.DetailsLinkItemBindingImpl;
import com.allevan.android.goevent.databinding.DetailsLinkItemViewBindingImpl;
import com.allevan.android.goevent.databinding.DetailsRateListItemBindingImpl;
import com.allevan.android.goevent.databinding.DetailsShowItemBindingImpl;
import com.allevan.android.goevent.databinding.DetailsShowTagBindingImpl;
import com.allevan.android.goevent.databinding.DetailsTagItemBindingImpl;
import com.allevan.android.goevent.databinding.DetailsVenueShowItemBindingImpl;
import com.allevan.android.goevent.databinding.EventDetailsViewBindingImpl;
import com.allevan.android.goevent.databinding.GoListviewCellSubtitleBindingImpl;
import com.allevan.android.goevent.databinding.OrderingCartLayoutBindingImpl;
import com.allevan.android.goevent.databinding.OrderingConfirmationFailureViewBindingImpl;
import com.allevan.android.goevent.databinding.OrderingConfirmationSuccessViewBindingImpl;
import com.allevan.android.goevent.databinding.OrderingItemCellBindingImpl;
import com.allevan.android.goevent.databinding.OrderingItemDetailViewBindingImpl;
import com.allevan.android.goevent.databinding.OrderingLandingViewBindingImpl;
import com.allevan.android.goevent.databinding.OrderingOrderCartItemCellBindingImpl;
import com.allevan.android.goevent.databinding.OrderingOrderDetailLayoutBindingImpl;
import com.allevan.android.goevent.databinding.OrderingOrderFooterLayoutBindingImpl;
import com.allevan.android.goevent.databinding.OrderingOrderHistoryCellBindingImpl;
import com.allevan.android.goevent.databinding.OrderingOrderHistoryDetailItemCellBindingImpl;
import com.allevan.android.goevent.databinding.OrderingOrderHistoryLayoutBindingImpl;
import com.allevan.android.goevent.databinding.OrderingOrderItemBindingImpl;
import com.allevan.android.goevent.databinding.OrderingOrderItemsViewBindingImpl;
import com.allevan.android.goevent.databinding.OrderingOrderViewBindingImpl;
import com.allevan.android.goevent.databinding.OrderingVendorCellBindingImpl;
import com.allevan.android.goevent.databinding.OrderingVendorItemsViewBindingImpl;
import com.allevan.android.goevent.databinding.OrderingVendorViewBindingImpl;
import com.allevan.android.goevent.databinding.ReceiptLayoutBindingImpl;
import com.allevan.android.goevent.databinding.VenueDetailsViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the data binding library's DataBinderMapper and overrides its lookup methods. It has no
 * instance fields, only static tables, so any number of instances behave identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout codes run from 1 to 35 in alphabetical order of layout name. Code 0 is left
   * unused because SparseIntArray.get returns 0 for an absent key, and getDataBinder treats 0 as a
   * layout this mapper does not know.
   */
  private static final int LAYOUT_ARTISTDETAILSVIEW = 1;

  private static final int LAYOUT_CHECKBOX = 2;

  private static final int LAYOUT_CHOICEVIEW = 3;

  private static final int LAYOUT_DETAILFRIENDITEM = 4;

  private static final int LAYOUT_DETAILSARTISTEVENTSITEM = 5;

  private static final int LAYOUT_DETAILSEVENTSPEAKERSITEM = 6;

  private static final int LAYOUT_DETAILSLINKITEM = 7;

  private static final int LAYOUT_DETAILSLINKITEMVIEW = 8;

  private static final int LAYOUT_DETAILSRATELISTITEM = 9;

  private static final int LAYOUT_DETAILSSHOWITEM = 10;

  private static final int LAYOUT_DETAILSSHOWTAG = 11;

  private static final int LAYOUT_DETAILSTAGITEM = 12;

  private static final int LAYOUT_DETAILSVENUESHOWITEM = 13;

  private static final int LAYOUT_EVENTDETAILSVIEW = 14;

  private static final int LAYOUT_GOLISTVIEWCELLSUBTITLE = 15;

  private static final int LAYOUT_ORDERINGCARTLAYOUT = 16;

  private static final int LAYOUT_ORDERINGCONFIRMATIONFAILUREVIEW = 17;

  private static final int LAYOUT_ORDERINGCONFIRMATIONSUCCESSVIEW = 18;

  private static final int LAYOUT_ORDERINGITEMCELL = 19;

  private static final int LAYOUT_ORDERINGITEMDETAILVIEW = 20;

  private static final int LAYOUT_ORDERINGLANDINGVIEW = 21;

  private static final int LAYOUT_ORDERINGORDERCARTITEMCELL = 22;

  private static final int LAYOUT_ORDERINGORDERDETAILLAYOUT = 23;

  private static final int LAYOUT_ORDERINGORDERFOOTERLAYOUT = 24;

  private static final int LAYOUT_ORDERINGORDERHISTORYCELL = 25;

  private static final int LAYOUT_ORDERINGORDERHISTORYDETAILITEMCELL = 26;

  private static final int LAYOUT_ORDERINGORDERHISTORYLAYOUT = 27;

  private static final int LAYOUT_ORDERINGORDERITEM = 28;

  private static final int LAYOUT_ORDERINGORDERITEMSVIEW = 29;

  private static final int LAYOUT_ORDERINGORDERVIEW = 30;

  private static final int LAYOUT_ORDERINGVENDORCELL = 31;

  private static final int LAYOUT_ORDERINGVENDORITEMSVIEW = 32;

  private static final int LAYOUT_ORDERINGVENDORVIEW = 33;

  private static final int LAYOUT_RECEIPTLAYOUT = 34;

  /**
   * LAYOUT_VENUEDETAILSVIEW is 35, the highest code, which matches the 35 entries in sLayoutIdMap
   * and the 35 switch cases in getDataBinder.
   */
  private static final int LAYOUT_VENUEDETAILSVIEW = 35;

  /**
   * Keyed by R.layout value and valued by the local codes above, with its size set for the 35
   * entries put in the static block. Adding a layout needs a new constant, a put here, a case in
   * getDataBinder and a tag entry in InnerLayoutIdLookup; if any of these is left out, one of the
   * lookups misses the layout.
   */
  private static final SparseIntArray sLayoutIdMap = new SparseIntArray(35);

  static {
    // Each put pairs one layout resource with its local code. A layout repeated here would lose
    // its earlier code, because SparseIntArray keeps only one value per key.
    sLayoutIdMap.put(R.layout.artist_details_view, LAYOUT_ARTISTDETAILSVIEW);
    sLayoutIdMap.put(R.layout.checkbox, LAYOUT_CHECKBOX);
    sLayoutIdMap.put(R.layout.choice_view, LAYOUT_CHOICEVIEW);
    sLayoutIdMap.put(R.layout.detail_friend_item, LAYOUT_DETAILFRIENDITEM);
    sLayoutIdMap.put(R.layout.details_artist_events_item, LAYOUT_DETAILSARTISTEVENTSITEM);
    sLayoutIdMap.put(R.layout.details_event_speakers_item, LAYOUT_DETAILSEVENTSPEAKERSITEM);
    sLayoutIdMap.put(R.layout.details_link_item, LAYOUT_DETAILSLINKITEM);
    sLayoutIdMap.put(R.layout.details_link_item_view, LAYOUT_DETAILSLINKITEMVIEW);
    sLayoutIdMap.put(R.layout.details_rate_list_item, LAYOUT_DETAILSRATELISTITEM);
    sLayoutIdMap.put(R.layout.details_show_item, LAYOUT_DETAILSSHOWITEM);
    sLayoutIdMap.put(R.layout.details_show_tag, LAYOUT_DETAILSSHOWTAG);
    sLayoutIdMap.put(R.layout.details_tag_item, LAYOUT_DETAILSTAGITEM);
    sLayoutIdMap.put(R.layout.details_venue_show_item, LAYOUT_DETAILSVENUESHOWITEM);
    sLayoutIdMap.put(R.layout.event_details_view, LAYOUT_EVENTDETAILSVIEW);
    sLayoutIdMap.put(R.layout.go_listview_cell_subtitle, LAYOUT_GOLISTVIEWCELLSUBTITLE);
    sLayoutIdMap.put(R.layout.ordering_cart_layout, LAYOUT_ORDERINGCARTLAYOUT);
    sLayoutIdMap.put(R.layout.ordering_confirmation_failure_view, LAYOUT_ORDERINGCONFIRMATIONFAILUREVIEW);
    sLayoutIdMap.put(R.layout.ordering_confirmation_success_view, LAYOUT_ORDERINGCONFIRMATIONSUCCESSVIEW);
    sLayoutIdMap.put(R.layout.ordering_item_cell, LAYOUT_ORDERINGITEMCELL);
    sLayoutIdMap.put(R.layout.ordering_item_detail_view, LAYOUT_ORDERINGITEMDETAILVIEW);
    sLayoutIdMap.put(R.layout.ordering_landing_view, LAYOUT_ORDERINGLANDINGVIEW);
    sLayoutIdMap.put(R.layout.ordering_order_cart_item_cell, LAYOUT_ORDERINGORDERCARTITEMCELL);
    sLayoutIdMap.put(R.layout.ordering_order_detail_layout, LAYOUT_ORDERINGORDERDETAILLAYOUT);
    sLayoutIdMap.put(R.layout.ordering_order_footer_layout, LAYOUT_ORDERINGORDERFOOTERLAYOUT);
    sLayoutIdMap.put(R.layout.ordering_order_history_cell, LAYOUT_ORDERINGORDERHISTORYCELL);
    sLayoutIdMap.put(R.layout.ordering_order_history_detail_item_cell, LAYOUT_ORDERINGORDERHISTORYDETAILITEMCELL);
    sLayoutIdMap.put(R.layout.ordering_order_history_layout, LAYOUT_ORDERINGORDERHISTORYLAYOUT);
    sLayoutIdMap.put(R.layout.ordering_order_item, LAYOUT_ORDERINGORDERITEM);
    sLayoutIdMap.put(R.layout.ordering_order_items_view, LAYOUT_ORDERINGORDERITEMSVIEW);
    sLayoutIdMap.put(R.layout.ordering_order_view, LAYOUT_ORDERINGORDERVIEW);
    sLayoutIdMap.put(R.layout.ordering_vendor_cell, LAYOUT_ORDERINGVENDORCELL);
    sLayoutIdMap.put(R.layout.ordering_vendor_items_view, LAYOUT_ORDERINGVENDORITEMSVIEW);
    sLayoutIdMap.put(R.layout.ordering_vendor_view, LAYOUT_ORDERINGVENDORVIEW);
    sLayoutIdMap.put(R.layout.receipt_layout, LAYOUT_RECEIPTLAYOUT);
    // This is the last of the 35 entries, paired with LAYOUT_VENUEDETAILSVIEW, the highest local
    // code.
    sLayoutIdMap.put(R.layout.venue_details_view, LAYOUT_VENUEDETAILSVIEW);
  }

  /**
   * Builds the binding for a single root view, using the case whose local code matches layoutId.
   * For example, R.layout.checkbox maps to 2, and a root tagged layout/checkbox_0 then yields a
   * CheckboxBindingImpl. An unknown layoutId returns null, a null tag throws RuntimeException, and
   * a known layout with any other tag throws IllegalArgumentException naming the layout and the
   * tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Translates the app-wide resource ID into the compact 1 to 35 code that the switch uses. A
    // layout not registered in sLayoutIdMap comes back as 0.
    int localizedLayoutId = sLayoutIdMap.get(layoutId);
    // Only known layouts go on to the tag check. With a code of 0 the method skips the view
    // entirely and falls through to return null, so an unrelated view's tag is never read.
    if(localizedLayoutId > 0) {
      // The root's tag is the only thing checked to confirm that the view was inflated from the
      // layout named by layoutId.
      final Object tag = view.getTag();
      // A missing tag is rejected before the switch. This is why no case below needs its own null
      // check before comparing.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, compared with equals, so a tag that differs in
      // case or suffix is refused.
      switch(localizedLayoutId) {
        case  LAYOUT_ARTISTDETAILSVIEW: {
          // The literal is the receiver of equals, so this comparison cannot throw even though tag
          // is an Object of unknown type. A tag that is not a String simply fails to match.
          if ("layout/artist_details_view_0".equals(tag)) {
            return new ArtistDetailsViewBindingImpl(component, view);
          }
          // Throwing here, instead of returning null, separates a known layout with the wrong root
          // tag from a layout this mapper does not handle at all.
          throw new IllegalArgumentException("The tag for artist_details_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKBOX: {
          if ("layout/checkbox_0".equals(tag)) {
            // component is passed to the binding unchanged, so each binding gets whatever
            // DataBindingComponent the caller supplied.
            return new CheckboxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for checkbox is invalid. Received: " + tag);
        }
        case  LAYOUT_CHOICEVIEW: {
          if ("layout/choice_view_0".equals(tag)) {
            return new ChoiceViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for choice_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILFRIENDITEM: {
          if ("layout/detail_friend_item_0".equals(tag)) {
            return new DetailFriendItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_friend_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILSARTISTEVENTSITEM: {
          if ("layout/details_artist_events_item_0".equals(tag)) {
            return new DetailsArtistEventsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for details_artist_events_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILSEVENTSPEAKERSITEM: {
          if ("layout/details_event_speakers_item_0".equals(tag)) {
            return new DetailsEventSpeakersItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for details_event_speakers_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILSLINKITEM: {
          if ("layout/details_link_item_0".equals(tag)) {
            return new DetailsLinkItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for details_link_item is invalid. Received: " + tag);
        }
        // details_link_item and details_link_item_view are separate entries with separate codes.
        // Because equals needs an exact match, a details_link_item_view root never satisfies the
        // details_link_item case, even though one name begins with the other.
        case  LAYOUT_DETAILSLINKITEMVIEW: {
          if ("layout/details_link_item_view_0".equals(tag)) {
            return new DetailsLinkItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for details_link_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILSRATELISTITEM: {
          if ("layout/details_rate_list_item_0".equals(tag)) {
            return new DetailsRateListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for details_rate_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILSSHOWITEM: {
          if ("layout/details_show_item_0".equals(tag)) {
            return new DetailsShowItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for details_show_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILSSHOWTAG: {
          if ("layout/details_show_tag_0".equals(tag)) {
            return new DetailsShowTagBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for details_show_tag is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILSTAGITEM: {
          if ("layout/details_tag_item_0".equals(tag)) {
            return new DetailsTagItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for details_tag_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILSVENUESHOWITEM: {
          if ("layout/details_venue_show_item_0".equals(tag)) {
            return new DetailsVenueShowItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for details_venue_show_item is invalid. Received: " + tag);
        }
        case  LAYOUT_EVENTDETAILSVIEW: {
          if ("layout/event_details_view_0".equals(tag)) {
            return new EventDetailsViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for event_details_view is invalid. Received: " + tag);
        }
        case  LAYOUT_GOLISTVIEWCELLSUBTITLE: {
          if ("layout/go_listview_cell_subtitle_0".equals(tag)) {
            return new GoListviewCellSubtitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for go_listview_cell_subtitle is invalid. Received: " + tag);
        }
        // The ordering_* cases from here through LAYOUT_ORDERINGVENDORVIEW follow the same one-tag
        // rule. Each constructs its binding directly from component and view, with no further
        // checks.
        case  LAYOUT_ORDERINGCARTLAYOUT: {
          if ("layout/ordering_cart_layout_0".equals(tag)) {
            return new OrderingCartLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ordering_cart_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERINGCONFIRMATIONFAILUREVIEW: {
          if ("layout/ordering_confirmation_failure_view_0".equals(tag)) {
            return new OrderingConfirmationFailureViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ordering_confirmation_failure_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERINGCONFIRMATIONSUCCESSVIEW: {
          if ("layout/ordering_confirmation_success_view_0".equals(tag)) {
            return new OrderingConfirmationSuccessViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ordering_confirmation_success_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERINGITEMCELL: {
          if ("layout/ordering_item_cell_0".equals(tag)) {
            return new OrderingItemCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ordering_item_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERINGITEMDETAILVIEW: {
          if ("layout/ordering_item_detail_view_0".equals(tag)) {
            return new OrderingItemDetailViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ordering_item_detail_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERINGLANDINGVIEW: {
          if ("layout/ordering_landing_view_0".equals(tag)) {
            return new OrderingLandingViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ordering_landing_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERINGORDERCARTITEMCELL: {
          if ("layout/ordering_order_cart_item_cell_0".equals(tag)) {
            return new OrderingOrderCartItemCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ordering_order_cart_item_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERINGORDERDETAILLAYOUT: {
          if ("layout/ordering_order_detail_layout_0".equals(tag)) {
            return new OrderingOrderDetailLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ordering_order_detail_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERINGORDERFOOTERLAYOUT: {
          if ("layout/ordering_order_footer_layout_0".equals(tag)) {
            return new OrderingOrderFooterLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ordering_order_footer_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERINGORDERHISTORYCELL: {
          if ("layout/ordering_order_history_cell_0".equals(tag)) {
            return new OrderingOrderHistoryCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ordering_order_history_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERINGORDERHISTORYDETAILITEMCELL: {
          if ("layout/ordering_order_history_detail_item_cell_0".equals(tag)) {
            return new OrderingOrderHistoryDetailItemCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ordering_order_history_detail_item_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERINGORDERHISTORYLAYOUT: {
          if ("layout/ordering_order_history_layout_0".equals(tag)) {
            return new OrderingOrderHistoryLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ordering_order_history_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERINGORDERITEM: {
          if ("layout/ordering_order_item_0".equals(tag)) {
            return new OrderingOrderItemBindingImpl(component, view);
          }
          // Suppose a root is tagged layout/ordering_order_items_view_0 but layoutId is
          // R.layout.ordering_order_item. The call reaches this case and throws, because the tag
          // names a different layout from the one requested.
          throw new IllegalArgumentException("The tag for ordering_order_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERINGORDERITEMSVIEW: {
          if ("layout/ordering_order_items_view_0".equals(tag)) {
            return new OrderingOrderItemsViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ordering_order_items_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERINGORDERVIEW: {
          if ("layout/ordering_order_view_0".equals(tag)) {
            return new OrderingOrderViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ordering_order_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERINGVENDORCELL: {
          if ("layout/ordering_vendor_cell_0".equals(tag)) {
            return new OrderingVendorCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ordering_vendor_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERINGVENDORITEMSVIEW: {
          if ("layout/ordering_vendor_items_view_0".equals(tag)) {
            return new OrderingVendorItemsViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ordering_vendor_items_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERINGVENDORVIEW: {
          if ("layout/ordering_vendor_view_0".equals(tag)) {
            return new OrderingVendorViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ordering_vendor_view is invalid. Received: " + tag);
        }
        case  LAYOUT_RECEIPTLAYOUT: {
          if ("layout/receipt_layout_0".equals(tag)) {
            return new ReceiptLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for receipt_layout is invalid. Received: " + tag);
        }
        // This is the last case, code 35. The switch has no default, so a code that is present in
        // sLayoutIdMap but has no case would fall through to the null return below.
        case  LAYOUT_VENUEDETAILSVIEW: {
          if ("layout/venue_details_view_0".equals(tag)) {
            return new VenueDetailsViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for venue_details_view is invalid. Received: " + tag);
        }
      }
    }
    // Every one of the 35 codes has a case that either returns or throws, so control reaches this
    // line only when layoutId was not in sLayoutIdMap.
    return null;
  }

  /**
   * Variant for a layout whose inflation yields several root views. Only the first view's tag is
   * read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view method: 0 means the layout is not registered.
    int localizedLayoutId = sLayoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] supplies the tag. The remaining views in the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so for any registered layout with a non-null tag, control leaves
      // it and the method returns null. No layout in this mapper is bound through the multi-view
      // path.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Maps a root-view tag string back to its R.layout value, the reverse of the tag checks in
   * getDataBinder. For example, layout/receipt_layout_0 gives R.layout.receipt_layout.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the HashMap is touched.
    if (tag == null) {
      return 0;
    }
    // InnerLayoutIdLookup is a nested class, so its table is filled the first time this line uses
    // it, not when DataBinderMapperImpl itself loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A tag absent from the table also yields 0. Callers therefore get 0 for both a null tag and
    // an unknown tag and cannot tell the two apart.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the BR field name for a BR integer, using the same numbering as the BR class
   * constants. For example, 25 gives receiptOrder.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a key with no entry, so an ID outside 0 to 41 comes back as
    // null instead of throwing. Like InnerLayoutIdLookup, InnerBrLookup is filled the first time
    // it is used here.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a fresh list on each call. The list holds one new instance of the library's
   * baseAdapters DataBinderMapperImpl, declared as this mapper's dependency.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The class name is fully qualified because that class has the same simple name,
    // DataBinderMapperImpl, as this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the 35 tag strings that getDataBinder accepts, each paired with its R.layout value.
   * Every key here must stay identical to the literal in the matching switch case; otherwise
   * getLayoutId and getDataBinder disagree about which tag belongs to which layout.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The initial capacity equals the number of entries put below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(35);

    static {
      // Keys have the form layout/ followed by the layout name and _0, the same form the switch
      // cases compare against.
      sKeys.put("layout/artist_details_view_0", R.layout.artist_details_view);
      sKeys.put("layout/checkbox_0", R.layout.checkbox);
      sKeys.put("layout/choice_view_0", R.layout.choice_view);
      sKeys.put("layout/detail_friend_item_0", R.layout.detail_friend_item);
      sKeys.put("layout/details_artist_events_item_0", R.layout.details_artist_events_item);
      sKeys.put("layout/details_event_speakers_item_0", R.layout.details_event_speakers_item);
      sKeys.put("layout/details_link_item_0", R.layout.details_link_item);
      sKeys.put("layout/details_link_item_view_0", R.layout.details_link_item_view);
      sKeys.put("layout/details_rate_list_item_0", R.layout.details_rate_list_item);
      sKeys.put("layout/details_show_item_0", R.layout.details_show_item);
      sKeys.put("layout/details_show_tag_0", R.layout.details_show_tag);
      sKeys.put("layout/details_tag_item_0", R.layout.details_tag_item);
      sKeys.put("layout/details_venue_show_item_0", R.layout.details_venue_show_item);
      sKeys.put("layout/event_details_view_0", R.layout.event_details_view);
      sKeys.put("layout/go_listview_cell_subtitle_0", R.layout.go_listview_cell_subtitle);
      sKeys.put("layout/ordering_cart_layout_0", R.layout.ordering_cart_layout);
      sKeys.put("layout/ordering_confirmation_failure_view_0", R.layout.ordering_confirmation_failure_view);
      sKeys.put("layout/ordering_confirmation_success_view_0", R.layout.ordering_confirmation_success_view);
      sKeys.put("layout/ordering_item_cell_0", R.layout.ordering_item_cell);
      sKeys.put("layout/ordering_item_detail_view_0", R.layout.ordering_item_detail_view);
      sKeys.put("layout/ordering_landing_view_0", R.layout.ordering_landing_view);
      sKeys.put("layout/ordering_order_cart_item_cell_0", R.layout.ordering_order_cart_item_cell);
      sKeys.put("layout/ordering_order_detail_layout_0", R.layout.ordering_order_detail_layout);
      sKeys.put("layout/ordering_order_footer_layout_0", R.layout.ordering_order_footer_layout);
      sKeys.put("layout/ordering_order_history_cell_0", R.layout.ordering_order_history_cell);
      sKeys.put("layout/ordering_order_history_detail_item_cell_0", R.layout.ordering_order_history_detail_item_cell);
      sKeys.put("layout/ordering_order_history_layout_0", R.layout.ordering_order_history_layout);
      sKeys.put("layout/ordering_order_item_0", R.layout.ordering_order_item);
      sKeys.put("layout/ordering_order_items_view_0", R.layout.ordering_order_items_view);
      sKeys.put("layout/ordering_order_view_0", R.layout.ordering_order_view);
      sKeys.put("layout/ordering_vendor_cell_0", R.layout.ordering_vendor_cell);
      sKeys.put("layout/ordering_vendor_items_view_0", R.layout.ordering_vendor_items_view);
      sKeys.put("layout/ordering_vendor_view_0", R.layout.ordering_vendor_view);
      sKeys.put("layout/receipt_layout_0", R.layout.receipt_layout);
      // This last entry, venue_details_view, matches the last switch case.
      sKeys.put("layout/venue_details_view_0", R.layout.venue_details_view);
    }
  }

  /**
   * Maps BR integers to their names for convertBrIdToString. The numbers and names repeat the BR
   * class constants one for one, so the two tables must be edited together.
   */
  private static class InnerBrLookup {
    /**
     * A capacity of 43 covers the 42 entries put below, IDs 0 through 41.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(43);

    static {
      // ID 0 is _all, matching BR._all.
      sKeys.put(0, "_all");
      sKeys.put(1, "orderHistoryDetailItemClickListener");
      sKeys.put(2, "checkboxClickListener");
      sKeys.put(3, "eventList");
      sKeys.put(4, "orderItemList");
      sKeys.put(5, "orderId");
      sKeys.put(6, "vendorDetailItemsList");
      sKeys.put(7, "link");
      sKeys.put(8, "listener");
      sKeys.put(9, "requiredVariation");
      sKeys.put(10, "show");
      sKeys.put(11, "hasSubtitleWrapper");
      sKeys.put(12, "recyclerOrderList");
      sKeys.put(13, "speakerList");
      sKeys.put(14, "cartItemClickListener");
      sKeys.put(15, "vendor");
      sKeys.put(16, "vendorList");
      sKeys.put(17, "friend");
      sKeys.put(18, "model");
      sKeys.put(19, "vendorItemsList");
      sKeys.put(20, "friendList");
      sKeys.put(21, "itemPosition");
      sKeys.put(22, "showLocateButton");
      sKeys.put(23, "order");
      sKeys.put(24, "orderItemsList");
      sKeys.put(25, "receiptOrder");
      sKeys.put(26, "venueListener");
      sKeys.put(27, "receiptButtonClickListener");
      sKeys.put(28, "orderItem");
      sKeys.put(29, "vendorMapButtonClickListener");
      sKeys.put(30, "vendorItem");
      sKeys.put(31, "orderList");
      sKeys.put(32, "vendorClickListener");
      sKeys.put(33, "showList");
      sKeys.put(34, "hasFavoriteButton");
      sKeys.put(35, "vendorItemClickListener");
      sKeys.put(36, "performance");
      sKeys.put(37, "isOrderError");
      sKeys.put(38, "orderClickListener");
      sKeys.put(39, "checkboxTitle");
      sKeys.put(40, "choice");
      // 41 is the highest ID. A new BR field needs the next number both here and in BR.
      sKeys.put(41, "variationList");
    }
  }
}
