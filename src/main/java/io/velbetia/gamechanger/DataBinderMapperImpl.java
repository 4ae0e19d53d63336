package io.velbetia.gamechanger;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.velbetia.gamechanger.databinding.ActivityMainBindingImpl;
import io.velbetia.gamechanger.databinding.AggregatedCondensedMatchItemBindingImpl;
import io.velbetia.gamechanger.databinding.AggregatedFeaturedMatchBindingImpl;
import io.velbetia.gamechanger.databinding.AggregatedMatchItemBindingImpl;
import io.velbetia.gamechanger.databinding.AggregatedNewsHeaderBindingImpl;
import io.velbetia.gamechanger.databinding.AggregatedNewsItemBindingImpl;
import io.velbetia.gamechanger.databinding.AggregatedNewsItemHorizontalBindingImpl;
import io.velbetia.gamechanger.databinding.AggregatedPromoItemBindingImpl;
import io.velbetia.gamechanger.databinding.ContentWidgetMatchItemHeroBindingImpl;
import io.velbetia.gamechanger.databinding.ContentWidgetMatchItemLargeBindingImpl;
import io.velbetia.gamechanger.databinding.ContentWidgetMatchItemMediumBindingImpl;
import io.velbetia.gamechanger.databinding.ContentWidgetMatchItemSmallBindingImpl;
import io.velbetia.gamechanger.databinding.ContentWidgetNewsItemBindingImpl;
import io.velbetia.gamechanger.databinding.ContentWidgetNewsItemCoverBindingImpl;
import io.velbetia.gamechanger.databinding.ContentWidgetNewsItemSmallBindingImpl;
import io.velbetia.gamechanger.databinding.ContentWidgetNewsItemSmallCoverBindingImpl;
import io.velbetia.gamechanger.databinding.ContentWidgetVideoItemBindingImpl;
import io.velbetia.gamechanger.databinding.ContentWidgetVideoItemCoverBindingImpl;
import io.velbetia.gamechanger.databinding.ContentWidgetVideoItemSmallCoverBindingImpl;
import io.velbetia.gamechanger.databinding.FeaturedMatchOptionOneBindingImpl;
import io.velbetia.gamechanger.databinding.FixtureMatchOptionOneBindingImpl;
import io.velbetia.gamechanger.databinding.FixtureMatchOptionThreeBindingImpl;
import io.velbetia.gamechanger.databinding.FixtureMatchOptionTwoBindingImpl;
import io.velbetia.gamechanger.databinding.FixtureResultOptionOneBindingImpl;
import io.velbetia.gamechanger.databinding.FixtureResultOptionThreeBindingImpl;
import io.velbetia.gamechanger.databinding.FixtureResultOptionTwoBindingImpl;
import io.velbetia.gamechanger.databinding.FragmentAggregatedFixturesObjectBindingImpl;
import io.velbetia.gamechanger.databinding.FragmentShopBindingImpl;
import io.velbetia.gamechanger.databinding.FragmentTicketsBindingImpl;
import io.velbetia.gamechanger.databinding.ItemNewsCardBindingImpl;
import io.velbetia.gamechanger.databinding.ItemViewArticleBindingImpl;
import io.velbetia.gamechanger.databinding.ItemViewMomentBindingImpl;
import io.velbetia.gamechanger.databinding.ItemViewStatBindingImpl;
import io.velbetia.gamechanger.databinding.ItemViewVideoBindingImpl;
import io.velbetia.gamechanger.databinding.LatestHeaderBindingImpl;
import io.velbetia.gamechanger.databinding.LayoutCountdownBindingImpl;
import io.velbetia.gamechanger.databinding.LayoutOnboardingLogoBindingImpl;
import io.velbetia.gamechanger.databinding.LineupPredictorFormationPickerItemBindingImpl;
import io.velbetia.gamechanger.databinding.MatchDayTakeoverItemBindingImpl;
import io.velbetia.gamechanger.databinding.ShowAllNewsButtonItemBindingImpl;
import io.velbetia.gamechanger.databinding.Videos2BrowseFixtureHeaderBindingImpl;
import io.velbetia.gamechanger.databinding.Videos2BrowseFragmentLfcBindingImpl;
import io.velbetia.gamechanger.databinding.Videos2BrowseItemBindingImpl;
import io.velbetia.gamechanger.databinding.Videos2BrowseItemSmallBindingImpl;
import io.velbetia.gamechanger.databinding.Videos2BrowseMatchCollapsingHeaderBindingImpl;
import io.velbetia.gamechanger.databinding.Videos2BrowseMatchesRecyclerItemBindingImpl;
import io.velbetia.gamechanger.databinding.Videos2BrowsePlayerHeaderBindingImpl;
import io.velbetia.gamechanger.databinding.Videos2BrowsePlaylistHeaderBindingImpl;
import io.velbetia.gamechanger.databinding.Videos2BrowseSquadRecyclerItemBindingImpl;
import io.velbetia.gamechanger.databinding.Videos2BrowseTextCollapsingHeaderBindingImpl;
import io.velbetia.gamechanger.databinding.Videos2FixtureBrowseFragmentLfcBindingImpl;
import io.velbetia.gamechanger.databinding.Videos2LatestMatchItemBindingImpl;
import io.velbetia.gamechanger.databinding.Videos2LatestPlayerItemBindingImpl;
import io.velbetia.gamechanger.databinding.Videos2NextLiveMatchHeroBindingImpl;
import io.velbetia.gamechanger.databinding.Videos2PlayerBrowseFragmentLfcBindingImpl;
import io.velbetia.gamechanger.databinding.Videos2PlaylistFragmentBindingImpl;
import io.velbetia.gamechanger.databinding.Videos2ScheduleFeaturedFragmentBindingImpl;
import io.velbetia.gamechanger.databinding.Videos2ScheduleItemBindingImpl;
import io.velbetia.gamechanger.databinding.Videos2ScheduleStreamItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids run without gaps from 1 to 59, in the alphabetical order of the layout names. 0
   * is never used as an id, since the lookup reports a missing key as 0. An id's value decides
   * which lookup method must hold its case, so renumbering can move a layout from one block of 50
   * to the other.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_AGGREGATEDCONDENSEDMATCHITEM = 2;

  private static final int LAYOUT_AGGREGATEDFEATUREDMATCH = 3;

  private static final int LAYOUT_AGGREGATEDMATCHITEM = 4;

  private static final int LAYOUT_AGGREGATEDNEWSHEADER = 5;

  private static final int LAYOUT_AGGREGATEDNEWSITEM = 6;

  private static final int LAYOUT_AGGREGATEDNEWSITEMHORIZONTAL = 7;

  private static final int LAYOUT_AGGREGATEDPROMOITEM = 8;

  private static final int LAYOUT_CONTENTWIDGETMATCHITEMHERO = 9;

  private static final int LAYOUT_CONTENTWIDGETMATCHITEMLARGE = 10;

  private static final int LAYOUT_CONTENTWIDGETMATCHITEMMEDIUM = 11;

  private static final int LAYOUT_CONTENTWIDGETMATCHITEMSMALL = 12;

  private static final int LAYOUT_CONTENTWIDGETNEWSITEM = 13;

  private static final int LAYOUT_CONTENTWIDGETNEWSITEMCOVER = 14;

  private static final int LAYOUT_CONTENTWIDGETNEWSITEMSMALL = 15;

  private static final int LAYOUT_CONTENTWIDGETNEWSITEMSMALLCOVER = 16;

  private static final int LAYOUT_CONTENTWIDGETVIDEOITEM = 17;

  private static final int LAYOUT_CONTENTWIDGETVIDEOITEMCOVER = 18;

  private static final int LAYOUT_CONTENTWIDGETVIDEOITEMSMALLCOVER = 19;

  private static final int LAYOUT_FEATUREDMATCHOPTIONONE = 20;

  private static final int LAYOUT_FIXTUREMATCHOPTIONONE = 21;

  private static final int LAYOUT_FIXTUREMATCHOPTIONTHREE = 22;

  private static final int LAYOUT_FIXTUREMATCHOPTIONTWO = 23;

  private static final int LAYOUT_FIXTURERESULTOPTIONONE = 24;

  private static final int LAYOUT_FIXTURERESULTOPTIONTHREE = 25;

  private static final int LAYOUT_FIXTURERESULTOPTIONTWO = 26;

  private static final int LAYOUT_FRAGMENTAGGREGATEDFIXTURESOBJECT = 27;

  private static final int LAYOUT_FRAGMENTSHOP = 28;

  private static final int LAYOUT_FRAGMENTTICKETS = 29;

  private static final int LAYOUT_ITEMNEWSCARD = 30;

  private static final int LAYOUT_ITEMVIEWARTICLE = 31;

  private static final int LAYOUT_ITEMVIEWMOMENT = 32;

  private static final int LAYOUT_ITEMVIEWSTAT = 33;

  private static final int LAYOUT_ITEMVIEWVIDEO = 34;

  private static final int LAYOUT_LATESTHEADER = 35;

  private static final int LAYOUT_LAYOUTCOUNTDOWN = 36;

  private static final int LAYOUT_LAYOUTONBOARDINGLOGO = 37;

  private static final int LAYOUT_LINEUPPREDICTORFORMATIONPICKERITEM = 38;

  private static final int LAYOUT_MATCHDAYTAKEOVERITEM = 39;

  private static final int LAYOUT_SHOWALLNEWSBUTTONITEM = 40;

  private static final int LAYOUT_VIDEOS2BROWSEFIXTUREHEADER = 41;

  private static final int LAYOUT_VIDEOS2BROWSEFRAGMENTLFC = 42;

  private static final int LAYOUT_VIDEOS2BROWSEITEM = 43;

  private static final int LAYOUT_VIDEOS2BROWSEITEMSMALL = 44;

  private static final int LAYOUT_VIDEOS2BROWSEMATCHCOLLAPSINGHEADER = 45;

  private static final int LAYOUT_VIDEOS2BROWSEMATCHESRECYCLERITEM = 46;

  private static final int LAYOUT_VIDEOS2BROWSEPLAYERHEADER = 47;

  private static final int LAYOUT_VIDEOS2BROWSEPLAYLISTHEADER = 48;

  private static final int LAYOUT_VIDEOS2BROWSESQUADRECYCLERITEM = 49;

  private static final int LAYOUT_VIDEOS2BROWSETEXTCOLLAPSINGHEADER = 50;

  private static final int LAYOUT_VIDEOS2FIXTUREBROWSEFRAGMENTLFC = 51;

  private static final int LAYOUT_VIDEOS2LATESTMATCHITEM = 52;

  private static final int LAYOUT_VIDEOS2LATESTPLAYERITEM = 53;

  private static final int LAYOUT_VIDEOS2NEXTLIVEMATCHHERO = 54;

  private static final int LAYOUT_VIDEOS2PLAYERBROWSEFRAGMENTLFC = 55;

  private static final int LAYOUT_VIDEOS2PLAYLISTFRAGMENT = 56;

  private static final int LAYOUT_VIDEOS2SCHEDULEFEATUREDFRAGMENT = 57;

  private static final int LAYOUT_VIDEOS2SCHEDULEITEM = 58;

  private static final int LAYOUT_VIDEOS2SCHEDULESTREAMITEM = 59;

  /**
   * Maps R.layout resource ids to the internal ids above. The initial capacity of 59 equals the
   * number of entries put below; adding more still works, as the array grows.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(59);

  static {
    // Every R.layout id put here needs a matching case in one of the internalGetViewDataBinding
    // methods and a tag entry in InnerLayoutIdLookup. A layout absent from this table is simply
    // not handled by this mapper. A second put with the same key replaces the first.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.aggregated_condensed_match_item, LAYOUT_AGGREGATEDCONDENSEDMATCHITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.aggregated_featured_match, LAYOUT_AGGREGATEDFEATUREDMATCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.aggregated_match_item, LAYOUT_AGGREGATEDMATCHITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.aggregated_news_header, LAYOUT_AGGREGATEDNEWSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.aggregated_news_item, LAYOUT_AGGREGATEDNEWSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.aggregated_news_item_horizontal, LAYOUT_AGGREGATEDNEWSITEMHORIZONTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.aggregated_promo_item, LAYOUT_AGGREGATEDPROMOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_widget_match_item_hero, LAYOUT_CONTENTWIDGETMATCHITEMHERO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_widget_match_item_large, LAYOUT_CONTENTWIDGETMATCHITEMLARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_widget_match_item_medium, LAYOUT_CONTENTWIDGETMATCHITEMMEDIUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_widget_match_item_small, LAYOUT_CONTENTWIDGETMATCHITEMSMALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_widget_news_item, LAYOUT_CONTENTWIDGETNEWSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_widget_news_item_cover, LAYOUT_CONTENTWIDGETNEWSITEMCOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_widget_news_item_small, LAYOUT_CONTENTWIDGETNEWSITEMSMALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_widget_news_item_small_cover, LAYOUT_CONTENTWIDGETNEWSITEMSMALLCOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_widget_video_item, LAYOUT_CONTENTWIDGETVIDEOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_widget_video_item_cover, LAYOUT_CONTENTWIDGETVIDEOITEMCOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_widget_video_item_small_cover, LAYOUT_CONTENTWIDGETVIDEOITEMSMALLCOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.featured_match_option_one, LAYOUT_FEATUREDMATCHOPTIONONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fixture_match_option_one, LAYOUT_FIXTUREMATCHOPTIONONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fixture_match_option_three, LAYOUT_FIXTUREMATCHOPTIONTHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fixture_match_option_two, LAYOUT_FIXTUREMATCHOPTIONTWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fixture_result_option_one, LAYOUT_FIXTURERESULTOPTIONONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fixture_result_option_three, LAYOUT_FIXTURERESULTOPTIONTHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fixture_result_option_two, LAYOUT_FIXTURERESULTOPTIONTWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_aggregated_fixtures_object, LAYOUT_FRAGMENTAGGREGATEDFIXTURESOBJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_shop, LAYOUT_FRAGMENTSHOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tickets, LAYOUT_FRAGMENTTICKETS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_news_card, LAYOUT_ITEMNEWSCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_article, LAYOUT_ITEMVIEWARTICLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_moment, LAYOUT_ITEMVIEWMOMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_stat, LAYOUT_ITEMVIEWSTAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_video, LAYOUT_ITEMVIEWVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.latest_header, LAYOUT_LATESTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_countdown, LAYOUT_LAYOUTCOUNTDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_onboarding_logo, LAYOUT_LAYOUTONBOARDINGLOGO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lineup_predictor_formation_picker_item, LAYOUT_LINEUPPREDICTORFORMATIONPICKERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.match_day_takeover_item, LAYOUT_MATCHDAYTAKEOVERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.show_all_news_button_item, LAYOUT_SHOWALLNEWSBUTTONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.videos2_browse_fixture_header, LAYOUT_VIDEOS2BROWSEFIXTUREHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.videos2_browse_fragment_lfc, LAYOUT_VIDEOS2BROWSEFRAGMENTLFC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.videos2_browse_item, LAYOUT_VIDEOS2BROWSEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.videos2_browse_item_small, LAYOUT_VIDEOS2BROWSEITEMSMALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.videos2_browse_match_collapsing_header, LAYOUT_VIDEOS2BROWSEMATCHCOLLAPSINGHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.videos2_browse_matches_recycler_item, LAYOUT_VIDEOS2BROWSEMATCHESRECYCLERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.videos2_browse_player_header, LAYOUT_VIDEOS2BROWSEPLAYERHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.videos2_browse_playlist_header, LAYOUT_VIDEOS2BROWSEPLAYLISTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.videos2_browse_squad_recycler_item, LAYOUT_VIDEOS2BROWSESQUADRECYCLERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.videos2_browse_text_collapsing_header, LAYOUT_VIDEOS2BROWSETEXTCOLLAPSINGHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.videos2_fixture_browse_fragment_lfc, LAYOUT_VIDEOS2FIXTUREBROWSEFRAGMENTLFC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.videos2_latest_match_item, LAYOUT_VIDEOS2LATESTMATCHITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.videos2_latest_player_item, LAYOUT_VIDEOS2LATESTPLAYERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.videos2_next_live_match_hero, LAYOUT_VIDEOS2NEXTLIVEMATCHHERO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.videos2_player_browse_fragment_lfc, LAYOUT_VIDEOS2PLAYERBROWSEFRAGMENTLFC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.videos2_playlist_fragment, LAYOUT_VIDEOS2PLAYLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.videos2_schedule_featured_fragment, LAYOUT_VIDEOS2SCHEDULEFEATUREDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.videos2_schedule_item, LAYOUT_VIDEOS2SCHEDULEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.videos2_schedule_stream_item, LAYOUT_VIDEOS2SCHEDULESTREAMITEM);
  }

  /**
   * Handles internal ids 1 to 50. Each case accepts only the exact tag string of its own layout
   * and builds that layout's binding. Any other tag for a known layout throws
   * IllegalArgumentException naming the layout and the tag received. An id outside this block
   * matches no case and yields null.
   */
  private ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_ACTIVITYMAIN: {
        // equals is called on the literal, so this compare cannot throw on a null tag;
        // getDataBinder has already rejected a null tag anyway.
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(component, view);
        }
        // Reached when the view carries a tag other than this layout's; the message includes the
        // received tag to show which one it was.
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_AGGREGATEDCONDENSEDMATCHITEM: {
        if ("layout/aggregated_condensed_match_item_0".equals(tag)) {
          return new AggregatedCondensedMatchItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for aggregated_condensed_match_item is invalid. Received: " + tag);
      }
      case  LAYOUT_AGGREGATEDFEATUREDMATCH: {
        if ("layout/aggregated_featured_match_0".equals(tag)) {
          return new AggregatedFeaturedMatchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for aggregated_featured_match is invalid. Received: " + tag);
      }
      case  LAYOUT_AGGREGATEDMATCHITEM: {
        if ("layout/aggregated_match_item_0".equals(tag)) {
          return new AggregatedMatchItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for aggregated_match_item is invalid. Received: " + tag);
      }
      case  LAYOUT_AGGREGATEDNEWSHEADER: {
        if ("layout/aggregated_news_header_0".equals(tag)) {
          return new AggregatedNewsHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for aggregated_news_header is invalid. Received: " + tag);
      }
      case  LAYOUT_AGGREGATEDNEWSITEM: {
        if ("layout/aggregated_news_item_0".equals(tag)) {
          return new AggregatedNewsItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for aggregated_news_item is invalid. Received: " + tag);
      }
      case  LAYOUT_AGGREGATEDNEWSITEMHORIZONTAL: {
        if ("layout/aggregated_news_item_horizontal_0".equals(tag)) {
          return new AggregatedNewsItemHorizontalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for aggregated_news_item_horizontal is invalid. Received: " + tag);
      }
      case  LAYOUT_AGGREGATEDPROMOITEM: {
        if ("layout/aggregated_promo_item_0".equals(tag)) {
          return new AggregatedPromoItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for aggregated_promo_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTWIDGETMATCHITEMHERO: {
        if ("layout/content_widget_match_item_hero_0".equals(tag)) {
          return new ContentWidgetMatchItemHeroBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for content_widget_match_item_hero is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTWIDGETMATCHITEMLARGE: {
        if ("layout/content_widget_match_item_large_0".equals(tag)) {
          return new ContentWidgetMatchItemLargeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for content_widget_match_item_large is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTWIDGETMATCHITEMMEDIUM: {
        if ("layout/content_widget_match_item_medium_0".equals(tag)) {
          return new ContentWidgetMatchItemMediumBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for content_widget_match_item_medium is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTWIDGETMATCHITEMSMALL: {
        if ("layout/content_widget_match_item_small_0".equals(tag)) {
          return new ContentWidgetMatchItemSmallBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for content_widget_match_item_small is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTWIDGETNEWSITEM: {
        if ("layout/content_widget_news_item_0".equals(tag)) {
          return new ContentWidgetNewsItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for content_widget_news_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTWIDGETNEWSITEMCOVER: {
        if ("layout/content_widget_news_item_cover_0".equals(tag)) {
          return new ContentWidgetNewsItemCoverBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for content_widget_news_item_cover is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTWIDGETNEWSITEMSMALL: {
        if ("layout/content_widget_news_item_small_0".equals(tag)) {
          return new ContentWidgetNewsItemSmallBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for content_widget_news_item_small is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTWIDGETNEWSITEMSMALLCOVER: {
        if ("layout/content_widget_news_item_small_cover_0".equals(tag)) {
          return new ContentWidgetNewsItemSmallCoverBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for content_widget_news_item_small_cover is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTWIDGETVIDEOITEM: {
        if ("layout/content_widget_video_item_0".equals(tag)) {
          return new ContentWidgetVideoItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for content_widget_video_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTWIDGETVIDEOITEMCOVER: {
        if ("layout/content_widget_video_item_cover_0".equals(tag)) {
          return new ContentWidgetVideoItemCoverBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for content_widget_video_item_cover is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTWIDGETVIDEOITEMSMALLCOVER: {
        if ("layout/content_widget_video_item_small_cover_0".equals(tag)) {
          return new ContentWidgetVideoItemSmallCoverBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for content_widget_video_item_small_cover is invalid. Received: " + tag);
      }
      case  LAYOUT_FEATUREDMATCHOPTIONONE: {
        if ("layout/featured_match_option_one_0".equals(tag)) {
          return new FeaturedMatchOptionOneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for featured_match_option_one is invalid. Received: " + tag);
      }
      case  LAYOUT_FIXTUREMATCHOPTIONONE: {
        if ("layout/fixture_match_option_one_0".equals(tag)) {
          return new FixtureMatchOptionOneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fixture_match_option_one is invalid. Received: " + tag);
      }
      case  LAYOUT_FIXTUREMATCHOPTIONTHREE: {
        if ("layout/fixture_match_option_three_0".equals(tag)) {
          return new FixtureMatchOptionThreeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fixture_match_option_three is invalid. Received: " + tag);
      }
      case  LAYOUT_FIXTUREMATCHOPTIONTWO: {
        if ("layout/fixture_match_option_two_0".equals(tag)) {
          return new FixtureMatchOptionTwoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fixture_match_option_two is invalid. Received: " + tag);
      }
      case  LAYOUT_FIXTURERESULTOPTIONONE: {
        if ("layout/fixture_result_option_one_0".equals(tag)) {
          return new FixtureResultOptionOneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fixture_result_option_one is invalid. Received: " + tag);
      }
      case  LAYOUT_FIXTURERESULTOPTIONTHREE: {
        if ("layout/fixture_result_option_three_0".equals(tag)) {
          return new FixtureResultOptionThreeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fixture_result_option_three is invalid. Received: " + tag);
      }
      case  LAYOUT_FIXTURERESULTOPTIONTWO: {
        if ("layout/fixture_result_option_two_0".equals(tag)) {
          return new FixtureResultOptionTwoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fixture_result_option_two is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAGGREGATEDFIXTURESOBJECT: {
        if ("layout/fragment_aggregated_fixtures_object_0".equals(tag)) {
          return new FragmentAggregatedFixturesObjectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_aggregated_fixtures_object is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHOP: {
        if ("layout/fragment_shop_0".equals(tag)) {
          return new FragmentShopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_shop is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTICKETS: {
        if ("layout/fragment_tickets_0".equals(tag)) {
          return new FragmentTicketsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tickets is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNEWSCARD: {
        if ("layout/item_news_card_0".equals(tag)) {
          return new ItemNewsCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_news_card is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIEWARTICLE: {
        if ("layout/item_view_article_0".equals(tag)) {
          return new ItemViewArticleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_article is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIEWMOMENT: {
        if ("layout/item_view_moment_0".equals(tag)) {
          return new ItemViewMomentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_moment is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIEWSTAT: {
        if ("layout/item_view_stat_0".equals(tag)) {
          return new ItemViewStatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_stat is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIEWVIDEO: {
        if ("layout/item_view_video_0".equals(tag)) {
          return new ItemViewVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_video is invalid. Received: " + tag);
      }
      case  LAYOUT_LATESTHEADER: {
        if ("layout/latest_header_0".equals(tag)) {
          return new LatestHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for latest_header is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCOUNTDOWN: {
        if ("layout/layout_countdown_0".equals(tag)) {
          return new LayoutCountdownBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_countdown is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTONBOARDINGLOGO: {
        if ("layout/layout_onboarding_logo_0".equals(tag)) {
          return new LayoutOnboardingLogoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_onboarding_logo is invalid. Received: " + tag);
      }
      case  LAYOUT_LINEUPPREDICTORFORMATIONPICKERITEM: {
        if ("layout/lineup_predictor_formation_picker_item_0".equals(tag)) {
          return new LineupPredictorFormationPickerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for lineup_predictor_formation_picker_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MATCHDAYTAKEOVERITEM: {
        if ("layout/match_day_takeover_item_0".equals(tag)) {
          return new MatchDayTakeoverItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for match_day_takeover_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SHOWALLNEWSBUTTONITEM: {
        if ("layout/show_all_news_button_item_0".equals(tag)) {
          return new ShowAllNewsButtonItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for show_all_news_button_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOS2BROWSEFIXTUREHEADER: {
        if ("layout/videos2_browse_fixture_header_0".equals(tag)) {
          return new Videos2BrowseFixtureHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for videos2_browse_fixture_header is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOS2BROWSEFRAGMENTLFC: {
        if ("layout/videos2_browse_fragment_lfc_0".equals(tag)) {
          return new Videos2BrowseFragmentLfcBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for videos2_browse_fragment_lfc is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOS2BROWSEITEM: {
        if ("layout/videos2_browse_item_0".equals(tag)) {
          return new Videos2BrowseItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for videos2_browse_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOS2BROWSEITEMSMALL: {
        if ("layout/videos2_browse_item_small_0".equals(tag)) {
          return new Videos2BrowseItemSmallBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for videos2_browse_item_small is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOS2BROWSEMATCHCOLLAPSINGHEADER: {
        if ("layout/videos2_browse_match_collapsing_header_0".equals(tag)) {
          return new Videos2BrowseMatchCollapsingHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for videos2_browse_match_collapsing_header is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOS2BROWSEMATCHESRECYCLERITEM: {
        if ("layout/videos2_browse_matches_recycler_item_0".equals(tag)) {
          return new Videos2BrowseMatchesRecyclerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for videos2_browse_matches_recycler_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOS2BROWSEPLAYERHEADER: {
        if ("layout/videos2_browse_player_header_0".equals(tag)) {
          return new Videos2BrowsePlayerHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for videos2_browse_player_header is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOS2BROWSEPLAYLISTHEADER: {
        if ("layout/videos2_browse_playlist_header_0".equals(tag)) {
          return new Videos2BrowsePlaylistHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for videos2_browse_playlist_header is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOS2BROWSESQUADRECYCLERITEM: {
        if ("layout/videos2_browse_squad_recycler_item_0".equals(tag)) {
          return new Videos2BrowseSquadRecyclerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for videos2_browse_squad_recycler_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOS2BROWSETEXTCOLLAPSINGHEADER: {
        if ("layout/videos2_browse_text_collapsing_header_0".equals(tag)) {
          return new Videos2BrowseTextCollapsingHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for videos2_browse_text_collapsing_header is invalid. Received: " + tag);
      }
    }
    // Only reached for an id this block has no case for. getDataBinder does not send such an id
    // here as long as the block split in it matches the numbering of the constants.
    return null;
  }

  /**
   * Handles internal ids 51 to 59, the ids past the first block of 50. Tag rules are the same as
   * in internalGetViewDataBinding0: exact match or IllegalArgumentException.
   */
  private ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // 51 is the first id of this block; (51 - 1) / 50 = 1 routes it here from getDataBinder.
      case  LAYOUT_VIDEOS2FIXTUREBROWSEFRAGMENTLFC: {
        if ("layout/videos2_fixture_browse_fragment_lfc_0".equals(tag)) {
          return new Videos2FixtureBrowseFragmentLfcBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for videos2_fixture_browse_fragment_lfc is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOS2LATESTMATCHITEM: {
        if ("layout/videos2_latest_match_item_0".equals(tag)) {
          return new Videos2LatestMatchItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for videos2_latest_match_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOS2LATESTPLAYERITEM: {
        if ("layout/videos2_latest_player_item_0".equals(tag)) {
          return new Videos2LatestPlayerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for videos2_latest_player_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOS2NEXTLIVEMATCHHERO: {
        if ("layout/videos2_next_live_match_hero_0".equals(tag)) {
          return new Videos2NextLiveMatchHeroBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for videos2_next_live_match_hero is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOS2PLAYERBROWSEFRAGMENTLFC: {
        if ("layout/videos2_player_browse_fragment_lfc_0".equals(tag)) {
          return new Videos2PlayerBrowseFragmentLfcBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for videos2_player_browse_fragment_lfc is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOS2PLAYLISTFRAGMENT: {
        if ("layout/videos2_playlist_fragment_0".equals(tag)) {
          return new Videos2PlaylistFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for videos2_playlist_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOS2SCHEDULEFEATUREDFRAGMENT: {
        if ("layout/videos2_schedule_featured_fragment_0".equals(tag)) {
          return new Videos2ScheduleFeaturedFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for videos2_schedule_featured_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOS2SCHEDULEITEM: {
        if ("layout/videos2_schedule_item_0".equals(tag)) {
          return new Videos2ScheduleItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for videos2_schedule_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOS2SCHEDULESTREAMITEM: {
        if ("layout/videos2_schedule_stream_item_0".equals(tag)) {
          return new Videos2ScheduleStreamItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for videos2_schedule_stream_item is invalid. Received: " + tag);
      }
    }
    // Only reached for an id outside 51 to 59, which getDataBinder routes to the other block.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The key is an R.layout resource id; the value is an internal id from 1 to 59, or 0 when the
    // key is absent.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // SparseIntArray.get returns 0 for a key it does not hold, which is why internal ids start at
    // 1. A result of 0 means the layout id is not one of this mapper's layouts, and the method
    // then returns null without reading the view's tag.
    if(localizedLayoutId > 0) {
      // Read once and passed down, so the null check and the case comparison see the same tag.
      final Object tag = view.getTag();
      // The tag decides which binding class gets built, so a view without one cannot be bound. It
      // fails here with a RuntimeException instead of returning null, which keeps it apart from
      // the unknown-layout case.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Internal ids are split into blocks of 50, and each block has its own lookup method, so
      // this value picks the method. Ids 1 to 50 give (id - 1) / 50 = 0 and go to
      // internalGetViewDataBinding0. Ids 51 to 59 give 1 and go to internalGetViewDataBinding1. At
      // the edge, id 50 gives 49 / 50 = 0 and id 51 gives 50 / 50 = 1. An id above 100 would give
      // 2, match no case here and come back as null, so a third block needs its own case.
      switch((localizedLayoutId - 1) / 50) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists when
    // it is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // This mapper builds no binding from several root views. For a known layout it only requires
    // the first view to carry a tag; whatever the input, the result is null.
    if(localizedLayoutId > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same answer as an unknown tag, and never reaches the map.
    if (tag == null) {
      return 0;
    }
    // A tag not in the map gives null here and 0 is returned; the Integer is unboxed only after
    // that null check.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric binding variable id into its name using InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so an unknown id gives null rather
    // than an exception.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance of the library's base adapter mapper is created on every call.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so the table is filled only when first read: Java initializes a nested
   * class on its first use, not when DataBinderMapperImpl itself is loaded.
   */
  private static class InnerBrLookup {
    /**
     * Ids 0 to 19 are filled, 20 entries in all, matching the initial capacity.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(20);

    static {
      // Id 0 holds "_all"; ids 1 to 19 follow the alphabetical order of the names.
      sKeys.put(0, "_all");
      sKeys.put(1, "broadcastInfo");
      sKeys.put(2, "darkText");
      sKeys.put(3, "event");
      sKeys.put(4, "fixture");
      sKeys.put(5, "fixture_2");
      sKeys.put(6, "fixture_3");
      sKeys.put(7, "fixture_4");
      sKeys.put(8, "formation");
      sKeys.put(9, "inCarousel");
      sKeys.put(10, "largeText");
      sKeys.put(11, "match");
      sKeys.put(12, "news");
      sKeys.put(13, "player");
      sKeys.put(14, "promo");
      sKeys.put(15, "showBackButton");
      sKeys.put(16, "streamActive");
      sKeys.put(17, "team");
      sKeys.put(18, "video");
      sKeys.put(19, "videoData");
    }
  }

  /**
   * Same lazy initialization as InnerBrLookup; the map is filled the first time getLayoutId looks
   * up a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * One entry per layout, 59 in all, keyed by the same tag strings the switch cases compare
     * against and mapped back to R.layout ids.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(59);

    static {
      // Each key is "layout/", the layout name and "_0". It must equal the string tested in that
      // layout's switch case, or getLayoutId and getDataBinder would disagree about which layout a
      // tag belongs to.
      sKeys.put("layout/activity_main_0", io.velbetia.gamechanger.R.layout.activity_main);
      sKeys.put("layout/aggregated_condensed_match_item_0", io.velbetia.gamechanger.R.layout.aggregated_condensed_match_item);
      sKeys.put("layout/aggregated_featured_match_0", io.velbetia.gamechanger.R.layout.aggregated_featured_match);
      sKeys.put("layout/aggregated_match_item_0", io.velbetia.gamechanger.R.layout.aggregated_match_item);
      sKeys.put("layout/aggregated_news_header_0", io.velbetia.gamechanger.R.layout.aggregated_news_header);
      sKeys.put("layout/aggregated_news_item_0", io.velbetia.gamechanger.R.layout.aggregated_news_item);
      sKeys.put("layout/aggregated_news_item_horizontal_0", io.velbetia.gamechanger.R.layout.aggregated_news_item_horizontal);
      sKeys.put("layout/aggregated_promo_item_0", io.velbetia.gamechanger.R.layout.aggregated_promo_item);
      sKeys.put("layout/content_widget_match_item_hero_0", io.velbetia.gamechanger.R.layout.content_widget_match_item_hero);
      sKeys.put("layout/content_widget_match_item_large_0", io.velbetia.gamechanger.R.layout.content_widget_match_item_large);
      sKeys.put("layout/content_widget_match_item_medium_0", io.velbetia.gamechanger.R.layout.content_widget_match_item_medium);
      sKeys.put("layout/content_widget_match_item_small_0", io.velbetia.gamechanger.R.layout.content_widget_match_item_small);
      sKeys.put("layout/content_widget_news_item_0", io.velbetia.gamechanger.R.layout.content_widget_news_item);
      sKeys.put("layout/content_widget_news_item_cover_0", io.velbetia.gamechanger.R.layout.content_widget_news_item_cover);
      sKeys.put("layout/content_widget_news_item_small_0", io.velbetia.gamechanger.R.layout.content_widget_news_item_small);
      sKeys.put("layout/content_widget_news_item_small_cover_0", io.velbetia.gamechanger.R.layout.content_widget_news_item_small_cover);
      sKeys.put("layout/content_widget_video_item_0", io.velbetia.gamechanger.R.layout.content_widget_video_item);
      sKeys.put("layout/content_widget_video_item_cover_0", io.velbetia.gamechanger.R.layout.content_widget_video_item_cover);
      sKeys.put("layout/content_widget_video_item_small_cover_0", io.velbetia.gamechanger.R.layout.content_widget_video_item_small_cover);
      sKeys.put("layout/featured_match_option_one_0", io.velbetia.gamechanger.R.layout.featured_match_option_one);
      sKeys.put("layout/fixture_match_option_one_0", io.velbetia.gamechanger.R.layout.fixture_match_option_one);
      sKeys.put("layout/fixture_match_option_three_0", io.velbetia.gamechanger.R.layout.fixture_match_option_three);
      sKeys.put("layout/fixture_match_option_two_0", io.velbetia.gamechanger.R.layout.fixture_match_option_two);
      sKeys.put("layout/fixture_result_option_one_0", io.velbetia.gamechanger.R.layout.fixture_result_option_one);
      sKeys.put("layout/fixture_result_option_three_0", io.velbetia.gamechanger.R.layout.fixture_result_option_three);
      sKeys.put("layout/fixture_result_option_two_0", io.velbetia.gamechanger.R.layout.fixture_result_option_two);
      sKeys.put("layout/fragment_aggregated_fixtures_object_0", io.velbetia.gamechanger.R.layout.fragment_aggregated_fixtures_object);
      sKeys.put("layout/fragment_shop_0", io.velbetia.gamechanger.R.layout.fragment_shop);
      sKeys.put("layout/fragment_tickets_0", io.velbetia.gamechanger.R.layout.fragment_tickets);
      sKeys.put("layout/item_news_card_0", io.velbetia.gamechanger.R.layout.item_news_card);
      sKeys.put("layout/item_view_article_0", io.velbetia.gamechanger.R.layout.item_view_article);
      sKeys.put("layout/item_view_moment_0", io.velbetia.gamechanger.R.layout.item_view_moment);
      sKeys.put("layout/item_view_stat_0", io.velbetia.gamechanger.R.layout.item_view_stat);
      sKeys.put("layout/item_view_video_0", io.velbetia.gamechanger.R.layout.item_view_video);
      sKeys.put("layout/latest_header_0", io.velbetia.gamechanger.R.layout.latest_header);
      sKeys.put("layout/layout_countdown_0", io.velbetia.gamechanger.R.layout.layout_countdown);
      sKeys.put("layout/layout_onboarding_logo_0", io.velbetia.gamechanger.R.layout.layout_onboarding_logo);
      sKeys.put("layout/lineup_predictor_formation_picker_item_0", io.velbetia.gamechanger.R.layout.lineup_predictor_formation_picker_item);
      sKeys.put("layout/match_day_takeover_item_0", io.velbetia.gamechanger.R.layout.match_day_takeover_item);
      sKeys.put("layout/show_all_news_button_item_0", io.velbetia.gamechanger.R.layout.show_all_news_button_item);
      sKeys.put("layout/videos2_browse_fixture_header_0", io.velbetia.gamechanger.R.layout.videos2_browse_fixture_header);
      sKeys.put("layout/videos2_browse_fragment_lfc_0", io.velbetia.gamechanger.R.layout.videos2_browse_fragment_lfc);
      sKeys.put("layout/videos2_browse_item_0", io.velbetia.gamechanger.R.layout.videos2_browse_item);
      sKeys.put("layout/videos2_browse_item_small_0", io.velbetia.gamechanger.R.layout.videos2_browse_item_small);
      sKeys.put("layout/videos2_browse_match_collapsing_header_0", io.velbetia.gamechanger.R.layout.videos2_browse_match_collapsing_header);
      sKeys.put("layout/videos2_browse_matches_recycler_item_0", io.velbetia.gamechanger.R.layout.videos2_browse_matches_recycler_item);
      sKeys.put("layout/videos2_browse_player_header_0", io.velbetia.gamechanger.R.layout.videos2_browse_player_header);
      sKeys.put("layout/videos2_browse_playlist_header_0", io.velbetia.gamechanger.R.layout.videos2_browse_playlist_header);
      sKeys.put("layout/videos2_browse_squad_recycler_item_0", io.velbetia.gamechanger.R.layout.videos2_browse_squad_recycler_item);
      sKeys.put("layout/videos2_browse_text_collapsing_header_0", io.velbetia.gamechanger.R.layout.videos2_browse_text_collapsing_header);
      sKeys.put("layout/videos2_fixture_browse_fragment_lfc_0", io.velbetia.gamechanger.R.layout.videos2_fixture_browse_fragment_lfc);
      sKeys.put("layout/videos2_latest_match_item_0", io.velbetia.gamechanger.R.layout.videos2_latest_match_item);
      sKeys.put("layout/videos2_latest_player_item_0", io.velbetia.gamechanger.R.layout.videos2_latest_player_item);
      sKeys.put("layout/videos2_next_live_match_hero_0", io.velbetia.gamechanger.R.layout.videos2_next_live_match_hero);
      sKeys.put("layout/videos2_player_browse_fragment_lfc_0", io.velbetia.gamechanger.R.layout.videos2_player_browse_fragment_lfc);
      sKeys.put("layout/videos2_playlist_fragment_0", io.velbetia.gamechanger.R.layout.videos2_playlist_fragment);
      sKeys.put("layout/videos2_schedule_featured_fragment_0", io.velbetia.gamechanger.R.layout.videos2_schedule_featured_fragment);
      sKeys.put("layout/videos2_schedule_item_0", io.velbetia.gamechanger.R.layout.videos2_schedule_item);
      sKeys.put("layout/videos2_schedule_stream_item_0", io.velbetia.gamechanger.R.layout.videos2_schedule_stream_item);
    }
  }
}
