/*
 * Turns a link string into a screen launch from the application context. route first sends
 * same-city "life" links to UniWebActivity. It then strips the Api.ROUTE_URL prefix and the
 * parameters with splitDomainName and splitParameter, and hands paths that isNative recognises to
 * navigationTo. Next it tries the "/willing/" mall patterns in matchMallLink, and finally opens
 * the raw url in WebActivity. The result is true only when a native or mall screen was started;
 * life links and the web fallback return false although they also start an activity.
 */
package com.dorronor.common.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dorronor.mall.activity.BargainGoodsDetailsActivity;
import com.dorronor.mall.activity.CommonActivityListActivity;
import com.dorronor.mall.activity.IndexActivity;
import com.dorronor.mall.activity.MallActivity;
import com.dorronor.mall.activity.MallShopHomeActivity;
import com.dorronor.mall.activity.MallShopListActivity;
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity;
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity;
import com.dorronor.mall.activity.WebActivity;
import com.dorronor.mall.activity.YellowPageActivity;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.activity.MainActivity;
import com.dorronor.waimai.activity.MessageActivity;
import com.dorronor.waimai.activity.NewBusinessListActivity;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.activity.UniWebActivity;
import com.dorronor.waimai.mine.activity.ReceiveAddressActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JHRoute {

  public static boolean route(String url) {
    Log.e("route", url);
    // A null or empty url starts nothing and returns false.
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    // When url lacks the Api.ROUTE_URL prefix, splitDomainName yields "", so strings[0] is "" and
    // the isNative check below fails; the split is done here but only used after the life checks.
    String[] strings = splitParameter(splitDomainName(url));
    // Checked before isTongChong so that a post-details link under life opens the details page
    // rather than the same-city home.
    if (url.contains("life") && url.contains("postdetails")) {
      goSameInfoDetails(url);
      return false;
    }
    if (isTongChong(url)) {
      goSameInfoHome(url);
      return false;
    }
    // Native paths win over mall patterns, so a prefixed "willing/productList" link opens
    // IndexActivity through navigationTo without its cate_id.
    if (isNative(strings[0])) {
      navigationTo(MyApplication.getContext(), strings);
      return true;
    }
    // matchMallLink starts the activity itself when it matches; only a miss falls through to the
    // web page.
    if (matchMallLink(url)) {
      return true;
    }
    jumpToWeb(MyApplication.getContext(), url);
    return false;
  }

  /**
   * Tries native paths only. url must be non-null because nothing checks it before
   * splitDomainName. When the path is not native, nothing starts and the caller's isPopAll is
   * returned unchanged.
   */
  public static boolean route(String url, boolean isPopAll) {
    Log.e("route", url);
    String[] strings = splitParameter(splitDomainName(url));
    if (isNative(strings[0])) {
      navigationTo(MyApplication.getContext(), strings);
      return true;
    }
    return isPopAll;
  }

  private static boolean isTongChong(String link) {
    if (link.contains("/lifes/pages/postdetails/")) {
      return true;
    }
    // 同城首页
    if (link.contains("/life/lifes/pages/index/index")) {
      return true;
    }
    return false;
  }

  private static void goSameInfoHome(String link) {
    Context context = MyApplication.getContext();

    // Takes the text after the first "micropage_id=", or after the first "?id=" when that name is
    // absent; ".../index/index?id=7" gives "7", and any later parameters stay attached to the
    // value. With no separator the split has one element and the id stays empty.
    String[] strInfo = link.contains("micropage_id=")?link.split("micropage_id="):link.split("\\?id=");
    String micropage_id = "";
    if (strInfo != null && strInfo.length > 1) {
      micropage_id = strInfo[1];
    }

    LogUtil.d("goSameInfoHome----");
    Intent intent = new Intent();
    intent.setClass(context, UniWebActivity.class);
    intent.putExtra("uni_type", "home");
    intent.putExtra("uni_link", "");
    intent.putExtra("uni_micropage_id", micropage_id);
    // The same value is sent as both micropage id and life id, and uni_type "home" selects the
    // same-city home page.
    intent.putExtra("uni_life_id", micropage_id);
    intent.putExtra("uni_token", Api.TOKEN);
    intent.putExtra("uni_lat", Api.LAT+"");
    intent.putExtra("uni_lng", Api.LON+"");
    intent.putExtra("uni_domain", Api.ROUTE_URL1);
    // NEW_TASK is needed because the application context, not an Activity, starts the intent.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  private static void goSameInfoDetails(String link) {
    Context context = MyApplication.getContext();

    // Only the parameter named exactly "id" is read, and its value ends at the next '&' or '#'.
    Matcher idMatcher = Pattern.compile("[?&]id=([^&#]*)").matcher(link);
    // Stays empty when there is no id parameter; for "...postdetails?x=1&id=42#top" the regex
    // yields "42".
    String micropage_id = "";
    if (idMatcher.find()) {
      micropage_id = idMatcher.group(1);
    }

    LogUtil.d("goSameInfoHome----");
    Intent intent = new Intent();
    intent.setClass(context, UniWebActivity.class);
    // Same extras as goSameInfoHome except uni_type, which selects the post details page.
    intent.putExtra("uni_type", "postdetails");
    intent.putExtra("uni_link", "");
    intent.putExtra("uni_micropage_id", micropage_id);
    intent.putExtra("uni_life_id", micropage_id);
    intent.putExtra("uni_token", Api.TOKEN);
    intent.putExtra("uni_lat", Api.LAT+"");
    intent.putExtra("uni_lng", Api.LON+"");
    intent.putExtra("uni_domain", Api.ROUTE_URL1);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  private static boolean matchMallLink(String linkUrl) {
    // Everything from the first ".html" on is dropped, then all five matchers run and the first
    // non-null intent, in the order product, shop, home, shop list, product list, is started.
    // Product, shop and shop-list share one regex and differ only by the word after /willing/, so
    // at most one of those three matches.
    linkUrl = linkUrl.split("\\.html")[0];
    Intent product = matchMallProduct(linkUrl);
    Intent shop = matchMallShop(linkUrl);
    Intent home = matchMallHome(linkUrl);
    Intent shopList = matchMallShopList(linkUrl);
    Intent productList = matchMallProductList(linkUrl);
    if (product != null) {
      product.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      MyApplication.getContext().startActivity(product);
      return true;
    } else if (shop != null) {
      shop.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      MyApplication.getContext().startActivity(shop);
      return true;
    } else if (home != null) {
      home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      MyApplication.getContext().startActivity(home);
      return true;
    } else if (shopList != null) {
      shopList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      MyApplication.getContext().startActivity(shopList);
      return true;
    } else if (productList != null) {
      productList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      MyApplication.getContext().startActivity(productList);
      return true;
    }
    return false;
  }

  private static Intent matchMallProduct(String linkUrl) {
    Intent intent = null;
    // Needs "/willing/<word>?" and a link ending in digits; group 2 is the whole trailing digit
    // run, so "/willing/tProduct?id=305" gives type "tProduct" and id "305". Unknown types leave
    // the intent null.
    Pattern pattern = Pattern.compile("/willing/(\\w*)\\?.*?(\\d+)$");
    Matcher matcher = pattern.matcher(linkUrl);
    if (matcher.find()) {
      String type = matcher.group(1);
      String productId = matcher.group(2);
      switch (type) {
        // product and qProduct both open QiangGouGoodsDetailActivity.
        case "product":
        case "qProduct":
          intent = QiangGouGoodsDetailActivity.buildIntent(MyApplication.getContext(), productId, null);
          break;
        case "tProduct":
          intent = PintuanGoodsDetailsActivity.buildIntent(MyApplication.getContext(), productId, null, null);
          break;
        case "bProduct":
          intent = BargainGoodsDetailsActivity.buildIntent(MyApplication.getContext(), productId, null);
          break;
      }
    }
    return intent;
  }

  private static Intent matchMallShop(String linkUrl) {
    Pattern pattern = Pattern.compile("/willing/(\\w*)\\?.*?(\\d+)$");
    Matcher matcher = pattern.matcher(linkUrl);
    if (matcher.find()) {
      String key = matcher.group(1);
      String shopId = matcher.group(2);
      Intent intent;
      // shopEnter opens YellowPageActivity and shop opens MallShopHomeActivity, each with the
      // trailing digits as shopId; any other word gives null.
      if ("shopEnter".equals(key)) {
        intent = new Intent(MyApplication.getContext(), YellowPageActivity.class);
        intent.putExtra("shopId", shopId);
        return intent;
      }
      if ("shop".equals(key)) {
        intent = new Intent(MyApplication.getContext(), MallShopHomeActivity.class);
        intent.putExtra("shopId", shopId);
        return intent;
      }
    }
    return null;
  }

  private static Intent matchMallProductList(String linkUrl) {
    Intent intent = null;
    // Unlike the other mall regexes, the '?' is optional and no trailing number is needed; group 2
    // is whatever follows, possibly empty.
    Pattern pattern = Pattern.compile("/willing/(\\w*)\\??(.*)$");
    Matcher matcher = pattern.matcher(linkUrl);
    if (matcher.find()) {
      String page = matcher.group(1);
      String linkParam = matcher.group(2);
      // The '=' is optional in both parameter patterns and each takes its first match; a missing
      // parameter leaves its value null, so cateId may reach the intents below as null.
      Pattern p1 = Pattern.compile("cate_id=?(\\d+)");
      Pattern p2 = Pattern.compile("type=?(\\w+)");
      Matcher mch1 = p1.matcher(linkParam);
      Matcher mch2 = p2.matcher(linkParam);
      String cateId = null;
      String listType = null;
      if (mch1.find()) {
        cateId = mch1.group(1);
      }
      if (mch2.find()) {
        listType = mch2.group(1);
      }
      if ("productList".equals(page)) {
        intent = IndexActivity.buildIntent(MyApplication.getContext(), cateId);

      } else if ("list".equals(page)) {
        // A list link without a type yields no intent. For "/willing/list?type=tuan&cate_id=5" the
        // action is "groupBuy" with cateId "5"; unrecognised types fall back to "rushToBuy".
        if (!TextUtils.isEmpty(listType)) {
          String action = "rushToBuy";
          switch (listType) {
            case "cut":
              action = "bargainList";
              break;
            case "tuan":
              action = "groupBuy";
              break;
            case "qiang":
              action = "rushToBuy";
              break;
          }

          intent = CommonActivityListActivity.buildItent(MyApplication.getContext(), action, cateId);
        }
      }
    }
    return intent;
  }

  private static Intent matchMallShopList(String linkUrl) {
    Pattern pattern = Pattern.compile("/willing/(\\w*)\\?.*?(\\d+)$");
    Matcher matcher = pattern.matcher(linkUrl);
    if (matcher.find()) {
      String key = matcher.group(1);
      String cateId = matcher.group(2);
      // Only the word shopList matches, and the trailing digits are passed as cateId.
      if ("shopList".equals(key)) {
        Intent intent = new Intent(MyApplication.getContext(), MallShopListActivity.class);
        intent.putExtra("cateId", cateId);
        return intent;
      }
    }
    return null;
  }

  private static Intent matchMallHome(String linkUrl) {
    // Any of the three substrings marks a home link, and the page id is the trailing run of up to
    // 100 digits, so ".../waimai/micropage/detail?id=88" opens MallActivity with pageId "88". A
    // home link not ending in a digit yields null.
    boolean isHome = linkUrl.contains("waimai/micropage/detail") ||
            linkUrl.contains("shoppingHome?micropage_id") ||
            linkUrl.contains("life/pages/index");
    Pattern pattern = Pattern.compile("\\d{1,100}$");
    Matcher matcher = pattern.matcher(linkUrl);
    if (matcher.find()) {
      if (isHome){
        Intent intent = new Intent(MyApplication.getContext(), MallActivity.class);
        intent.putExtra("pageId", matcher.group());
        return intent;
      }
    }
    return null;
  }

  /**
   * 去除Api.ROUTE_URL前缀
   */
  public static String splitDomainName(String linkUrl) {
    if (linkUrl.startsWith(Api.ROUTE_URL)) {
      return linkUrl.substring(Api.ROUTE_URL.length(), linkUrl.length());
    } else {
      // Links with any other prefix give "", which makes isNative false, so route hands them to
      // the mall or web handling.
      return "";
    }
  }

  public static String[] splitParameter(String linkUrl) {
    linkUrl = linkUrl.split("\\.html")[0];
    // matcher 去除#号
    Pattern pattern;
    Matcher matcher;
    // After the cut at ".html", every '#', ',' and '?' character is removed.
    pattern = Pattern.compile("[#,?]+");
    matcher = pattern.matcher(linkUrl);
    linkUrl = matcher.replaceAll("");
    // The array always has two slots; params[1] stays null when the link has no '-'.
    String[] params = new String[2];
    // Splits at '-': the part before the first '-', minus one trailing slash, is the path, and the
    // part up to the next '-' is the parameter, so "waimai/shop/detail-15.html" gives
    // {"waimai/shop/detail", "15"}.
    if (linkUrl.contains("-")) {
      // A limit of -1 keeps empty pieces, so "shoplist/index-" gives an empty params[1] instead of
      // an index error.
      String[] split = linkUrl.split("-", -1);
      params[0] = splitLastSlash(split[0]);
      params[1] = split[1];
      Log.e("params", params[1]);
    } else {
      params[0] = splitLastSlash(linkUrl);
    }
    return params;
  }

  public static String splitLastSlash(String linkUrl) {
    // Removes a single slash at the end, so "a//" becomes "a/".
    Pattern pattern = Pattern.compile("/$");
    Matcher matcher = pattern.matcher(linkUrl);
    return matcher.replaceAll("");
  }

  public static boolean isNativeLink(String linkUrl) {
    // Runs the same prefix and parameter stripping as route without starting anything; a null or
    // empty link is not native.
    if (TextUtils.isEmpty(linkUrl)) {
      return false;
    }
    String domainName = splitDomainName(linkUrl);
    String[] split = splitParameter(domainName);
    return isNative(split[0]);
  }

  public static boolean isNative(String link) {
    Log.e("isNative", link);
    // Exact, case-sensitive comparison against the path part; link must be non-null, since
    // switching on a null String throws NullPointerException.
    switch (link) {
      case "waimai/ucenter/addr/index":
      case "waimai/ucenter/msg/index":
      case "passport/login":
      case "waimai/shop/detail":
      case "waimai/index":
      case "waimai/shoplist/index":
      case "shoplist/index":
      case "waimai/micropage/detail":
        //商城地址
      case "shoppingHome?micropage_id":
      case "willing/productList":
        return true;
      default:
        return false;
    }
  }

  public static void navigationTo(Context context, String[] link) {
    String title = link[0];
    Log.e("link", title);
    String params = "";
    // With an array from splitParameter, link[1] always exists but is null when the link had no
    // '-', so the extras below can carry null.
    if (link.length > 1) {
      params = link[1];
    }
    Intent intent = new Intent();
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//如果不加的话程序会报错（非Activity启动Activity出错导致）
    switch (title) {
      case "waimai/index":
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);//开始激活
        break;
      case "waimai/shop/detail":
        intent.setClass(context, ShopActivity.class);
        intent.putExtra(ShopActivity.SHOP_ID, params);
        context.startActivity(intent);
        break;
      case "shoplist/index":
      case "waimai/shoplist/index":
        intent.setClass(context, NewBusinessListActivity.class);
        intent.putExtra("cate_id", params);
        context.startActivity(intent);
        break;
      case "waimai/ucenter/addr/index":
        // Without a login the user is sent to the login screen instead; that intent comes from
        // Utils.getLoginIntent, so NEW_TASK is added to it separately from the prepared intent.
        if (!Auth.hasLogin()) {
          context.startActivity(Utils.getLoginIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
          intent.setClass(context, ReceiveAddressActivity.class);
          intent.putExtra("is_mine", true);
          context.startActivity(intent);
        }
        break;
      case "waimai/ucenter/msg/index":
        if (!Auth.hasLogin()) {
          context.startActivity(Utils.getLoginIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
          intent.setClass(context, MessageActivity.class);
          context.startActivity(intent);
        }
        break;

      case "passport/login":
        context.startActivity(Utils.getLoginIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        break;
      case "waimai/micropage/detail":
        intent.setClass(context, MallActivity.class);
        intent.putExtra("pageId", params);
        context.startActivity(intent);
        break;
      case "willing/productList":
        // Opens IndexActivity with no category, unlike matchMallProductList, which passes cate_id.
        intent.setClass(context, IndexActivity.class);
        context.startActivity(intent);
        break;
      default:
        break;
    }
  }

  public static void jumpToWeb(Context context, String url) {
    // Passes the full original url, not the stripped path.
    context.startActivity(WebActivity.buildIntent(context, url));
  }

}
