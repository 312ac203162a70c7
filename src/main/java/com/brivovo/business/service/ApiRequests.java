/*
 * Wraps each server endpoint in a static method. The method builds a signed GET URL through
 * ApiUrlBuilder.buildUrl, fetches it with AppUtils.requestGet and hands the response text to a
 * matching parser type. Some methods run the response through AppUtils.rsaDecrypt first. Success
 * means either the text contains "code":100 or it is simply non-empty. A failure normally returns
 * null, but methods that catch only ClientProtocolException and IOException let other runtime
 * exceptions escape to the caller. Many methods read the uid of the shared AppUtils.userInfo, so a
 * user must be set before calling them.
 */
package com.brivovo.business.service;

import android.content.Context;

import com.brivovo.business.custom.AppLog;
import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.model.CreditsInfo;
import com.brivovo.business.util.ConfigStore;
import com.brivovo.business.parser.ActivityDetail;
import com.brivovo.business.parser.BestGoodsIndex;
import com.brivovo.business.parser.BranchInfo;
import com.brivovo.business.parser.ConsumeType;
import com.brivovo.business.parser.ContactAddress;
import com.brivovo.business.parser.CreditsResponse;
import com.brivovo.business.parser.FeedbackList;
import com.brivovo.business.parser.GiftDetail;
import com.brivovo.business.parser.GiftExchangeRecords;
import com.brivovo.business.parser.GiftListParser;
import com.brivovo.business.parser.GiftSearchResult;
import com.brivovo.business.parser.GoodsAttributeCatalog;
import com.brivovo.business.parser.GoodsSync;
import com.brivovo.business.parser.GoodsTypeByShop;
import com.brivovo.business.parser.GroupbuyDetail;
import com.brivovo.business.parser.GroupbuyList;
import com.brivovo.business.parser.HotProductListParser;
import com.brivovo.business.parser.MembershipCard;
import com.brivovo.business.parser.MerchantInfoList;
import com.brivovo.business.parser.OrderDataManager;
import com.brivovo.business.parser.OrderDetailParser;
import com.brivovo.business.parser.OrderListParser;
import com.brivovo.business.parser.ProductConsult;
import com.brivovo.business.parser.ProductEvaluate;
import com.brivovo.business.parser.ProductList;
import com.brivovo.business.parser.PromotionParser;
import com.brivovo.business.parser.ShopIndexAd;
import com.brivovo.business.parser.ShopNews;
import com.brivovo.business.parser.UnionGiftList;
import com.brivovo.business.parser.UnionShopList;
import com.brivovo.business.parser.WelcomeInfo;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;

public class ApiRequests {

	/**
	 * Used both as the log tag and as the prefix of each logged message.
	 */
	private static final String TAG = ApiRequests.class.getSimpleName();

	/**
	 * Only constructs an OrderDataManager for the given context; no request is made here.
	 */
	public static OrderDataManager createOrderDataManager(Context context){
		return new OrderDataManager(context);
	}

