/*
 * Fetches shop data from the local database in XHApplication.Instance.DBUtils_Basic, from the
 * inherited ServerUrl through the inherited Http client, or from both, and reports each outcome to
 * an Action3 callback as a status code, a message and the data. Replies are parsed with the
 * inherited Gson into Port_ReturnJsonBase. In the fetch methods, getIsSuccess decides whether the
 * data is passed on, mostly after being stored, or getResultMsg is reported instead. In the cached
 * reads, status 1 marks local rows, 2 server rows and 0 a failure with null data. Several fetches
 * share the Port_Good, Port_Brand and Port_Category tables.
 */
package com.calnetia.pub.data;

import com.lorronor.log.Log;
import com.lorronor.util.Action3;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.calnetia.pub.XHApplication;
import com.calnetia.pub.entity.City;
import com.calnetia.pub.entity.Port_Address;
import com.calnetia.pub.entity.Port_Brand;
import com.calnetia.pub.entity.Port_Category;
import com.calnetia.pub.entity.Port_City;
import com.calnetia.pub.entity.Port_FileBase;
import com.calnetia.pub.entity.Port_Good;
import com.calnetia.pub.entity.Port_Order;
import com.calnetia.pub.entity.Port_PageListBase;
import com.calnetia.pub.entity.Port_ReturnJsonBase;
import com.calnetia.pub.entity.Port_UserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 首页数据操作
 * 
 */

