// Stand-in for the shop's server (Api.aspx?method=...) and its update server, which can't be had
// here: one small HTTP server on loopback. Users, cities, brands, categories, goods and files come
// from shop-data.json; carts, addresses and orders live in memory from the server's start.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class ShopServer {
    private static ShopServer running;

    private final HttpServer http;
    private final String base;
    /** The data file as read; tests and runs may change it, the update config above all. */
    public final JsonObject data;
    private final JsonArray cities = new JsonArray();
    private final Map<String, JsonArray> carts = new HashMap<String, JsonArray>();
    private final Map<String, JsonArray> addresses = new HashMap<String, JsonArray>();
    private final Map<String, JsonArray> orders = new HashMap<String, JsonArray>();
    private int nextOrder = 1;

    public ShopServer(int port) throws IOException {
        data = readDataFile();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        for (JsonElement p : data.getAsJsonArray("provinces"))
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities"))
                for (JsonElement a : c.getAsJsonObject().getAsJsonArray("areas")) {
                    JsonObject row = a.getAsJsonObject().deepCopy();
                    row.addProperty("Id", row.get("AeaID").getAsString());
                    row.addProperty("Title", row.get("Area").getAsString());
                    for (String key : new String[]{"CityID", "City"})
                        row.add(key, c.getAsJsonObject().get(key));
                    for (String key : new String[]{"ProvinceID", "Province"})
                        row.add(key, p.getAsJsonObject().get(key));
                    cities.add(row);
                }
        http.createContext("/", exchange -> {
            try {
                route(exchange);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
            }
        });
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "ShopServer");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
    }

    /** The server of this JVM, started on the port of the system property stub.port. */
    public static synchronized ShopServer ensureStarted() throws IOException {
        if (running == null)
            running = new ShopServer(Integer.getInteger("stub.port", 18765));
        return running;
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 18765);
        System.out.println("ShopServer: " + server.base + "/shop/api/Api.aspx?");
    }

    /** Back to the state of a fresh start: empty carts, addresses and orders, the data as in the data file. */
    public synchronized void reset() throws IOException {
        carts.clear();
        addresses.clear();
        orders.clear();
        JsonObject file = readDataFile();
        for (String key : file.keySet())
            data.add(key, file.get(key));
    }

    private static JsonObject readDataFile() throws IOException {
        return JsonParser.parseReader(new InputStreamReader(ShopServer.class.getResourceAsStream("/shop-data.json"), "UTF-8"))
                .getAsJsonObject();
    }

    public void stop() {
        http.stop(0);
    }

    private void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject update = data.getAsJsonObject("update");
        JsonObject good = path.startsWith("/good/") ? find(data.getAsJsonArray("goods"), path.substring(6).replace(".html", "")) : null;
        if (path.equals("/shop/api/Api.aspx")) {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Map<String, String> form = parseQuery(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            JsonObject answer;
            try {
                answer = api(query.get("method"), query, form);
            } catch (RuntimeException e) {
                answer = fail("参数错误:" + e.getMessage());
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
        } else if (path.equals("/apk/android_updateconfig.txt")) {
            JsonObject config = update.deepCopy();
            config.addProperty("apkUrl", base + "/apk/" + update.get("apkName").getAsString());
            send(exchange, 200, "text/plain; charset=utf-8", config.toString().getBytes("UTF-8"));
        } else if (path.equals("/apk/" + update.get("apkName").getAsString())) {
            sendApk(exchange, update.get("apkSize").getAsInt());
        } else if (path.startsWith("/img/")) {
            send(exchange, 200, "image/png", placeholderPng(path.hashCode()));
        } else if (good != null) {
            String html = "<html><body><h3>" + str(good, "Title") + "</h3><p>￥" + str(good, "Price") + "</p><p>"
                    + str(good, "Summary") + "</p></body></html>";
            send(exchange, 200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
        }
    }

    /** q: the query string; form: the POSTed form body, where the password comes. */
    private synchronized JsonObject api(String method, Map<String, String> q, Map<String, String> form) {
        String userId = q.get("userId");
        switch (method == null ? "" : method) {
            case "Login":
                for (JsonElement u : data.getAsJsonArray("users")) {
                    JsonObject user = u.getAsJsonObject();
                    if (str(user, "UserId").equals(userId) && str(user, "Password").equals(form.get("password"))) {
                        JsonObject info = new JsonObject();
                        info.addProperty("UserId", str(user, "UserId"));
                        info.addProperty("UserName", str(user, "UserName"));
                        info.addProperty("LoginDate", now());
                        return ok(info);
                    }
                }
                return fail("用户名或密码错误");
            case "GetCity":
                return ok(cities);
            case "GetBrand":
                return ok(withImages(data.getAsJsonArray("brands"), null));
            case "GetBrand_Red":
                return ok(withImages(data.getAsJsonArray("brands"), "IsRed"));
            case "GetCategory":
                return ok(withImages(data.getAsJsonArray("categories"), null));
            case "GetCategory_Red_Good": {
                JsonArray result = withImages(data.getAsJsonArray("categories"), "IsRed");
                for (JsonElement c : result) {
                    JsonArray goods = new JsonArray();
                    for (JsonElement g : goods(null))
                        if (flag(g.getAsJsonObject(), "IsRed") && inCategory(g.getAsJsonObject(), str(c.getAsJsonObject(), "Id")))
                            goods.add(g);
                    c.getAsJsonObject().add("Tag1", goods);
                }
                return ok(result);
            }
            case "GetGood_Slide":
                return ok(goods("IsSlide"));
            case "GetGood_Hot":
                return ok(goods("IsHot"));
            case "GetGood":
                return ok(page(q));
            case "GetFile": {
                JsonArray files = new JsonArray();
                for (JsonElement f : data.getAsJsonArray("files")) {
                    JsonObject file = f.getAsJsonObject().deepCopy();
                    if (str(file, "ObjectId").equals(q.get("oId"))) {
                        file.addProperty("FileURL", base + "/img/file-" + str(file, "Id") + ".png");
                        files.add(file);
                    }
                }
                return ok(files);
            }
            case "GetGood_Cart":
                return ok(carts.containsKey(userId) ? carts.get(userId) : new JsonArray());
            case "SaveGood_Cart": {
                requireUser(userId);
                JsonArray added = JsonParser.parseString(q.get("good_cart")).getAsJsonArray();
                if (added.size() == 0)
                    return fail("没有要加入购物车的商品");
                JsonArray cart = list(carts, userId);
                for (JsonElement g : added) {
                    String id = str(g.getAsJsonObject(), "Id");
                    int count = g.getAsJsonObject().get("SaleCout").getAsInt();
                    JsonObject good = find(goods(null), id);
                    if (good == null || count < 1)
                        return fail("商品或数量有误:" + id);
                    JsonObject inCart = find(cart, id);
                    if (inCart != null) {
                        inCart.addProperty("SaleCout", inCart.get("SaleCout").getAsInt() + count);
                    } else {
                        good.addProperty("SaleCout", count);
                        cart.add(good);
                    }
                }
                return ok("");
            }
            case "DeleteGood_Cart": {
                requireUser(userId);
                JsonArray cart = list(carts, userId);
                for (JsonElement g : JsonParser.parseString(q.get("good_cart")).getAsJsonArray())
                    cart.remove(find(cart, str(g.getAsJsonObject(), "Id")));
                return ok("");
            }
            case "GetEAddress": {
                requireUser(userId);
                JsonArray sorted = new JsonArray();
                for (boolean isDefault : new boolean[]{true, false})
                    for (JsonElement a : list(addresses, userId))
                        if (flag(a.getAsJsonObject(), "IsDefault") == isDefault)
                            sorted.add(a);
                return ok(sorted);
            }
            case "SaveEAddress": {
                requireUser(userId);
                JsonArray mine = list(addresses, userId);
                for (JsonElement a : JsonParser.parseString(q.get("address")).getAsJsonArray()) {
                    JsonObject address = a.getAsJsonObject();
                    if (str(address, "Id").isEmpty())
                        return fail("地址没有Id");
                    address.addProperty("IsDefault", flag(address, "IsDefault"));
                    address.addProperty("Title", str(address, "Sheng") + str(address, "Shi") + str(address, "Xian")
                            + str(address, "Lu") + str(address, "Address"));
                    if (flag(address, "IsDefault"))
                        for (JsonElement other : mine)
                            other.getAsJsonObject().addProperty("IsDefault", false);
                    JsonObject old = find(mine, str(address, "Id"));
                    if (old != null)
                        mine.set(indexOf(mine, old), address);
                    else
                        mine.add(address);
                }
                return ok("");
            }
            case "DeleteEAddress":
                for (JsonArray mine : addresses.values()) {
                    JsonObject address = find(mine, q.get("addressId"));
                    if (address != null) {
                        mine.remove(address);
                        return ok("");
                    }
                }
                return fail("地址不存在");
            case "SaveOrder":
                return saveOrder(userId, q);
            case "GetOrder":
                requireUser(userId);
                return ok(list(orders, userId));
            case "GetGood_Order":
                for (JsonArray mine : orders.values()) {
                    JsonObject order = find(mine, q.get("orderId"));
                    if (order != null)
                        return ok(order.getAsJsonArray("Goods"));
                }
                return fail("订单不存在");
            default:
                return fail("未知的方法:" + method);
        }
    }

    private JsonObject saveOrder(String userId, Map<String, String> q) {
        requireUser(userId);
        JsonObject address = find(list(addresses, userId), q.get("eAddressId"));
        if (address == null)
            return fail("收货地址不存在");
        JsonArray cart = list(carts, userId);
        JsonArray saved = new JsonArray();
        for (JsonElement o : JsonParser.parseString(q.get("good_cart")).getAsJsonArray()) {
            JsonArray wanted = o.getAsJsonObject().getAsJsonArray("Goods");
            if (wanted == null || wanted.size() == 0)
                return fail("购物车为空");
            JsonArray goods = new JsonArray();
            int count = 0;
            BigDecimal price = BigDecimal.ZERO;
            for (JsonElement g : wanted) {
                JsonObject good = find(goods(null), str(g.getAsJsonObject(), "Id"));
                int saleCount = g.getAsJsonObject().get("SaleCout").getAsInt();
                if (good == null || saleCount < 1)
                    return fail("商品或数量有误");
                good.addProperty("SaleCout", saleCount);
                goods.add(good);
                count += saleCount;
                price = price.add(new BigDecimal(str(good, "Price")).multiply(new BigDecimal(saleCount)));
            }
            JsonObject order = new JsonObject();
            order.addProperty("Id", "D" + (nextOrder++));
            order.addProperty("Title", "订单");
            order.addProperty("UserId", userId);
            order.addProperty("AcceptName", str(address, "AcceptName"));
            order.addProperty("Mobile", str(address, "ContactMobile"));
            order.addProperty("Telphone", str(address, "ContactPhone"));
            order.addProperty("Address", str(address, "Title"));
            order.addProperty("Count", String.valueOf(count));
            order.addProperty("Price", price.toPlainString());
            order.addProperty("CreateDate", now());
            order.addProperty("StatuesDes", "待发货");
            order.add("Goods", goods);
            saved.add(order);
        }
        if (saved.size() == 0)
            return fail("购物车为空");
        for (JsonElement order : saved) {
            list(orders, userId).add(order);
            for (JsonElement g : order.getAsJsonObject().getAsJsonArray("Goods"))
                cart.remove(find(cart, str(g.getAsJsonObject(), "Id")));
        }
        return ok("");
    }

    private JsonObject page(Map<String, String> q) {
        String categoryId = q.containsKey("categoryId") ? q.get("categoryId") : "";
        String brandId = q.containsKey("brandId") ? q.get("brandId") : "";
        String key = q.containsKey("goodTitle") ? q.get("goodTitle") : "";
        JsonArray matched = new JsonArray();
        for (JsonElement g : goods(null)) {
            JsonObject good = g.getAsJsonObject();
            if ((categoryId.isEmpty() || inCategory(good, categoryId)) && (brandId.isEmpty() || str(good, "BrandId").equals(brandId))
                    && str(good, "Title").contains(key))
                matched.add(good);
        }
        int pageSize = data.get("pageSize").getAsInt();
        int pageCount = (matched.size() + pageSize - 1) / pageSize;
        int pageIndex = Integer.parseInt(q.containsKey("pi") ? q.get("pi") : "1");
        if (pageIndex < 1)
            throw new IllegalArgumentException("pi=" + pageIndex);
        JsonArray pageData = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(pageIndex * pageSize, matched.size()); i++)
            pageData.add(matched.get(i));
        JsonObject result = new JsonObject();
        result.add("PageData", pageData);
        result.addProperty("PageSize", pageSize);
        result.addProperty("PageIndex", pageIndex);
        result.addProperty("PageCount", pageCount);
        result.addProperty("DataCount", matched.size());
        return result;
    }

    /** A good is in a category when it names it or one of its children. */
    private boolean inCategory(JsonObject good, String categoryId) {
        JsonObject category = find(data.getAsJsonArray("categories"), str(good, "CategoryId"));
        return str(good, "CategoryId").equals(categoryId) || (category != null && str(category, "ParentId").equals(categoryId));
    }

    /** Copies of the goods, those with the flag set when one is named, with their URLs. */
    private JsonArray goods(String flag) {
        JsonArray result = withImages(data.getAsJsonArray("goods"), flag);
        for (JsonElement g : result) {
            JsonObject good = g.getAsJsonObject();
            good.addProperty("ImageUrl_Thumb", str(good, "ImageUrl"));
            good.addProperty("WebUrl", base + "/good/" + str(good, "Id") + ".html");
            JsonObject brand = find(data.getAsJsonArray("brands"), str(good, "BrandId"));
            JsonObject category = find(data.getAsJsonArray("categories"), str(good, "CategoryId"));
            good.addProperty("BrandTitle", brand == null ? "" : str(brand, "Title"));
            good.addProperty("CategoryTitle", category == null ? "" : str(category, "Title"));
        }
        return result;
    }

    private JsonArray withImages(JsonArray rows, String flag) {
        JsonArray result = new JsonArray();
        for (JsonElement row : rows) {
            if (flag != null && !flag(row.getAsJsonObject(), flag))
                continue;
            JsonObject copy = row.getAsJsonObject().deepCopy();
            copy.addProperty("ImageUrl", base + "/img/" + str(copy, "Id") + ".png");
            result.add(copy);
        }
        return result;
    }

    private void requireUser(String userId) {
        for (JsonElement u : data.getAsJsonArray("users"))
            if (str(u.getAsJsonObject(), "UserId").equals(userId))
                return;
        throw new IllegalArgumentException("未知的用户:" + userId);
    }

    private static JsonArray list(Map<String, JsonArray> map, String userId) {
        if (!map.containsKey(userId))
            map.put(userId, new JsonArray());
        return map.get(userId);
    }

    private static JsonObject find(JsonArray rows, String id) {
        for (JsonElement row : rows)
            if (str(row.getAsJsonObject(), "Id").equals(id))
                return row.getAsJsonObject();
        return null;
    }

    private static int indexOf(JsonArray rows, JsonObject row) {
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i) == row)
                return i;
        return -1;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject ok(Object value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("IsSuccess", true);
        answer.addProperty("ResultMsg", "");
        answer.add("Data", value instanceof JsonElement ? (JsonElement) value : new Gson().toJsonTree(value));
        return answer;
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("IsSuccess", false);
        answer.addProperty("ResultMsg", message);
        return answer;
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new LinkedHashMap<String, String>();
        if (raw == null)
            return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    /** The APK: apkSize bytes, with Range from an offset on; 416 past its end. */
    private static void sendApk(HttpExchange exchange, int size) throws IOException {
        byte[] apk = new byte[size];
        for (int i = 0; i < size; i++)
            apk[i] = (byte) (i * 31);
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range != null && range.startsWith("bytes=") ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
        if (from >= size) {
            exchange.getResponseHeaders().add("Content-Range", "bytes */" + size);
            send(exchange, 416, "text/plain", new byte[0]);
            return;
        }
        byte[] part = new byte[size - from];
        System.arraycopy(apk, from, part, 0, part.length);
        if (range != null)
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
        send(exchange, range != null ? 206 : 200, "application/vnd.android.package-archive", part);
    }

    private static byte[] placeholderPng(int seed) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((seed & 0xff) / 255f, 0.5f, 0.9f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
