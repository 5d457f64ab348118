/*
 * Builds the query and form parameters for every call to the shop API, ready for the shared
 * HttpUtils client to send to ServerUrl. Each RP method starts from buildBaseParams, which
 * attaches the device and user record as JSON under "requestinfo". It then adds a "method" name
 * and that call's own arguments. List arguments are each turned into one JSON string. Subclasses
 * call these protected builders and send the requests themselves, so every request carries the
 * same client record.
 */
package com.calnetia.pub.data;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.calnetia.pub.XHApplication;
import com.calnetia.pub.entity.Api_ClientBase;
import com.calnetia.pub.entity.Port_Address;
import com.calnetia.pub.entity.Port_Good;
import com.calnetia.pub.entity.Port_Order;

import java.util.List;

public class BaseDataOperate {
    /**
     * Read from the shop.url system property each time an instance is made, otherwise the built-in
     * default; the field is public and mutable, so a single instance can be pointed elsewhere.
     */
    public  String ServerUrl = System.getProperty("shop.url", "http://www.shop.example/shop/api/Api.aspx?");
    /**
     * One Gson instance serves every builder; it serializes fields directly and skips transient
     * ones, so only the non-transient fields of the client record and the entity lists reach the
     * server.
     */
    final Gson Gson = new Gson();

    protected HttpUtils Http = new HttpUtils();

    /**
     * Package-private, so only classes in this package can construct it. The cache expiry of 1
     * makes cached responses go stale almost at once, so repeated calls with the same query reach
     * the server again.
     */
    BaseDataOperate() {
        Http.configCurrentHttpCacheExpiry(1L);
    }

    /**
     * Returns the ClientInfo held on XHApplication.Instance, the single record that every request
     * reports.
     */
    public Api_ClientBase buildClientInfo() {
        return XHApplication.Instance.ClientInfo;
    }