public class HomeDataOperate extends BaseDataOperate {
    /**
     * 登录
     * 
     * @param loginName
     * @param password
     * @param callBack
     */
    public void Login(final String loginName, final String password,
            final Action3<Integer, String, Port_ReturnJsonBase<Port_UserInfo>> callBack) {
        // Network only, and nothing is cached. Http.send returns before the reply arrives, so this
        // outer catch only covers failures while building the RPLogin parameters or starting the
        // request. Problems with the reply itself are handled inside the callbacks below.
        try {
            Http.send(HttpRequest.HttpMethod.POST, ServerUrl, super.RPLogin(loginName, password),
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                // The anonymous TypeToken subclass keeps the generic argument
                                // Port_UserInfo at run time, so Gson can build the nested data
                                // object instead of a plain map.
                                Type type = new TypeToken<Port_ReturnJsonBase<Port_UserInfo>>() {
                                }.getType();
                                Port_ReturnJsonBase<Port_UserInfo> result = Gson.fromJson(
                                        responseInfo.result, type);
                                // Status 1 goes out for any reply that parses, including one where
                                // the server refused the login. The caller must therefore check
                                // result.getIsSuccess itself, and the message is the server's
                                // getResultMsg text.
                                if (callBack != null)
                                    callBack.doCallBack(1, result.getResultMsg(), result);
                            } catch (Exception e) {
                                // Reached when the body cannot be parsed, or when it parses to
                                // null so that getResultMsg throws. Either way the caller gets
                                // status 0 with the exception message and null data.
                                if (callBack != null)
                                    callBack.doCallBack(0, e.getMessage(), null);
                                Log.e(e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // Transport and HTTP errors arrive here. Only the library's msg text
                            // is forwarded, and the HttpException object is not passed on.
                            if (callBack != null)
                                callBack.doCallBack(0, msg, null);
                        }
                    });
        } catch (Exception e) {
            if (callBack != null)
                callBack.doCallBack(0, e.getMessage(), null);
            Log.e(e.getMessage());
        }
    }

    /**
     * 获取地址
     * 
     * @param dbsource
     *            数据来源
     * @param callBack
     */
    public void GetCity(final Integer dbsource, final Action3<Integer, String, List<Port_City>> callBack) {
        // dbsource picks the source. 0 reads the cache, 10 reads the cache and then the server,
        // and any other value skips the cache. Example: with 0 and 300 cached rows the callback
        // fires once with status 1. With 0 and an empty table it fires with status 1 and an empty
        // list, then later with status 2 after the fetch. With 10 it fires twice when the fetch
        // succeeds.
        List<Port_City> db = null;
        try {
            // Comparing the Integer with an int unboxes it. A null dbsource therefore throws here
            // and reaches the outer catch as status 0.
            if (dbsource == 0 || dbsource == 10) {
                db = XHApplication.Instance.DBUtils_Basic.findAll(Port_City.class);
                // This read calls back even when findAll returned null. Several of the other
                // cached reads test db for null first.
                if (callBack != null)
                    callBack.doCallBack(1, "", db);
            }
            // db stays null when the cache was skipped, so this test also sends the request for
            // every dbsource other than 0 and 10. For 0 it acts as a fallback when the table is
            // empty.
            if (dbsource == 1 || dbsource == 10 || db == null || db.size() == 0) {
                Http.send(HttpRequest.HttpMethod.GET, ServerUrl, super.RPGetCity(), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // The TypeToken records List<Port_City>, so Gson builds Port_City
                            // objects that saveAll can map to the table. A raw List type would
                            // give plain maps instead.
                            Type type = new TypeToken<Port_ReturnJsonBase<List<Port_City>>>() {
                            }.getType();
                            Port_ReturnJsonBase<List<Port_City>> result = Gson.fromJson(responseInfo.result,
                                    type);
                            // On success the whole Port_City table is replaced by the server list.
                            // GetPort_City, GetProvinces, GetCities and GetArea read only these
                            // rows, so they return nothing useful until this has run.
                            if (result.getIsSuccess()) {
                                List<Port_City> datas = result.getData();
                                // The delete and the save are separate calls. If saveAll throws
                                // after the delete, the table is left empty and the catch below
                                // reports status 0.
                                XHApplication.Instance.DBUtils_Basic.deleteAll(Port_City.class);
                                XHApplication.Instance.DBUtils_Basic.saveAll(datas);
                                // Status 2 carries the same list that was just saved, so the
                                // caller sees exactly what the cache now holds.
                                if (callBack != null)
                                    callBack.doCallBack(2, "", datas);
                            } else {
                                // The server answered but reported failure. Its getResultMsg text
                                // becomes the message, and the cached rows are left untouched.
                                if (callBack != null)
                                    callBack.doCallBack(0, result.getResultMsg(), null);
                            }
                        } catch (Exception e) {
                            if (callBack != null)
                                callBack.doCallBack(0, e.getMessage(), null);
                            Log.e(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed fetch leaves the cached rows as they were. With dbsource 10 the
                        // caller may already have received them in the earlier status 1 call.
                        if (callBack != null)
                            callBack.doCallBack(0, msg, null);
                    }
                });
            }
        } catch (Exception e) {
            // Reached for a null dbsource, a database error in the cached read, an exception
            // thrown by the callback itself, or a failure starting the request. This status 0 call
            // can follow a status 1 call that was already made.
            if (callBack != null)
                callBack.doCallBack(0, e.getMessage(), null);
            Log.e(e.getMessage());
        }
    }

    public Port_City GetPort_City(String areaId) {
        // Synchronous lookup of the first cached Port_City row whose AeaID column equals areaId.
        // It returns null when no row matches or when the query throws, so callers must handle
        // null.
        Port_City dbModel = null;
        try {
            dbModel = (Port_City) XHApplication.Instance.DBUtils_Basic.findFirst(
                    Selector.from(Port_City.class).where("AeaID", "=", areaId));
        } catch (DbException e) {
            // Database errors are only printed and are never passed to the caller. The method then
            // returns the initial null.
            e.printStackTrace();
        }
        return dbModel;
    }

    public ArrayList<City> GetProvinces() {
        // Builds the province list from the cached Port_City rows, so it stays empty until GetCity
        // has stored data. The list starts empty and is returned as it is on a database error.
        ArrayList<City> lstCity = new ArrayList<City>();
        try {
            // distinct collapses the many city and area rows that repeat one province into a
            // single pair. Example: rows (P1, A), (P1, A) and (P2, B) give two entries, P1 and P2.
            SqlInfo sb = new SqlInfo("select distinct ProvinceID,Province from  Port_City");
            List<DbModel> datas = XHApplication.Instance.DBUtils_Basic.findDbModelAll(sb);
            // findDbModelAll returns generic rows keyed by column name. That is why each value is
            // read with getString and the same column name used in the select list.
            for (DbModel item : datas) {
                City city = new City();
                // The code field carries ProvinceID, which GetCities takes as its provinceCode to
                // walk down one level.
                city.setCode(item.getString("ProvinceID"));
                city.setName(item.getString("Province"));
                lstCity.add(city);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return lstCity;
    }

    public ArrayList<City> GetCities(String provinceCode) {
        // Second level of the province, city, area chain. It returns the distinct cities of one
        // province from the cached rows, and an unknown code or an empty table gives an empty
        // list.
        ArrayList<City> lstCity = new ArrayList<City>();
        try {
            // provinceCode is passed as a bind argument for the ?. ProvinceID is selected as well
            // so that each entry can record its parent.
            SqlInfo sb = new SqlInfo(
                    "select distinct CityID,City, ProvinceID from  Port_City Where ProvinceID=?",
                    String.valueOf(provinceCode));
            List<DbModel> datas = XHApplication.Instance.DBUtils_Basic.findDbModelAll(sb);
            for (DbModel item : datas) {
                City city = new City();
                city.setCode(item.getString("CityID"));
                city.setName(item.getString("City"));
                // Pcode keeps the parent province id, so a picker can tell which province an entry
                // came from. The entry's own code is what GetArea expects.
                city.setPcode(item.getString("ProvinceID"));
                lstCity.add(city);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return lstCity;
    }

    public ArrayList<City> GetArea(String cityCode) {
        // Third level of the chain. It lists the distinct areas whose CityID equals cityCode,
        // using the AeaID column that GetPort_City also searches.
        ArrayList<City> lstCity = new ArrayList<City>();
        try {
            SqlInfo sb = new SqlInfo(
                    "select distinct AeaID,Area, CityID from  Port_City Where CityID=?",
                    String.valueOf(cityCode));
            List<DbModel> datas = XHApplication.Instance.DBUtils_Basic.findDbModelAll(sb);
            for (DbModel item : datas) {
                City city = new City();
                // The code stored here is an AeaID value, the key GetPort_City takes to fetch the
                // full cached row for that area.
                city.setCode(item.getString("AeaID"));
                city.setName(item.getString("Area"));
                city.setPcode(item.getString("CityID"));
                lstCity.add(city);
            }
        } catch (DbException e) {
            // As in the other city helpers, a database error is printed and the list built so far
            // is returned, which is usually empty.
            e.printStackTrace();
        }
        return lstCity;
    }

    /**
     * 获取推荐品牌
     * 
     * @param dbsource
     *            数据来源
     * @param callBack
     *            回调
     */
    public void GetBrand_Red(final Integer dbsource, final Action3<Integer, String, List<Port_Brand>> callBack) {
        // Same dbsource rules as GetCity, but the cached read keeps only Port_Brand rows whose
        // IsRed column equals the text 1.
        List<Port_Brand> db = null;
        try {
            if (dbsource == 0 || dbsource == 10) {
                db = XHApplication.Instance.DBUtils_Basic
                        .findAll(Selector.from(Port_Brand.class).where("IsRed", "=", "1"));
                // The status 1 callback is skipped only when findAll gives null. An empty list is
                // still reported, and the test below then sends the request.
                if (db != null && callBack != null)
                    callBack.doCallBack(1, "", db);
            }
            if (dbsource == 1 || dbsource == 10 || db == null || db.size() == 0) {
                Http.send(HttpRequest.HttpMethod.GET, ServerUrl, super.RPGetBrand_Red(),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                try {
                                    Type type = new TypeToken<Port_ReturnJsonBase<List<Port_Brand>>>() {
                                    }.getType();
                                    Port_ReturnJsonBase<List<Port_Brand>> result = Gson.fromJson(
                                            responseInfo.result, type);
                                    if (result.getIsSuccess()) {
                                        List<Port_Brand> datas = result.getData();
                                        // Replaces only the IsRed rows, so the brands GetBrand
                                        // cached stay.
                                        XHApplication.Instance.DBUtils_Basic.delete(Port_Brand.class, WhereBuilder.b("IsRed", "=", "1"));
                                        // Later cached reads find these brands only if each row in
                                        // the reply has IsRed set to 1, because the local filter
                                        // depends on that column.
                                        XHApplication.Instance.DBUtils_Basic.saveAll(datas);
                                        if (callBack != null)
                                            callBack.doCallBack(2, "", datas);
                                    } else {
                                        if (callBack != null)
                                            callBack.doCallBack(0, result.getResultMsg(), null);
                                    }
                                } catch (Exception e) {
                                    if (callBack != null)
                                        callBack.doCallBack(0, e.getMessage(), null);
                                    Log.e(e.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                if (callBack != null)
                                    callBack.doCallBack(0, msg, null);
                            }
                        });
            }
        } catch (Exception e) {
            // As in GetCity, this catch can follow an earlier status 1 callback. The caller may
            // therefore receive cached data and then status 0.
            if (callBack != null)
                callBack.doCallBack(0, e.getMessage(), null);
            Log.e(e.getMessage());
        }
    }

    /**
     * 首页滑动商品
     * 
     * @param dbsource
     *            数据来源
     * @param callBack
     *            回调
     */
    public void GetGood_Slide(final Integer dbsource, final Action3<Integer, String, List<Port_Good>> callBack) {
        // Same dbsource rules as GetCity, applied to goods whose IsSlide column equals 1. The
        // status 1 callback is skipped when findAll returns null.
        List<Port_Good> db = null;
        try {
            if (dbsource == 0 || dbsource == 10) {
                db = XHApplication.Instance.DBUtils_Basic.findAll(Selector.from(Port_Good.class).where("IsSlide", "=", "1"));
                if (db != null && callBack != null)
                    callBack.doCallBack(1, "", db);
            }
            // The tests are in a different order from the other methods, but the decision is the
            // same: 1, 10, or a missing or empty cache sends the request.
            if (dbsource == 10 || dbsource == 1 || db == null || db.size() == 0) {
                Http.send(HttpRequest.HttpMethod.GET, ServerUrl, super.RPGetGood_Slide(),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                try {
                                    Type type = new TypeToken<Port_ReturnJsonBase<List<Port_Good>>>() {
                                    }.getType();
                                    Port_ReturnJsonBase<List<Port_Good>> result = Gson.fromJson(
                                            responseInfo.result, type);
                                    if (result.getIsSuccess()) {
                                        List<Port_Good> datas = result.getData();
                                        // Port_Good is one table shared by the slide, hot, paged,
                                        // order and category lookups. A fetch here replaces only
                                        // the IsSlide rows.
                                        XHApplication.Instance.DBUtils_Basic.delete(Port_Good.class, WhereBuilder.b("IsSlide", "=", "1"));
                                        // The next cached read finds these goods only if the reply
                                        // set IsSlide to 1 on each of them.
                                        XHApplication.Instance.DBUtils_Basic.saveAll(datas);
                                        if (callBack != null)
                                            callBack.doCallBack(2, "", datas);
                                    } else {
                                        if (callBack != null)
                                            callBack.doCallBack(0, result.getResultMsg(), null);
                                    }
                                } catch (Exception e) {
                                    if (callBack != null)
                                        callBack.doCallBack(0, e.getMessage(), null);
                                    Log.e(e.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                if (callBack != null)
                                    callBack.doCallBack(0, msg, null);
                            }
                        });
            }
        } catch (Exception e) {
            if (callBack != null)
                callBack.doCallBack(0, e.getMessage(), null);
            Log.e(e.getMessage());
        }
    }

    /**
     * 获取类别,并附加热卖商品
     * 
     * @param dbsource
     *            数据来源
     * @param callBack
     *            回调
     */
    public void GetCategory_Red_Good(final Integer dbsource,
            final Action3<Integer, String, List<Port_Category>> callBack) {
        try {
            List<Port_Category> db = null;
            // The cached path returns the IsRed categories, each carrying the cached IsRed goods
            // in its tag1 slot, in one status 1 callback.
            if (dbsource == 0 || dbsource == 10) {
                db = XHApplication.Instance.DBUtils_Basic
                        .findAll(Selector.from(Port_Category.class).where("IsRed", "=", "1"));
                if (db != null && callBack != null) {
                    List<Port_Good> sub = new ArrayList<Port_Good>();
                    for (Port_Category item : db) {
                        sub = XHApplication.Instance.DBUtils_Basic
                                .findAll(Selector.from(Port_Good.class).where("IsRed", "=", "1"));
                        item.setTag1(sub);
                    }
                    // The callback runs once, after the loop has attached goods to every category,
                    // not once per category.
                    callBack.doCallBack(1, "", db);
                }
            }
            if (dbsource == 1 || dbsource == 10 || db == null || db.size() == 0) {
                Http.send(HttpRequest.HttpMethod.GET, ServerUrl, super.RPGetCategory_Red_Good(),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                try {
                                    Type type = new TypeToken<Port_ReturnJsonBase<List<Port_Category>>>() {
                                    }.getType();
                                    Port_ReturnJsonBase<List<Port_Category>> result = Gson.fromJson(
                                            responseInfo.result, type);
                                    // The server path stores and returns the categories exactly as
                                    // parsed. Any goods they carry come from the reply itself,
                                    // since nothing is attached to them here.
                                    if (result.getIsSuccess()) {
                                        List<Port_Category> datas = result.getData();
                                        // Only the IsRed categories are cleared before the save,
                                        // so the rows GetCategory cached without that flag stay.
                                        XHApplication.Instance.DBUtils_Basic.delete(Port_Category.class, WhereBuilder.b("IsRed", "=", "1"));
                                        XHApplication.Instance.DBUtils_Basic.saveAll(datas);
                                        if (callBack != null)
                                            callBack.doCallBack(2, "", datas);
                                    } else {
                                        if (callBack != null)
                                            callBack.doCallBack(0, result.getResultMsg(), null);
                                    }
                                } catch (Exception e) {
                                    if (callBack != null)
                                        callBack.doCallBack(0, e.getMessage(), null);
                                    Log.e(e.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                if (callBack != null)
                                    callBack.doCallBack(0, msg, null);
                            }
                        });
            }
        } catch (Exception e) {
            if (callBack != null)
                callBack.doCallBack(0, e.getMessage(), null);
            Log.e(e.getMessage());
        }
    }

    /**
     * 获取品牌
     * 
     * @param dbsource
     *            数据来源
     * @param callBack
     *            回调
     */
    public void GetBrand(final Integer dbsource, final Action3<Integer, String, List<Port_Brand>> callBack) {
        // Unfiltered form of GetBrand_Red: the cached read returns every Port_Brand row. As in
        // GetCity, status 1 fires even when findAll returns null, and a null or empty result then
        // triggers the fetch.
        List<Port_Brand> db = null;
        try {
            if (dbsource == 0 || dbsource == 10) {
                db = XHApplication.Instance.DBUtils_Basic.findAll(Port_Brand.class);
                if (callBack != null)
                    callBack.doCallBack(1, "", db);
            }
            if (dbsource == 1 || dbsource == 10 || db == null || db.size() == 0) {
                Http.send(HttpRequest.HttpMethod.GET, ServerUrl, super.RPGetBrand(), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            Type type = new TypeToken<Port_ReturnJsonBase<List<Port_Brand>>>() {
                            }.getType();
                            Port_ReturnJsonBase<List<Port_Brand>> result = Gson.fromJson(responseInfo.result,
                                    type);
                            if (result.getIsSuccess()) {
                                List<Port_Brand> datas = result.getData();
                                XHApplication.Instance.DBUtils_Basic.deleteAll(Port_Brand.class);
                                XHApplication.Instance.DBUtils_Basic.saveAll(datas);
                                if (callBack != null)
                                    callBack.doCallBack(2, "", datas);
                            } else {
                                if (callBack != null)
                                    callBack.doCallBack(0, result.getResultMsg(), null);
                            }
                        } catch (Exception e) {
                            if (callBack != null)
                                callBack.doCallBack(0, e.getMessage(), null);
                            Log.e(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (callBack != null)
                            callBack.doCallBack(0, msg, null);
                    }
                });
            }
        } catch (Exception e) {
            if (callBack != null)
                callBack.doCallBack(0, e.getMessage(), null);
            Log.e(e.getMessage());
        }
    }

    /**
     * 获取类别
     * 
     * @param dbsource
     *            数据来源
     * @param callBack
     *            回调
     */
    public void GetCategory(final Integer dbsource, final Action3<Integer, String, List<Port_Category>> callBack) {
        // Unfiltered category list with the same two-stage flow as GetBrand. The status 1 callback
        // fires with whatever findAll returned, including null.
        List<Port_Category> db = null;
        try {
            if (dbsource == 0 || dbsource == 10) {
                db = XHApplication.Instance.DBUtils_Basic.findAll(Port_Category.class);
                if (callBack != null)
                    callBack.doCallBack(1, "", db);
            }
            if (dbsource == 1 || dbsource == 10 || db == null || db.size() == 0) {
                Http.send(HttpRequest.HttpMethod.GET, ServerUrl, super.RPGetCategory(), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            Type type = new TypeToken<Port_ReturnJsonBase<List<Port_Category>>>() {
                            }.getType();
                            Port_ReturnJsonBase<List<Port_Category>> result = Gson.fromJson(responseInfo.result,
                                    type);
                            if (result.getIsSuccess()) {
                                List<Port_Category> datas = result.getData();
                                XHApplication.Instance.DBUtils_Basic.deleteAll(Port_Category.class);
                                XHApplication.Instance.DBUtils_Basic.saveAll(datas);
                                if (callBack != null)
                                    callBack.doCallBack(2, "", datas);
                            } else {
                                if (callBack != null)
                                    callBack.doCallBack(0, result.getResultMsg(), null);
                            }
                        } catch (Exception e) {
                            if (callBack != null)
                                callBack.doCallBack(0, e.getMessage(), null);
                            Log.e(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (callBack != null)
                            callBack.doCallBack(0, msg, null);
                    }
                });
            }
        } catch (Exception e) {
            if (callBack != null)
                callBack.doCallBack(0, e.getMessage(), null);
            Log.e(e.getMessage());
        }
    }

    /**
     * 获取热卖商品
     * 
     * @param dbsource
     *            数据来源
     * @param callBack
     *            回调
     */
    public void GetGood_Hot(final Integer dbsource, final Action3<Integer, String, List<Port_Good>> callBack) {
        // Same flow as GetGood_Slide, for goods whose IsHot column equals 1.
        List<Port_Good> db = null;
        try {
            if (dbsource == 0 || dbsource == 10) {
                db = XHApplication.Instance.DBUtils_Basic
                        .findAll(Selector.from(Port_Good.class).where("IsHot", "=", "1"));
                if (db != null && callBack != null)
                    callBack.doCallBack(1, "", db);
            }
            if (dbsource == 1 || dbsource == 10 || db == null || db.size() == 0) {
                Http.send(HttpRequest.HttpMethod.GET, ServerUrl, super.RPGetGood_Hot(), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            Type type = new TypeToken<Port_ReturnJsonBase<List<Port_Good>>>() {
                            }.getType();
                            Port_ReturnJsonBase<List<Port_Good>> result = Gson.fromJson(responseInfo.result,
                                    type);
                            if (result.getIsSuccess()) {
                                List<Port_Good> datas = result.getData();
                                // Only the IsHot rows are cleared here, leaving goods that carry
                                // only other flags in the shared table.
                                XHApplication.Instance.DBUtils_Basic.delete(Port_Good.class, WhereBuilder.b("IsHot", "=", "1"));
                                XHApplication.Instance.DBUtils_Basic.saveAll(datas);
                                if (callBack != null)
                                    callBack.doCallBack(2, "", datas);
                            } else {
                                if (callBack != null)
                                    callBack.doCallBack(0, result.getResultMsg(), null);
                            }
                        } catch (Exception e) {
                            if (callBack != null)
                                callBack.doCallBack(0, e.getMessage(), null);
                            Log.e(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (callBack != null)
                            callBack.doCallBack(0, msg, null);
                    }
                });
            }
        } catch (Exception e) {
            if (callBack != null)
                callBack.doCallBack(0, e.getMessage(), null);
            Log.e(e.getMessage());
        }
    }

    /**
     * 获取商品信息
     * 
     * @param dbsource
     *            数据来源
     * @param pageIndex
     *            页码
     * @param brandId
     *            商品品牌id
     * @param brandTitle
     *            商品品牌名称
     * @param categoryId
     *            商品类别id
     * @param categoryTitle
     *            商品类别名称
     * @param key
     *            商品name关键字
     * @param callBack
     *            回调
     */
    public void GetGood(final Integer dbsource, int pageIndex, String brandId,
            String brandTitle, String categoryId, String categoryTitle, String key,
            final Action3<Integer, String, Port_PageListBase<Port_Good>> callBack) {
        // Searches goods by brand, category and title keyword, locally, remotely or both. The
        // result is reported as a Port_PageListBase page rather than a bare list.
        Port_PageListBase<Port_Good> db = null;
        try {
            if (dbsource == 0 || dbsource == 10) {
                // db is never null after this line, so the network decision below depends only on
                // the page data being null or empty. The local read ignores pageIndex and hands back
                // the cached goods of this brand, category and key as one page.
                WhereBuilder filter = WhereBuilder.b();
                // Each filter is added only when its value is non-null and non-empty, so passing
                // all three empty selects every cached good. Example: brandId 7, an empty
                // categoryId and key tea give BrandId = 7 AND Title LIKE %tea%.
                if (brandId != null && brandId.length() > 0)
                    filter.and("BrandId", "=", brandId);
                if (categoryId != null && categoryId.length() > 0)
                    filter.and("CategoryId", "=", categoryId);
                // Wrapping the key in % lets LIKE match it anywhere in the title, not only at the
                // start.
                if (key != null && key.length() > 0)
                    filter.and("Title", "LIKE", "%" + key + "%");
                db = new Port_PageListBase<Port_Good>();
                db.setPageData(XHApplication.Instance.DBUtils_Basic.findAll(Selector.from(Port_Good.class).where(filter)));
                if (db != null && callBack != null)
                    callBack.doCallBack(1, "", db);
            }
            // db is always set when the cache was read, so the null check only matters for other
            // dbsource values. The page data checks make an empty local search fall through to the
            // server.
            if (dbsource == 1 || dbsource == 10 || db == null || db.getPageData() == null
                    || db.getPageData().size() == 0) {
                // The titles and pageIndex go only to the server request. The cached query above
                // used just the ids and the key.
                Http.send(HttpRequest.HttpMethod.GET, ServerUrl,
                        super.RPGetGoods(pageIndex, brandId, brandTitle, categoryId,
                                categoryTitle, key),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                try {
                                    Type type = new TypeToken<Port_ReturnJsonBase<Port_PageListBase<Port_Good>>>() {
                                    }.getType();
                                    Port_ReturnJsonBase<Port_PageListBase<Port_Good>> result = Gson.fromJson(
                                            responseInfo.result, type);
                                    if (result.getIsSuccess()) {
                                        // The server's page object is passed on whole, not just
                                        // its list of goods.
                                        Port_PageListBase<Port_Good> datas = result.getData();
                                        XHApplication.Instance.DBUtils_Basic.deleteAll(Port_Good.class);
                                        // Only the page data list is stored, not the page wrapper,
                                        // so the local path has to build a fresh wrapper around
                                        // the rows it reads.
                                        XHApplication.Instance.DBUtils_Basic.saveAll(datas.getPageData());
                                        if (callBack != null)
                                            callBack.doCallBack(2, "", datas);
                                    } else {
                                        if (callBack != null)
                                            callBack.doCallBack(0, result.getResultMsg(), null);
                                    }
                                } catch (Exception e) {
                                    if (callBack != null)
                                        callBack.doCallBack(0, e.getMessage(), null);
                                    Log.e(e.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                if (callBack != null)
                                    callBack.doCallBack(0, msg, null);
                            }
                        });
            }
        } catch (Exception e) {
            // A null dbsource, a database error or a failure starting the request lands here as
            // status 0. This can happen after a status 1 callback has already been made.
            if (callBack != null)
                callBack.doCallBack(0, e.getMessage(), null);
            Log.e(e.getMessage());
        }
    }

    /**
     * 获取购物车商品
     * 
     * @param userId
     *            用户id
     * @param callBack
     *            回调
     */
    public void GetGood_Cart(final String userId, final Action3<Integer, String, List<Port_Good>> callBack) {
        // Network only: the cart for userId is fetched every time and never cached. There is no
        // status 1 path, and a success arrives as status 2 with the server list.
        try {
            Http.send(HttpRequest.HttpMethod.GET, ServerUrl, super.RPGetGood_Cart(userId),
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                Type type = new TypeToken<Port_ReturnJsonBase<List<Port_Good>>>() {
                                }.getType();
                                Port_ReturnJsonBase<List<Port_Good>> result = Gson.fromJson(
                                        responseInfo.result, type);
                                if (result.getIsSuccess()) {
                                    List<Port_Good> datas = result.getData();
                                    if (callBack != null)
                                        callBack.doCallBack(2, "", datas);
                                } else {
                                    // A refusal from the server gives status 0 with its
                                    // getResultMsg text. A reply that cannot be parsed gives
                                    // status 0 with the exception message.
                                    if (callBack != null)
                                        callBack.doCallBack(0, result.getResultMsg(), null);
                                }
                            } catch (Exception e) {
                                if (callBack != null)
                                    callBack.doCallBack(0, e.getMessage(), null);
                                Log.e(e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            if (callBack != null)
                                callBack.doCallBack(0, msg, null);
                        }
                    });
        } catch (Exception e) {
            if (callBack != null)
                callBack.doCallBack(0, e.getMessage(), null);
            Log.e(e.getMessage());
        }
    }

    /**
     * 保存购物车商品
     * 
     * @param goods
     *            商品
     * @param userId
     *            用户id
     * @param callBack
     *            回调
     */
    public void SaveGood_Cart(final List<Port_Good> goods, final String userId,
            final Action3<Integer, String, Port_ReturnJsonBase<String>> callBack) {
        // Sends the goods list and userId through the parameters built by RPSaveGood_Cart and
        // reports the parsed reply. Nothing local changes, so the caller must call GetGood_Cart
        // again to see the new cart.
        try {
            Http.send(HttpRequest.HttpMethod.GET, ServerUrl, super.RPSaveGood_Cart(goods, userId),
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                Type type = new TypeToken<Port_ReturnJsonBase<String>>() {
                                }.getType();
                                Port_ReturnJsonBase<String> result = Gson.fromJson(responseInfo.result,
                                        type);
                                // Status 2 goes out for every reply that parses, including a
                                // refusal. The caller decides success from result.getIsSuccess,
                                // and status 0 means the reply never parsed or the request failed.
                                if (callBack != null)
                                    callBack.doCallBack(2, result.getResultMsg(), result);
                            } catch (Exception e) {
                                if (callBack != null)
                                    callBack.doCallBack(0, e.getMessage(), null);
                                Log.e(e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            if (callBack != null)
                                callBack.doCallBack(0, msg, null);
                        }
                    });
        } catch (Exception e) {
            if (callBack != null)
                callBack.doCallBack(0, e.getMessage(), null);
            Log.e(e.getMessage());
        }
    }

    /**
     * 保存订单
     * 
     * @param orders
     *            订单详情
     * @param userId
     *            用户id
     * @param addressId
     *            地址id
     * @param callBack
     *            回调
     */
    public void SaveOrder(final List<Port_Order> orders, final String userId, final String addressId,
            final Action3<Integer, String, Port_ReturnJsonBase<String>> callBack) {
        // Submits the order lines with the user id and address id through RPSaveOrder. The cached
        // Port_Order table is not updated here, so GetOrder with dbsource 1 or 10 is needed to see
        // the new order.
        try {
            Http.send(HttpRequest.HttpMethod.GET, ServerUrl, super.RPSaveOrder(orders, userId, addressId),
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                Type type = new TypeToken<Port_ReturnJsonBase<String>>() {
                                }.getType();
                                Port_ReturnJsonBase<String> result = Gson.fromJson(responseInfo.result,
                                        type);
                                // As in the other write calls, status 2 only means that a reply
                                // was parsed. Read result.getIsSuccess to learn the outcome.
                                if (callBack != null)
                                    callBack.doCallBack(2, result.getResultMsg(), result);
                            } catch (Exception e) {
                                if (callBack != null)
                                    callBack.doCallBack(0, e.getMessage(), null);
                                Log.e(e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            if (callBack != null)
                                callBack.doCallBack(0, msg, null);
                        }
                    });
        } catch (Exception e) {
            if (callBack != null)
                callBack.doCallBack(0, e.getMessage(), null);
            Log.e(e.getMessage());
        }
    }

    /**
     * 获取用户地址
     * 
     * @param dbsource
     *            数据来源
     * @param userId
     *            用户id
     * @param callBack
     *            回调
     */
    public void GetEAddress(final Integer dbsource, final String userId,
            final Action3<Integer, String, List<Port_Address>> callBack) {
        // Same dbsource rules as GetCity, for the Port_Address table. userId goes into the server
        // request built by RPGetEAddress.
        List<Port_Address> db = null;
        try {
            if (dbsource == 0 || dbsource == 10) {
                db = XHApplication.Instance.DBUtils_Basic.findAll(Port_Address.class);
                if (db != null && callBack != null)
                    callBack.doCallBack(1, "", db);
            }
            if (dbsource == 1 || dbsource == 10 || db == null || db.size() == 0) {
                Http.send(HttpRequest.HttpMethod.GET, ServerUrl, super.RPGetEAddress(userId),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                try {
                                    Type type = new TypeToken<Port_ReturnJsonBase<List<Port_Address>>>() {
                                    }.getType();
                                    Port_ReturnJsonBase<List<Port_Address>> result = Gson.fromJson(
                                            responseInfo.result, type);
                                    if (result.getIsSuccess()) {
                                        List<Port_Address> datas = result.getData();
                                        // A successful fetch replaces the whole address table with
                                        // the server list, and the same list is then returned with
                                        // status 2.
                                        XHApplication.Instance.DBUtils_Basic.deleteAll(Port_Address.class);
                                        XHApplication.Instance.DBUtils_Basic.saveAll(datas);
                                        if (callBack != null)
                                            callBack.doCallBack(2, "", datas);
                                    } else {
                                        if (callBack != null)
                                            callBack.doCallBack(0, result.getResultMsg(), null);
                                    }
                                } catch (Exception e) {
                                    if (callBack != null)
                                        callBack.doCallBack(0, e.getMessage(), null);
                                    Log.e(e.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                if (callBack != null)
                                    callBack.doCallBack(0, msg, null);
                            }
                        });
            }
        } catch (Exception e) {
            if (callBack != null)
                callBack.doCallBack(0, e.getMessage(), null);
            Log.e(e.getMessage());
        }
    }

    /**
     * 获取文件记录
     * 
     * @param dbsource
     *            数据来源
     * @param objectId
     *            对象id
     * @param callBack
     *            回调
     */
    public void GetFile(final Integer dbsource, final String objectId,
            final Action3<Integer, String, List<Port_FileBase>> callBack) {
        // Same dbsource rules as GetCity. The cached read is narrowed to rows whose ObjectId
        // equals objectId, and the same objectId is sent to RPGetFile.
        List<Port_FileBase> db = null;
        try {
            if (dbsource == 0 || dbsource == 10) {
                db = XHApplication.Instance.DBUtils_Basic
                        .findAll(Selector.from(Port_FileBase.class).where("ObjectId", "=", objectId));
                if (db != null && callBack != null)
                    callBack.doCallBack(1, "", db);
            }
            if (dbsource == 1 || dbsource == 10 || db == null || db.size() == 0) {
                // With dbsource 0 and no cached file rows for this object, the request goes out as
                // a fallback after an empty status 1 call.
                Http.send(HttpRequest.HttpMethod.GET, ServerUrl, super.RPGetFile(objectId),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                try {
                                    Type type = new TypeToken<Port_ReturnJsonBase<List<Port_FileBase>>>() {
                                    }.getType();
                                    Port_ReturnJsonBase<List<Port_FileBase>> result = Gson.fromJson(
                                            responseInfo.result, type);
                                    if (result.getIsSuccess()) {
                                        List<Port_FileBase> datas = result.getData();
                                        XHApplication.Instance.DBUtils_Basic.deleteAll(Port_FileBase.class);
                                        XHApplication.Instance.DBUtils_Basic.saveAll(datas);
                                        if (callBack != null)
                                            callBack.doCallBack(2, "", datas);
                                    } else {
                                        if (callBack != null)
                                            callBack.doCallBack(0, result.getResultMsg(), null);
                                    }
                                } catch (Exception e) {
                                    if (callBack != null)
                                        callBack.doCallBack(0, e.getMessage(), null);
                                    Log.e(e.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                if (callBack != null)
                                    callBack.doCallBack(0, msg, null);
                            }
                        });
            }
        } catch (Exception e) {
            if (callBack != null)
                callBack.doCallBack(0, e.getMessage(), null);
            Log.e(e.getMessage());
        }
    }

    /**
     * 保存地址
     * 
     * @param addresses
     *            地址列表
     * @param userId
     *            用户id
     * @param callBack
     *            回调
     */
    public void SaveEAddress(final List<Port_Address> addresses, final String userId,
            final Action3<Integer, String, Port_ReturnJsonBase<String>> callBack) {
        // Uploads the address list for userId. The local Port_Address rows stay as they were until
        // GetEAddress fetches again with dbsource 1 or 10.
        try {
            Http.send(HttpRequest.HttpMethod.GET, ServerUrl, super.RPSaveEAddress(addresses, userId),
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                Type type = new TypeToken<Port_ReturnJsonBase<String>>() {
                                }.getType();
                                Port_ReturnJsonBase<String> result = Gson.fromJson(responseInfo.result,
                                        type);
                                // Status 2 carries the whole parsed result. The message is the
                                // server's getResultMsg text, and success must be read from
                                // getIsSuccess.
                                if (callBack != null)
                                    callBack.doCallBack(2, result.getResultMsg(), result);
                            } catch (Exception e) {
                                if (callBack != null)
                                    callBack.doCallBack(0, e.getMessage(), null);
                                Log.e(e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            if (callBack != null)
                                callBack.doCallBack(0, msg, null);
                        }
                    });
        } catch (Exception e) {
            if (callBack != null)
                callBack.doCallBack(0, e.getMessage(), null);
            Log.e(e.getMessage());
        }
    }

    /**
     * 删除地址
     * 
     * @param addressId
     *            地址
     * @param callBack
     *            回调
     */
    public void DeleteEAddress(final String addressId,
            final Action3<Integer, String, Port_ReturnJsonBase<String>> callBack) {
        // Asks the server to remove one address by id. The cached address table still holds that
        // address until the next successful GetEAddress fetch replaces the table.
        try {
            Http.send(HttpRequest.HttpMethod.GET, ServerUrl, super.RPDeleteEAddress(addressId),
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                Type type = new TypeToken<Port_ReturnJsonBase<String>>() {
                                }.getType();
                                Port_ReturnJsonBase<String> result = Gson.fromJson(responseInfo.result,
                                        type);
                                // Any reply that parses is passed on as status 2, whatever its
                                // outcome. Only transport errors and parse failures give status 0.
                                if (callBack != null)
                                    callBack.doCallBack(2, result.getResultMsg(), result);
                            } catch (Exception e) {
                                if (callBack != null)
                                    callBack.doCallBack(0, e.getMessage(), null);
                                Log.e(e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            if (callBack != null)
                                callBack.doCallBack(0, msg, null);
                        }
                    });
        } catch (Exception e) {
            if (callBack != null)
                callBack.doCallBack(0, e.getMessage(), null);
            Log.e(e.getMessage());
        }
    }

    /**
     * 删除购物车
     * 
     * @param userId
     *            用户id
     * @param goods
     *            商品
     * @param callBack
     *            回调
     */
    public void DeleteGood_Cart(String userId, List<Port_Good> goods,
            final Action3<Integer, String, Port_ReturnJsonBase<String>> callBack) {
        // userId and goods need not be final, because only the parameter builder reads them,
        // before the callback object exists. Only callBack is captured by the inner class.
        try {
            Http.send(HttpRequest.HttpMethod.GET, ServerUrl, super.RPDeleteGood_Cart(userId, goods),
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                Type type = new TypeToken<Port_ReturnJsonBase<String>>() {
                                }.getType();
                                Port_ReturnJsonBase<String> result = Gson.fromJson(responseInfo.result,
                                        type);
                                // As with the other write calls, status 2 signals a parsed reply,
                                // not a completed removal. Check result.getIsSuccess.
                                if (callBack != null)
                                    callBack.doCallBack(2, result.getResultMsg(), result);
                            } catch (Exception e) {
                                if (callBack != null)
                                    callBack.doCallBack(0, e.getMessage(), null);
                                Log.e(e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            if (callBack != null)
                                callBack.doCallBack(0, msg, null);
                        }
                    });
        } catch (Exception e) {
            if (callBack != null)
                callBack.doCallBack(0, e.getMessage(), null);
            Log.e(e.getMessage());
        }
    }

    /**
     * 获取订单
     * 
     * @param dbsource
     *            数据来源
     * @param userId
     *            用户id
     * @param callBack
     *            回调
     */
    public void GetOrder(final Integer dbsource, final String userId,
            final Action3<Integer, String, List<Port_Order>> callBack) {
        // Same dbsource rules as GetCity, for the Port_Order table. userId goes into the server
        // request built by RPGetOrder.
        List<Port_Order> db = null;
        try {
            if (dbsource == 0 || dbsource == 10) {
                db = XHApplication.Instance.DBUtils_Basic.findAll(Port_Order.class);
                if (db != null && callBack != null)
                    callBack.doCallBack(1, "", db);
            }
            if (dbsource == 1 || dbsource == 10 || db == null || db.size() == 0) {
                Http.send(HttpRequest.HttpMethod.GET, ServerUrl, super.RPGetOrder(userId),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                try {
                                    Type type = new TypeToken<Port_ReturnJsonBase<List<Port_Order>>>() {
                                    }.getType();
                                    Port_ReturnJsonBase<List<Port_Order>> result = Gson.fromJson(
                                            responseInfo.result, type);
                                    if (result.getIsSuccess()) {
                                        List<Port_Order> datas = result.getData();
                                        // On success the order table is replaced with the server
                                        // list, and the same list is returned with status 2.
                                        XHApplication.Instance.DBUtils_Basic.deleteAll(Port_Order.class);
                                        XHApplication.Instance.DBUtils_Basic.saveAll(datas);
                                        if (callBack != null)
                                            callBack.doCallBack(2, "", datas);
                                    } else {
                                        if (callBack != null)
                                            callBack.doCallBack(0, result.getResultMsg(), null);
                                    }
                                } catch (Exception e) {
                                    if (callBack != null)
                                        callBack.doCallBack(0, e.getMessage(), null);
                                    Log.e(e.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                if (callBack != null)
                                    callBack.doCallBack(0, msg, null);
                            }
                        });
            }
        } catch (Exception e) {
            if (callBack != null)
                callBack.doCallBack(0, e.getMessage(), null);
            Log.e(e.getMessage());
        }
    }

    /**
     * 获取订单商品
     * 
     * @param dbsource
     *            数据来源
     * @param orderId
     *            订单id
     * @param callBack
     *            回调
     */
    public void GetGood_Order(final Integer dbsource, final String orderId,
            final Action3<Integer, String, List<Port_Good>> callBack) {
        // Same dbsource rules as GetCity, reading the Port_Good table. orderId goes into the
        // server request built by RPGetGood_Order.
        List<Port_Good> db = null;
        try {
            if (dbsource == 0 || dbsource == 10) {
                db = XHApplication.Instance.DBUtils_Basic.findAll(Port_Good.class);
                if (db != null && callBack != null)
                    callBack.doCallBack(1, "", db);
            }
            if (dbsource == 1 || dbsource == 10 || db == null || db.size() == 0) {
                Http.send(HttpRequest.HttpMethod.GET, ServerUrl, super.RPGetGood_Order(orderId),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                try {
                                    Type type = new TypeToken<Port_ReturnJsonBase<List<Port_Good>>>() {
                                    }.getType();
                                    Port_ReturnJsonBase<List<Port_Good>> result = Gson.fromJson(
                                            responseInfo.result, type);
                                    if (result.getIsSuccess()) {
                                        List<Port_Good> datas = result.getData();
                                        XHApplication.Instance.DBUtils_Basic.deleteAll(Port_Good.class);
                                        XHApplication.Instance.DBUtils_Basic.saveAll(datas);
                                        if (callBack != null)
                                            callBack.doCallBack(2, "", datas);
                                    } else {
                                        if (callBack != null)
                                            callBack.doCallBack(0, result.getResultMsg(), null);
                                    }
                                } catch (Exception e) {
                                    if (callBack != null)
                                        callBack.doCallBack(0, e.getMessage(), null);
                                    Log.e(e.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                if (callBack != null)
                                    callBack.doCallBack(0, msg, null);
                            }
                        });
            }
        } catch (Exception e) {
            // As in the other cached reads, this status 0 call can follow an earlier status 1
            // call, so callers must accept a failure after showing cached rows.
            if (callBack != null)
                callBack.doCallBack(0, e.getMessage(), null);
            Log.e(e.getMessage());
        }
    }
}