	/**
	 * 获得订单列表接口
	 *
	 * @param page
	 * @return OrderList
	 */
	public static OrderListParser getMyOrderList(int page, String status) {
		// The URL is built outside the try block, so a null AppUtils.userInfo throws here instead
		// of producing a null result.
		String url = ApiUrlBuilder.buildUrl(
				"Ecom_myOrderList",
				"uid",
				AppUtils.userInfo.getUid(),
				"status",
				status,
				"page",
				page+"");
		try {
			// The response is decrypted before the success check, and that check is a plain
			// substring search on the decrypted text rather than a JSON parse.
			String res = AppUtils.rsaDecrypt(AppUtils.requestGet(url));
			if(res!=null && res.contains("\"code\":100")){
				return new OrderListParser(res);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获得直销商品列表接口
	 * keyword:输入的搜索关键字
	 *
	 * @param type
	 * @param sortType
	 * @param keyword
	 * @param page
	 * @return ProductList
	 */
	public static ProductList getProductList(String type, String keyword,
			String sortType, String class1_id, String class2_id, String att1_id,
			String att2_id,String page) {
		// The keyword is URL-encoded here because buildUrl inserts values verbatim. A null keyword
		// becomes an empty value that is still sent and signed.
		String keywords = keyword==null?"":URLEncoder.encode(keyword);
		String url = null;
		// Only types 0, 1, 2, 3, 6 and 7 build a URL. Type 3 adds the two class ids, type 6 adds
		// the two attribute ids, and the rest send only type, sort, page and keyword. For any
		// other type, url stays null when the request is made.
		if(type!=null){
			if(type.equals("0")){
				// keyword appears twice in the argument list, but buildUrl stores pairs in a map,
				// so it is sent once.
				url = ApiUrlBuilder.buildUrl("Ecom_productList", "type",type,"keyword",keywords,"sortType", sortType, "page", page,"keyword",keywords);
			}else if(type.equals("1")){
				url = ApiUrlBuilder.buildUrl("Ecom_productList", "type",type,"sortType", sortType, "page", page, "keyword",keywords);
			}else if(type.equals("2")){
				url = ApiUrlBuilder.buildUrl("Ecom_productList", "type",type,"sortType", sortType, "page", page, "keyword",keywords);
			}else if(type.equals("3")){
				url = ApiUrlBuilder.buildUrl("Ecom_productList", "type",type,"sortType", sortType, "page", page, "class1_id",class1_id,"class2_id",class2_id,
						"keyword",keywords);
			}else if(type.equals("6")){
				url = ApiUrlBuilder.buildUrl("Ecom_productList", "type",type,"sortType", sortType, "page", page, "att1_id",att1_id,"att2_id",att2_id,"keyword",keywords);
			}else if(type.equals("7")){
				url = ApiUrlBuilder.buildUrl("Ecom_productList", "type",type,"keyword",keywords,"sortType", sortType, "page", page,"keyword",keywords);
			}
		}
		try {
			// This response is not decrypted, and any non-empty text counts as success, unlike the
			// order list's code check.
			String res = AppUtils.requestGet(url);
			if(res != null && res.length()>0){
				return new ProductList(res);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获得联系人信息
	 * isOnlyDefault=1表示传入参数只查询默认地址。
	 */
	public static ContactAddress getContactAddress(int isDefault) {
		// The uid lookup sits inside the catch-all too. A missing user, a decrypt error or a
		// parser exception all return null silently.
		try {
			String url = ApiUrlBuilder.buildUrl("Ecom_getContactAddress",
					"uid", AppUtils.userInfo.getUid(), "isOnlyDefault", isDefault+"");
			String res = AppUtils.requestGet(url);
			res = AppUtils.rsaDecrypt(res);
			AppLog.info(TAG,TAG+" getContact  info "+res);
			if(res != null && res.length() > 0){
				return new ContactAddress(res);
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 获得商品详细/礼品详细
	 *
	 * @param giftID
	 * @param giftType
	 * @return GiftDetail
	 */
	public static GiftDetail getGiftDetail(String giftID, String giftType) {
		// Neither id is encoded or checked. Success needs "code":100 in the undecrypted response.
		String url = ApiUrlBuilder.buildUrl("giftDetailByID_GetImp", "giftID",
				giftID, "giftType", giftType);
		try {
			String res = AppUtils.requestGet(url);
			if(res!=null && res.contains("\"code\":100")){
				return new GiftDetail(res);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 更多礼品
	 *
	 * @param page
	 * @param firstMenuId
	 * @param secondMenuId
	 * @param giftType
	 * @return UnionGiftList
	 */
	public static UnionGiftList getUnionGiftList(String page,
			String firstMenuId, String secondMenuId, String giftType) {
		// Menu ids, page and giftType go out as given, without URL encoding, so they must already
		// be URL-safe.
		String url = ApiUrlBuilder.buildUrl("getUnionGiftList", "firstMenuID",
				firstMenuId, "secondMenuID", secondMenuId, "page", page,
				"giftType", giftType);
		try {
			String res = AppUtils.requestGet(url);
			if(res!=null && res.contains("\"code\":100")){
				return new UnionGiftList(res);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 查询礼品兑换列表
	 *
	 * state - 50 待领取(<50等待兑现)流水 51 已领取（>51兑现过)流水 -1所有
	 *
	 * @param page
	 * @param state
	 * @param wooGiftsCount
	 * @return GiftExchangeRecords
	 */
	public static GiftExchangeRecords getGiftExchangeRecords(
			String page, String state, String wooGiftsCount) {
		// Like getMyOrderList, this reads the shared user's uid outside the try block and decrypts
		// the response before the code check.
		String url = ApiUrlBuilder.buildUrl("shopGiftExchangeRecords", "uid",
				AppUtils.userInfo.getUid(), "page", page, "state",
				state, "wooGiftsCount", wooGiftsCount);
		try {
			String res = AppUtils.rsaDecrypt(AppUtils.requestGet(url));
			if(res!=null && res.contains("\"code\":100")){
				return new GiftExchangeRecords(res);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获得首页广告
	 *
	 * @return ShopIndexAd
	 */
	public static ShopIndexAd getShopIndexAd() {
		// Starts as null, so any exception thrown while requesting or parsing leaves null as the
		// result.
		ShopIndexAd adObj = null;
		try {
			String url = ApiUrlBuilder.buildUrl("ShopIndexAd");
			String res = AppUtils.requestGet(url);
			if(res != null && res.length() > 0 ){
				adObj = new ShopIndexAd(res);
			}
		} catch (Exception e) {
		}
		return adObj;
	}

	/**
	 * 获取定义商品的一级和二级及三级菜单
	 *
	 * @return GoodsTypeByShop
	 */
	public static GoodsTypeByShop getGoodsTypeByShop(String type) {
		// The type argument is not used in the request; every value calls the same endpoint with
		// only the fixed fields.
		GoodsTypeByShop gts = null;
		try {
			String url = ApiUrlBuilder.buildUrl("goodsTypeByshop_GetImp");
			String res = AppUtils.requestGet(url);
			if(res != null && res.length()>0){
				gts = new GoodsTypeByShop(res);
			}
		} catch (Exception e) {
		}
		return gts;
	}

	/**
	 * 获取活动信息
	 * <p>
	 * 1: 获取最新活动
	 * 2：获取指定产品的最新活动
	 */

	public static ActivityDetail getActivity(String page, String productId) {
		ActivityDetail activityDetail = null;
		try {
			// A null page or productId is appended as the text "null", because buildUrl
			// concatenates values directly.
			String url = ApiUrlBuilder.buildUrl("Ecom_activity", "page", page, "productId", productId);
			String res = AppUtils.requestGet(url);

			if (res != null && res.length() > 0) {
				activityDetail = new ActivityDetail(res);
			}
		} catch (Exception e) {
		}
		return activityDetail;
	}

	public static BestGoodsIndex getBestGoodsIndex(Context context) {
		BestGoodsIndex bgi = null;
		try {
			String url = ApiUrlBuilder.buildUrl("Ecom_bestGoodsIndexSimple");
			String res = AppUtils.requestGet(url);
			if(res != null && res.length()>0){
				// The raw response is stored through ConfigStore before parsing, so it is kept
				// even if the parser throws and null is returned.
				ConfigStore.saveBestGoodsIndex(context,res);
				bgi = new BestGoodsIndex(res);
			}
		} catch (Exception e) {
		}
		return bgi;
	}

	/**
	 * 获取商品 咨询
	 * 参数：productID=商品ID&page=页数
	 *
	 * @return ProductConsult
	 */
	public static ProductConsult getProductConsult(int page, String productID) {
		// With no user set, an empty uid is sent instead of failing, so consultations can be
		// fetched without a logged-in user.
		String url = ApiUrlBuilder.buildUrl("Ecom_getProductConsult",
				"uid", AppUtils.userInfo==null?"":AppUtils.userInfo.getUid(),
				"productID", productID,
				"page", page+"");

		try {
			String res = AppUtils.requestGet(url);
			if(res!=null && res.contains("\"code\":100")){
				return new ProductConsult(res);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获得消费方式
	 *
	 * @param contactId
	 */
	public static ConsumeType getConsumeType(String contactId,String goods,String groupBuys) {
		try {
			// goods and groupBuys are URL-encoded before signing because buildUrl adds values as
			// they are; contactId is sent unencoded. An exception anywhere, including a missing
			// user, returns null.
			String url = ApiUrlBuilder.buildUrl("Ecom_getConsumeType",
					"uid", AppUtils.userInfo.getUid(),
					"goods", URLEncoder.encode(goods),
					"contactId",contactId,
					"groupBuys", URLEncoder.encode(groupBuys));
			String res = AppUtils.requestGet(url);
			AppLog.info(TAG,TAG+" getConsumeType  info "+res);
			if(res != null && res.length() > 0){
				return new ConsumeType(res);
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 获取可以兑换的商品一级二级等 分类
	 *
	 * @return GiftListParser
	 */
	public static GiftListParser getImpGiftsTypeList() {
		// No caller parameters are sent, only the fixed fields that buildUrl adds.
		String url = ApiUrlBuilder.buildUrl("getImpGiftsTypeListByShop");
		try {
			String res = AppUtils.requestGet(url);
			if(res!=null && res.contains("\"code\":100")){
				return new GiftListParser(res);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 礼品搜索 获取搜索结果
	 *
	 * keyString-查询关键字
	 * score-查询的礼品兑换分值条件
	 * page-查询第几页
	 * flag-是否是查看全部礼品 0-不是1-是
	 *
	 * @return GiftSearchResult
	 */
	public static GiftSearchResult getGiftSearchResult(String keyString,String score,String page,String flag) {
		// Only keyString goes through AppUtils.encode; score, page and flag are sent as given.
		String url = ApiUrlBuilder.buildUrl("getGiftSearchResult",
				"keyString",AppUtils.encode(keyString),
				"score",score,
				"page",page,
				"flag",flag);
		try {
			String res = AppUtils.requestGet(url);
			if(res!=null && res.contains("\"code\":100")){
				return new GiftSearchResult(res);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取商品的SKU活动总和接口
	 * 传入参数flag为0的时候，查询出第一个属性类别，flag=1，查询出第一个属性类别下面的所有属性数据
	 *
	 * @param flag
	 */
	public static GoodsAttributeCatalog getGoodsAttributeCatalog(String flag) {
		GoodsAttributeCatalog gac = null;
		try {
			String url = ApiUrlBuilder.buildUrl("Ecom_goodsAttributeCatalog",
					"flag",flag);
			String res = AppUtils.requestGet(url);
			if(res != null && res.length()>0){
				gac = new GoodsAttributeCatalog(res);
			}
		} catch (Exception e) {
		}
		return gac;
	}

	/**
	 * 同步商品接口会根据 dish 商品编号去查询对应的商品信息
	 *
	 * @param dish
	 */
	public static GoodsSync getGoodsSync(String dish) {
		// type is always sent as 0; only the dish value changes between calls.
		String url = ApiUrlBuilder.buildUrl("goodsSync",
				"dish",dish,
				"type","0");
		try {
			String res = AppUtils.requestGet(url);
			if(res!=null && res.contains("\"code\":100")){
				return new GoodsSync(res);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取商品团购列表
	 *
	 * @param page
	 * @param productId
	 */
	public static GroupbuyList getGroupbuyList(int page,String productId) {
		// As in getProductConsult, a missing user sends an empty uid rather than throwing.
		String url = ApiUrlBuilder.buildUrl("Ecom_groupbuyList",
				"uid", AppUtils.userInfo==null?"":AppUtils.userInfo.getUid(),
				"page",page+"",
				"productId",productId);
		try {
			String res = AppUtils.requestGet(url);
			if(res!=null && res.contains("\"code\":100")){
				return new GroupbuyList(res);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取分店信息
	 */
	public static BranchInfo getBranchInfo() {
		BranchInfo branchInfo = null;
		try {
			String url = ApiUrlBuilder.buildUrl("BranchInfo");
			String res = AppUtils.requestGet(url);
			if(res != null && res.length()>0){
				branchInfo = new BranchInfo(res);
			}
		} catch (Exception e) {
		}
		return branchInfo;
	}

	/**
	 * 获取团购商品详情
	 */
	public static GroupbuyDetail getGroupbuyDetail(String groupbuyId) {
		// groupbuyId is passed unencoded; the response is checked for "code":100 without
		// decryption.
		String url = ApiUrlBuilder.buildUrl("Ecom_groupbuyDetail", "groupbuyId", groupbuyId);
		try {
			String res = AppUtils.requestGet(url);
			if(res!=null && res.contains("\"code\":100")){
				return new GroupbuyDetail(res);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获得商品评论列表
	 *
	 * @return ProductEvaluate
	 */
	public static ProductEvaluate getProductEvaluate(int page,String productId){
		// The uid is appended after buildUrl returns, so validateToken covers only productId, page
		// and the fixed fields, never the uid. With no user, the uid is omitted entirely.
		String url = ApiUrlBuilder.buildUrl("Ecom_getProductEvaluate",
				"productId",productId,
				"page",page+"");
		if(AppUtils.userInfo!=null){
			url += "&uid="+AppUtils.userInfo.getUid();
		}
		try {
			String res = AppUtils.requestGet(url);
			if(res!=null && res.contains("\"code\":100")){
				return new ProductEvaluate(res);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Unlike the other catch-all methods, this one prints the stack trace before returning null.
	 */
	public static ShopNews getShopNews() {
		try {
			String url = ApiUrlBuilder.buildUrl("ShopNews");
			String res = AppUtils.requestGet(url);
			if(res != null && res.length()>0){
				return new ShopNews(res);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取订单详情信息
	 *
	 * 传入orderFormId
	 *
	 * @return OrderDetail
	 */
	public static OrderDetailParser getOrderInfo(String orderFormID){
		// userInfo is read outside the try block, so a missing user throws rather than returning
		// null.
		String url = ApiUrlBuilder.buildUrl("Ecom_getOrderInfo",
				"uid",AppUtils.userInfo.getUid(),
				"orderFormID",orderFormID
				);
		try {
			String res = AppUtils.requestGet(url);
			if(res!=null && res.contains("\"code\":100")){
				return new OrderDetailParser(res);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取电子优惠券查询
	 */
	public static MembershipCard getMembershipCard(){
		MembershipCard account = null;
		try {
			String url = ApiUrlBuilder.buildUrl("UserCard");
			String res = AppUtils.requestGet(url);
			AppLog.info(TAG,TAG+" getMembershipcardSortContent info "+res);
			if(res!=null && res.length()>0){
				account = new MembershipCard(res);
			}
		} catch (Exception e) {
		}
		return account;
	}

	/**
	 * 获取订单商品详情
	 */
	public static HotProductListParser getOrderProductInfo(String orderId){
		// Same precondition as getOrderInfo: the shared user must be set, or the URL build throws.
		String url = ApiUrlBuilder.buildUrl("Ecom_getOrderProductInfo",
				"uid",AppUtils.userInfo.getUid(),
				"orderId",orderId
				);
		try {
			String res = AppUtils.requestGet(url);
			if(res!=null && res.contains("\"code\":100")){
				return new HotProductListParser(res);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取应用开屏图片
	 */
	public static WelcomeInfo getWelcomeInfo(){
		// The raw response is logged before parsing; any failure leaves info as null.
		WelcomeInfo info = null;
		try {
			String url = ApiUrlBuilder.buildUrl("StartPic");
			String res = AppUtils.requestGet(url);
			AppLog.info(TAG,TAG+" getWelcomeInfoInfo info "+res);
			if(res != null && res.length() > 0){
				info = new WelcomeInfo(res);
			}
		} catch (Exception e) {
		}
		return info;
	}

	/**
	 * 积分查询
	 *
	 * @param uid
	 */
	public static CreditsInfo getCreditsDetail(String uid){
		// The uid comes from the argument, not the shared user. The result is the CreditsInfo that
		// CreditsResponse extracts from the body, or null if the request or the parse fails.
		CreditsInfo creditsInfo = null;
		new CreditsInfo();
		try {
			String url = ApiUrlBuilder.buildUrl("creditsDetail", "uid", uid);
			String res = AppUtils.requestGet(url);
			if (res != null && res.length() > 0) {
				creditsInfo = new CreditsResponse(res).getCreditsInfo();
			}
		} catch (Exception e) {
		}
		return creditsInfo;
	}

	/**
	 * 获取联盟商家列表
	 */
	public static UnionShopList getUnionShopList() {
		// Any non-empty response is parsed; an exception leaves the result null.
		UnionShopList unionShopList = null;
		try {
			String url = ApiUrlBuilder.buildUrl("getUnionShopList");
			String res = AppUtils.requestGet(url);
			AppLog.info(TAG,TAG+" get union shop list   info "+res);
			if(res != null && res.length() > 0){
				unionShopList = new UnionShopList(res);
			}
		} catch (Exception e) {
		}
		return unionShopList;
	}

	/**
	 * 获取商家的意见反馈列表
	 *
	 * @param page
	 */
	public static FeedbackList getFeedbackList(String page){
		FeedbackList feedbackList = null;
		try {
			// userInfo is read inside the catch-all, so with no user this returns null instead of
			// throwing.
			String url = ApiUrlBuilder.buildUrl("Ecom_feedbackList",
					"uid", AppUtils.userInfo.getUid(),
					"page", page);
			String res = AppUtils.requestGet(url);
			if(res != null && res.length()>0){
				feedbackList = new FeedbackList(res);
			}
		} catch (Exception e) {
		}
		return feedbackList;
	}

	public static MerchantInfoList getMerchantInfoList(String uid) {
		MerchantInfoList merchantInfoList = null;
		try {
			// Unlike the uid-based order calls, this takes the uid as an argument, so it works
			// whether or not the shared user is set.
			String url = ApiUrlBuilder.buildUrl("myCard", "uid", uid);

			String res = AppUtils.requestGet(url);
			AppLog.info(TAG,TAG+" getMechantInfoListContent info "+res);

			if( res != null && res.length() > 0){
				merchantInfoList = new MerchantInfoList(res);
			}
		} catch (Exception e) {
		}
		return merchantInfoList;
	}

	public static PromotionParser getPrivilegeDetail(String promotionsID){
		PromotionParser detail = null;
		try {
			// promotionsID goes out unencoded, and the raw response is logged before being parsed.
			String url = ApiUrlBuilder.buildUrl("Ecom_activityDetail", "promotionsID", promotionsID);

			String res = AppUtils.requestGet(url);
			AppLog.info(TAG,TAG+" getPrivilegeDetailContent info "+res);

			if( res != null && res.length() > 0){
				detail = new PromotionParser(res);
			}
		} catch (Exception e) {
		}
		return detail;
	}
}