    /**
     * Gson writes the record's fields as they stand at this moment, so lazily filled values such
     * as UserId or IMEI appear only once their getters have run, and transient ones like the
     * password and login flag never appear. Any exception, including a missing application
     * instance, is printed and the params come back without "requestinfo" instead of failing.
     */
    public RequestParams buildBaseParams() {
        RequestParams params = new RequestParams();
        try {
            Api_ClientBase loginModel = buildClientInfo();
            params.addQueryStringParameter("requestinfo", Gson.toJson(loginModel));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return params;
    }


    /**
     * The user id stays in the query string beside method=Login.
     */
    protected RequestParams RPLogin(String userId, String Password) {
        RequestParams param = buildBaseParams();
        param.addQueryStringParameter("method", "Login");
        param.addQueryStringParameter("userId", userId);
        // The password goes in the POSTed form body, never in the address.
        param.addBodyParameter("password", Password);
        return param;
    }

    protected RequestParams RPGetCity() {
        RequestParams param = buildBaseParams();
        param.addQueryStringParameter("method", "GetCity");
        return param;
    }

    /**
     * Sends the mobile number and the to value exactly as given; neither is checked here.
     */
    protected RequestParams RPGetValidate(String mobile, String to) {
        RequestParams param = buildBaseParams();
        param.addQueryStringParameter("method", "GetValidate");
        param.addQueryStringParameter("mobile", mobile);
        param.addQueryStringParameter("to", to);
        return param;
    }

    protected RequestParams RPGetBrand_Red() {
        RequestParams param = buildBaseParams();
        param.addQueryStringParameter("method", "GetBrand_Red");
        return param;
    }

    protected RequestParams RPGetGood_Slide() {
        RequestParams param = buildBaseParams();
        param.addQueryStringParameter("method", "GetGood_Slide");
        return param;
    }

    protected RequestParams RPGetCategory_Red_Good() {
        RequestParams param = buildBaseParams();
        param.addQueryStringParameter("method", "GetCategory_Red_Good");
        return param;
    }

    protected RequestParams RPGetBrand() {
        RequestParams param = buildBaseParams();
        param.addQueryStringParameter("method", "GetBrand");
        return param;
    }

    protected RequestParams RPGetCategory() {
        RequestParams param = buildBaseParams();
        param.addQueryStringParameter("method", "GetCategory");
        return param;
    }

    protected RequestParams RPGetGood_Hot() {
        RequestParams param = buildBaseParams();
        param.addQueryStringParameter("method", "GetGood_Hot");
        return param;
    }

    /**
     * The page index goes out as decimal text, so page 2 yields pi=2. All six filters are always
     * added, whatever their values.
     */
    protected RequestParams RPGetGoods(int pageIndex, String brandId, String brandTitle, String categoryId, String categoryTitle, String goodTitle) {
        RequestParams param = buildBaseParams();
        param.addQueryStringParameter("method", "GetGood");
        param.addQueryStringParameter("pi", String.valueOf(pageIndex));
        param.addQueryStringParameter("categoryId", categoryId);
        param.addQueryStringParameter("categoryTitle", categoryTitle);
        param.addQueryStringParameter("brandId", brandId);
        param.addQueryStringParameter("brandTitle", brandTitle);
        param.addQueryStringParameter("goodTitle", goodTitle);
        return param;
    }

    protected RequestParams RPGetGood_Cart(String userId) {
        RequestParams param = buildBaseParams();
        param.addQueryStringParameter("method", "GetGood_Cart");
        param.addQueryStringParameter("userId", userId);
        return param;
    }


    /**
     * The whole cart list becomes one JSON array string sent as the single good_cart value, so its
     * length grows with the cart.
     */
    protected RequestParams RPSaveGood_Cart(List<Port_Good> good_Cart, String userId) {
        RequestParams param = buildBaseParams();
        param.addQueryStringParameter("method", "SaveGood_Cart");
        param.addQueryStringParameter("good_cart", Gson.toJson(good_Cart));
        param.addQueryStringParameter("userId", userId);
        return param;
    }
    /**
     * The order list is serialized the same way and also sent under the good_cart key, together
     * with the user id and the chosen address id.
     */
    protected RequestParams RPSaveOrder(List<Port_Order> orders, String userId, String eAddressId) {
        RequestParams param = buildBaseParams();
        param.addQueryStringParameter("method", "SaveOrder");
        param.addQueryStringParameter("good_cart", Gson.toJson(orders));
        param.addQueryStringParameter("userId", userId);
        param.addQueryStringParameter("eAddressId", eAddressId);
        return param;
    }



    protected RequestParams RPGetEAddress(String userId) {
        RequestParams param = buildBaseParams();
        param.addQueryStringParameter("method", "GetEAddress");
        param.addQueryStringParameter("userId", userId);
        return param;
    }
    /**
     * Requests one file record by the given object id, sent as oId.
     */
    protected RequestParams RPGetFile(String objectId) {
        RequestParams param = buildBaseParams();
        param.addQueryStringParameter("method", "GetFile");
        param.addQueryStringParameter("oId", objectId);
        return param;
    }
    /**
     * Saves a whole list of addresses in one call, serialized to a JSON array under "address".
     */
    protected RequestParams RPSaveEAddress(List<Port_Address> address, String userId) {
        RequestParams param = buildBaseParams();
        param.addQueryStringParameter("method", "SaveEAddress");
        param.addQueryStringParameter("address", Gson.toJson(address));
        param.addQueryStringParameter("userId", userId);
        return param;
    }
    protected RequestParams RPDeleteEAddress(String addressId) {
        RequestParams param = buildBaseParams();
        param.addQueryStringParameter("method", "DeleteEAddress");
        param.addQueryStringParameter("addressId", addressId);
        return param;
    }
    /**
     * Sends the goods to delete as a JSON array in the same shape that RPSaveGood_Cart sends.
     */
    protected RequestParams RPDeleteGood_Cart(String userId,List<Port_Good> carts) {
        RequestParams param = buildBaseParams();
        param.addQueryStringParameter("method", "DeleteGood_Cart");
        param.addQueryStringParameter("userId", userId);
        param.addQueryStringParameter("good_cart", Gson.toJson(carts));
        return param;
    }
    protected RequestParams RPGetOrder(String userId) {
        RequestParams param = buildBaseParams();
        param.addQueryStringParameter("method", "GetOrder");
        param.addQueryStringParameter("userId", userId);
        return param;
    }
    /**
     * Looks up by order id, whereas RPGetOrder looks up by user id.
     */
    protected RequestParams RPGetGood_Order(String orderId) {
        RequestParams param = buildBaseParams();
        param.addQueryStringParameter("method", "GetGood_Order");
        param.addQueryStringParameter("orderId", orderId);
        return param;
    }
}
