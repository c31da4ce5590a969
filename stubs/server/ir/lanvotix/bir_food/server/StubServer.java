// Stand-in for the app's backend (Base_values.BASE_URL): every action, state in
// memory seeded from seed.json; the SMS gateway prints its codes, the payment pages change nothing.
package ir.lanvotix.bir_food.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    static final ZoneId ZONE = ZoneId.of("Asia/Tehran");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    static final String[] DAYS = {"saturday", "sunday", "monday", "tuesday", "wednesday", "thursday", "friday"};
    static final String[] RATES = {"rateFoodQuality", "ratePackingQuality", "rateSendSpeed", "rateDelivercollision"};
    static final String[] COMMENT_RATES = {"rate_food_quality", "rate_packing_quality", "rate_send_speed", "rate\u0650_delivercollision"};
    static final Set<String> ARRAYS = Set.of("get_offtime_foodsNew", "get_offtime_foods", "MobileGetUserNEWAddress", "getRestaurants");
    static final String BLOCK = "حساب کاربری شما در دستگاه دیگری فعال شده است، لطفا دوباره وارد شوید";
    static final String LOGIN = "لطفا ابتدا وارد حساب کاربری خود شوید";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final byte[] PNG = png();

    final HttpServer http;
    final Random random = new Random();
    final Map<Integer, JsonObject> cities = new LinkedHashMap<>(), cats = new LinkedHashMap<>(), restaurants = new LinkedHashMap<>();
    final Map<Integer, JsonObject> foods = new HashMap<>(), foodRest = new HashMap<>(), offers = new LinkedHashMap<>();
    final Map<String, JsonObject> offCodes = new HashMap<>();
    final JsonObject offtime;
    final JsonArray banners;
    final String operator;
    final long offEnd;
    long offStart;
    final Map<String, User> users = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, String> sent = new HashMap<>();
    final Map<Integer, Addr> addresses = new LinkedHashMap<>();
    final Map<Integer, Ord> orders = new LinkedHashMap<>();
    final Map<Integer, JsonObject> comments = new LinkedHashMap<>();
    int nextAddress = 1, nextOrder = 1001, nextComment = 1;

    static class User {
        String phone, name, family, password, token;
        int credit;
        Set<Integer> likes = new TreeSet<>();
        List<String> texts = new ArrayList<>();
    }

    static class Code {
        String code;
        long until;
        boolean verified;
    }

    static class Addr {
        int id, city;
        String owner, address, phone;
        double lat, lng;
        boolean user;
    }

    static class Ord {
        String phone;
        int restaurant;
        JsonObject json;
    }

    static class Fail extends RuntimeException {
        final String status;

        Fail(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    StubServer(int port) throws IOException {
        JsonObject seed = JsonParser.parseString(seedText()).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("cities")) put(cities, e);
        for (JsonElement e : seed.getAsJsonArray("categories")) put(cats, e);
        for (JsonElement e : seed.getAsJsonArray("restaurants")) {
            JsonObject r = put(restaurants, e);
            for (JsonElement c : r.getAsJsonArray("categories"))
                for (JsonElement f : c.getAsJsonObject().getAsJsonArray("food")) foodRest.put(i(put(foods, f), "id"), r);
        }
        offtime = seed.getAsJsonObject("offtime");
        for (JsonElement e : offtime.getAsJsonArray("foods")) put(offers, e);
        long now = System.currentTimeMillis();
        offStart = now + i(offtime, "start") * 60000L;
        offEnd = now + i(offtime, "end") * 60000L;
        for (JsonElement e : seed.getAsJsonArray("offCodes")) offCodes.put(s(e.getAsJsonObject(), "code"), e.getAsJsonObject());
        banners = seed.getAsJsonArray("banners");
        operator = s(seed, "operator");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/birfood/ajax", this::ajax);
        http.createContext("/img/", ex -> send(ex, "image/png", PNG));
        http.createContext("/payment/", ex -> bill(ex, "پرداخت سفارش " + ex.getRequestURI().getPath().replaceAll("\\D", "")));
        http.createContext("/addCredit/", ex -> bill(ex, "افزایش اعتبار"));
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + s.url());
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/birfood/ajax";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String lastCode(String phone) {
        return sent.get(phone);
    }

    public synchronized JsonObject user(String phone) {
        return users.containsKey(phone) ? GSON.toJsonTree(users.get(phone)).getAsJsonObject() : null;
    }

    public synchronized void setCredit(String phone, int credit) {
        users.get(phone).credit = credit;
    }

    public synchronized JsonObject food(int id) {
        return foods.get(id).deepCopy();
    }

    public synchronized JsonObject offer(int id) {
        return offers.get(id).deepCopy();
    }

    public synchronized void setOfftimeStart(int minutes) {
        offStart = System.currentTimeMillis() + minutes * 60000L;
    }

    public synchronized List<JsonObject> orders(String phone) {
        List<JsonObject> list = new ArrayList<>();
        for (Ord o : orders.values()) if (o.phone.equals(phone)) list.add(o.json.deepCopy());
        return list;
    }

    public synchronized List<JsonObject> addresses(String phone) {
        List<JsonObject> list = new ArrayList<>();
        for (Addr a : mine(phone)) list.add(addr(a, null));
        return list;
    }

    static String seedText() throws IOException {
        Path f = Path.of("stubs/server/seed.json");
        if (Files.exists(f)) return Files.readString(f);
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    void ajax(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        for (String kv : ((query == null ? "" : query + "&") + body).split("&")) {
            int k = kv.indexOf('=');
            if (!kv.isEmpty()) q.put(URLDecoder.decode(k < 0 ? kv : kv.substring(0, k), UTF_8), k < 0 ? "" : URLDecoder.decode(kv.substring(k + 1), UTF_8));
        }
        String a = q.getOrDefault("action", ""), host = ex.getRequestHeaders().getFirst("Host");
        JsonElement out;
        synchronized (this) {
            try {
                out = answer(a, q, "http://" + (host == null ? "127.0.0.1:" + port() : host));
            } catch (Fail f) {
                out = ARRAYS.contains(a) ? new JsonArray() : msg(f.status, f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                out = ARRAYS.contains(a) ? new JsonArray() : msg("error", "خطایی رخ داد، لطفا دوباره تلاش کنید");
            }
            if (a.equals("MobileGetOrdersNew") && !out.getAsJsonObject().has("orders")) out.getAsJsonObject().add("orders", new JsonArray());
            send(ex, "application/json; charset=utf-8", GSON.toJson(out).getBytes(UTF_8));
        }
    }

    JsonElement answer(String a, Map<String, String> q, String base) {
        String number = q.getOrDefault("number", ""), token = q.getOrDefault("token", "");
        switch (a) {
            case "checkNumber" -> {
                if (!number.matches("09\\d{9}")) throw new Fail("error", "شماره موبایل وارد شده معتبر نیست");
                User u = users.get(number);
                boolean hasPassword = u != null && u.password != null && !u.password.isEmpty();
                if (!hasPassword) sms(number);
                JsonObject o = msg(u != null && !hasPassword ? "NewPassword" : "success", hasPassword ? "رمز عبور خود را وارد کنید" : "کد تایید برای شما ارسال شد");
                o.addProperty("user", hasPassword);
                return o;
            }
            case "SendNewCode" -> {
                if (!users.containsKey(number)) throw new Fail("error", "این شماره ثبت نام نشده است");
                sms(number);
                return msg("success", "کد تایید جدید برای شما ارسال شد");
            }
            case "checkAuth" -> {
                return checkAuth(q);
            }
            case "registerUser" -> {
                String phone = q.getOrDefault("phone", "");
                Code c = codes.get(phone);
                if (users.containsKey(phone)) throw new Fail("error", "این شماره قبلا ثبت نام کرده است");
                if (c == null || !c.verified) throw new Fail("error", "ابتدا شماره موبایل خود را تایید کنید");
                codes.remove(phone);
                User u = new User();
                u.phone = phone;
                u.name = q.getOrDefault("name", "");
                u.family = q.getOrDefault("family", "");
                u.password = q.getOrDefault("password", "");
                User introducer = users.get(q.getOrDefault("introducer", ""));
                if (introducer != null) {
                    introducer.credit += 2000;
                    u.credit += 2000;
                }
                users.put(phone, u);
                return msg("success", "ثبت نام شما انجام شد، با رمز عبور خود وارد شوید");
            }
            case "Set_New_Password" -> {
                User u = users.get(number);
                Code c = codes.get(number);
                if (u == null) throw new Fail("error", "این شماره ثبت نام نشده است");
                if (c == null || !c.code.equals(q.get("code")) || !c.verified && System.currentTimeMillis() > c.until)
                    throw new Fail("error", "کد تایید معتبر نیست");
                codes.remove(number);
                u.password = q.getOrDefault("password", "");
                return msg("success", "رمز عبور جدید ثبت شد");
            }
            case "MobileUpdateCustomer" -> {
                User u = member(q.get("phone"), token);
                u.name = q.getOrDefault("name", "");
                u.family = q.getOrDefault("family", "");
                return msg("success", "اطلاعات شما ویرایش شد");
            }
            case "get_data_by_area" -> {
                return home(q, base);
            }
            case "getShopsByCategory" -> {
                int id = num(q.get("id"));
                double[] pt = place(q.get("addressId"), q.get("lat"), q.get("lng"));
                JsonArray list = new JsonArray(), rcats = new JsonArray();
                Set<Integer> seen = new LinkedHashSet<>();
                for (JsonObject r : restaurants.values()) {
                    if (!delivers(r, pt) || !belongs(r, id)) continue;
                    list.add(shop(r, base));
                    seen.add(r.getAsJsonArray("r_categories").get(0).getAsInt());
                }
                if (seen.isEmpty() && cats.containsKey(id)) seen.add(id);
                for (int c : seen) {
                    JsonObject o = category(c, base);
                    o.addProperty("published", true);
                    rcats.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("restaurants", list);
                o.add("rcats", rcats);
                return o;
            }
            case "getRestaurantById" -> {
                return shop(rest(num(q.get("id"))), base);
            }
            case "getRestaurants" -> {
                JsonArray list = new JsonArray();
                for (JsonObject r : restaurants.values()) list.add(shop(r, base));
                return list;
            }
            case "MobileGetLikes" -> {
                JsonObject o = msg("success", "");
                o.add("likes", GSON.toJsonTree(member(number, token).likes));
                return o;
            }
            case "MobilelikeFood", "MobiledisLikeFood" -> {
                User u = member(number, token);
                int id = num(q.get("id"));
                JsonObject f = foods.get(id);
                boolean like = a.equals("MobilelikeFood");
                if (f == null) throw new Fail("error", "این غذا پیدا نشد");
                if (like ? u.likes.add(id) : u.likes.remove(id)) f.addProperty("likes", Math.max(0, i(f, "likes") + (like ? 1 : -1)));
                return msg("success", like ? "به علاقه مندی های شما اضافه شد" : "از علاقه مندی های شما حذف شد");
            }
            case "MobilerateRestaurant" -> {
                member(number, token);
                JsonObject r = rest(num(q.get("id")));
                int votes = i(r, "votes");
                double rating = (r.get("rating").getAsDouble() * votes + dbl(q.get("rating"))) / (votes + 1);
                r.addProperty("rating", Math.round(rating * 100) / 100.0);
                r.addProperty("votes", votes + 1);
                return msg("success", "امتیاز شما ثبت شد");
            }
            case "MobileGetRestaurantComment" -> {
                return comments(num(q.get("resturant_id")), base);
            }
            case "Set_New_Comment" -> {
                User u = member(number, token);
                Ord ord = orders.get(num(q.get("order_id")));
                if (ord == null || !ord.phone.equals(u.phone)) throw new Fail("error", "این سفارش پیدا نشد");
                JsonObject c = new JsonObject(), customer = new JsonObject(), order = new JsonObject();
                c.addProperty("id", nextComment++);
                customer.addProperty("name", u.name);
                customer.addProperty("family", u.family);
                c.add("customer_id", customer);
                order.addProperty("nimrou_delivery", false);
                c.add("order_id", order);
                for (int k = 0; k < 4; k++)
                    c.addProperty(COMMENT_RATES[k], (int) Math.round(dbl(q.get(k == 3 ? "rate\u0650Delivercollision" : RATES[k]))));
                c.addProperty("content", q.getOrDefault("content", ""));
                c.addProperty("restaurant_reply", "");
                c.addProperty("nimrou_reply", "");
                c.addProperty("created_at", date(System.currentTimeMillis()));
                c.addProperty("confirm", true);
                c.addProperty("admin_seen", false);
                comments.remove(i(ord.json, "id"));
                comments.put(i(ord.json, "id"), c);
                return msg("success", "نظر شما ثبت شد، از همراهی شما سپاسگزاریم");
            }
            case "get_offtime_foodsNew", "get_offtime_foods" -> {
                JsonArray list = new JsonArray();
                boolean near = a.equals("get_offtime_foodsNew");
                double[] pt = near ? place(q.get("addressId"), q.get("lat"), q.get("lng")) : null;
                if (num(q.get("id")) != i(offtime, "id") || System.currentTimeMillis() >= offEnd) return list;
                for (JsonObject f : offers.values())
                    if (!near || delivers(foodRest.get(i(f, "food")), pt)) list.add(offerJson(f, base));
                return list;
            }
            case "check_active_ooftimeNew" -> {
                if (num(q.get("city_id")) != i(offtime, "city") || System.currentTimeMillis() >= offEnd)
                    throw new Fail("error", "در حال حاضر تخفیف فعالی وجود ندارد");
                JsonObject o = msg("success", "");
                o.add("offtime", offtimeJson());
                return o;
            }
            case "set_food_time_request" -> {
                JsonObject f = offers.get(num(q.get("id")));
                if (f == null) throw new Fail("error", "این پیشنهاد پیدا نشد");
                f.addProperty("food_request", i(f, "food_request") + 1);
                return msg("success", "");
            }
            case "useOffCodeMobile" -> {
                member(number, token);
                JsonObject c = offCode(q.getOrDefault("code", "").trim(), num(q.get("shop_id")));
                int min = i(c, "minimum");
                JsonObject o = msg("success", min > 0 ? "کد تخفیف برای سفارش های بالای " + min + " تومان اعمال شد" : "کد تخفیف اعمال شد");
                o.add("offCode", codeJson(c));
                return o;
            }
            case "MobileaddNewOrder" -> {
                return addOrder(JsonParser.parseString(q.getOrDefault("json", "{}")).getAsJsonObject(), token);
            }
            case "MobileGetCredit" -> {
                JsonObject o = msg("success", "");
                o.addProperty("credit", member(q.get("phone"), token).credit);
                return o;
            }
            case "MobileGetOrdersNew" -> {
                User u = member(number, token);
                List<Ord> mine = new ArrayList<>();
                for (Ord o : orders.values()) if (o.phone.equals(u.phone)) mine.add(0, o);
                JsonArray list = new JsonArray();
                int page = num(q.get("offset"));
                for (int k = page * 10; k >= 0 && k < Math.min(mine.size(), page * 10 + 10); k++) list.add(mine.get(k).json);
                JsonObject o = msg("success", "");
                o.add("orders", list);
                return o;
            }
            case "MobileGetOrder" -> {
                User u = soft(number, token);
                Ord ord = orders.get(num(q.get("orderId")));
                return u != null && ord != null && ord.phone.equals(u.phone) ? ord.json : new JsonObject();
            }
            case "get_operator_number" -> {
                JsonObject o = new JsonObject();
                o.addProperty("number", operator);
                return o;
            }
            case "findCityByLatLng" -> {
                JsonObject c = cityAt(point(q.get("latitude"), q.get("longitude")));
                if (c == null) throw new Fail("error", "متاسفانه سرویس در موقعیت شما فعال نیست");
                JsonObject o = msg("success", "شهر شما: " + s(c, "name"));
                o.add("city", city(i(c, "id")));
                return o;
            }
            case "MobileGetGusetAddress" -> {
                return guestAddress(number, point(q.get("address_lat"), q.get("address_lng")));
            }
            case "MobileSetNewUserAddress" -> {
                User u = soft(number, token);
                double[] pt = point(q.get("address_lat"), q.get("address_lng"));
                if (u == null) return guestAddress(number, pt);
                Addr d = new Addr();
                d.id = nextAddress++;
                d.user = true;
                d.owner = u.phone;
                d.address = q.getOrDefault("address", "");
                d.phone = q.getOrDefault("address_phone", "");
                locate(d, pt);
                if (d.city == 0 && cities.containsKey(num(q.get("address_city")))) d.city = num(q.get("address_city"));
                addresses.put(d.id, d);
                return addressList(mine(u.phone), d, restaurants.get(num(q.get("shop_id"))));
            }
            case "MobileGetUserNEWAddress" -> {
                User u = member(number, token);
                JsonArray list = new JsonArray();
                for (Addr d : mine(u.phone)) list.add(addr(d, restaurants.get(num(q.get("shop_id")))));
                return list;
            }
            case "MobileRemoveUserAddress", "MobileUpdateUserAddress" -> {
                User u = member(number, token);
                Addr d = addresses.get(num(q.get("address_id")));
                if (d == null || !d.user || !d.owner.equals(u.phone)) throw new Fail("error", "این آدرس پیدا نشد");
                if (a.equals("MobileRemoveUserAddress")) {
                    addresses.remove(d.id);
                    return msg("success", "آدرس حذف شد");
                }
                d.address = q.getOrDefault("address_address", d.address);
                d.phone = q.getOrDefault("address_phone", d.phone);
                if (cities.containsKey(num(q.get("address_city")))) d.city = num(q.get("address_city"));
                return msg("success", "آدرس ویرایش شد");
            }
            case "MobileGetAddress" -> {
                JsonObject o = msg("success", "");
                o.add("addresses", GSON.toJsonTree(member(number, token).texts));
                return o;
            }
            case "MobileUpdateAddress" -> {
                User u = member(number, token);
                u.texts = new ArrayList<>();
                for (JsonElement e : JsonParser.parseString(q.getOrDefault("addresses", "[]")).getAsJsonArray()) u.texts.add(e.getAsString());
                return msg("success", "آدرس ها ذخیره شد");
            }
            default -> throw new Fail("error", "درخواست نامعتبر است");
        }
    }

    JsonElement checkAuth(Map<String, String> q) {
        String phone = q.getOrDefault("phone", ""), value = q.getOrDefault("value", "");
        if ("password".equals(q.get("type"))) {
            User u = users.get(phone);
            if (u == null || u.password == null || !u.password.equals(value))
                throw new Fail("error", "شماره موبایل یا رمز عبور اشتباه است");
            u.token = q.getOrDefault("token", "");
            List<Addr> mine = mine(phone);
            JsonObject o = msg("success", "خوش آمدید");
            o.addProperty("name", u.name);
            o.addProperty("family", u.family);
            o.addProperty("credit", u.credit);
            o.addProperty("addressesCount", mine.size());
            o.addProperty("addressesId", mine.isEmpty() ? 0 : mine.get(0).id);
            return o;
        }
        Code c = codes.get(phone);
        if (c == null || !c.code.equals(value)) throw new Fail("error", "کد وارد شده صحیح نیست");
        if (System.currentTimeMillis() > c.until) throw new Fail("error", "زمان اعتبار کد تمام شده است، کد جدید دریافت کنید");
        c.verified = true;
        return msg("success", "شماره موبایل شما تایید شد");
    }

    JsonElement home(Map<String, String> q, String base) {
        String number = q.getOrDefault("number", "");
        User u = soft(number, q.getOrDefault("token", ""));
        List<Addr> mine = u == null ? List.of() : mine(u.phone);
        Addr sel = addresses.get(num(q.get("addressId")));
        if (sel != null && (u == null ? sel.user : !mine.contains(sel))) sel = null;
        if (sel == null && !mine.isEmpty()) sel = mine.get(0);
        double[] pt = sel != null ? new double[]{sel.lat, sel.lng} : point(q.get("lat"), q.get("lng"));
        JsonObject city = cityAt(pt), o = new JsonObject();
        o.addProperty("isInCity", city != null);
        o.addProperty("isInArea", city != null && inArea(city, pt));
        o.addProperty("isUserLoggedIn", u != null);
        JsonArray list = new JsonArray();
        for (int id : cities.keySet()) list.add(city(id));
        o.add("cities", list);
        list = new JsonArray();
        if (sel == null) {
            sel = new Addr();
            sel.phone = number;
            sel.address = pt == null ? "موقعیتی انتخاب نشده است" : "موقعیت انتخاب شده روی نقشه";
            locate(sel, pt);
        }
        for (Addr d : mine.isEmpty() ? List.of(sel) : mine) list.add(addr(d, null));
        o.addProperty("userAddressesCount", u != null ? mine.size() : pt != null ? 1 : 0);
        o.addProperty("addressPosition", Math.max(0, mine.indexOf(sel)));
        o.add("userAdresses", list);
        list = new JsonArray();
        for (JsonObject c : cats.values()) if (i(c, "parent") == 0) list.add(category(i(c, "id"), base));
        o.add("rcat", list);
        list = new JsonArray();
        if (u != null) for (Ord d : orders.values()) if (d.phone.equals(u.phone)) list.add(d.json);
        while (list.size() > 3) list.remove(0);
        o.add("lastOrders", reversed(list));
        JsonObject off = new JsonObject();
        off.addProperty("status", city != null && i(city, "id") == i(offtime, "city") && System.currentTimeMillis() < offEnd);
        off.add("offtime", offtimeJson());
        o.add("offtime", off);
        JsonArray groups = banners.deepCopy();
        for (int g = 0; g < groups.size(); g++)
            for (int k = 0; k < groups.get(g).getAsJsonObject().getAsJsonArray("banners").size(); k++)
                groups.get(g).getAsJsonObject().getAsJsonArray("banners").get(k).getAsJsonObject().getAsJsonObject("data").addProperty("image", base + "/img/b" + g + k + ".png");
        o.add("banners", groups);
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject r : restaurants.values()) if (delivers(r, pt)) near.add(r);
        groups = new JsonArray();
        groups.add(group("پیشنهاد ویژه", near.stream().sorted(Comparator.comparingDouble(r -> -r.get("rating").getAsDouble())), base));
        groups.add(group("پرتخفیف ها", near.stream().filter(r -> i(r, "discount") > 0).sorted(Comparator.comparingInt(r -> -i(r, "discount"))), base));
        groups.add(group("جدیدترین ها", near.stream().sorted(Comparator.comparingInt(r -> -i(r, "id"))), base));
        o.add("restaurants", groups);
        return o;
    }

    JsonObject group(String title, Stream<JsonObject> rs, String base) {
        JsonObject g = new JsonObject();
        JsonArray list = new JsonArray();
        rs.forEach(r -> list.add(shop(r, base)));
        g.addProperty("title", title);
        g.add("restaurants", list);
        return g;
    }

    JsonElement addOrder(JsonObject j, String token) {
        User u = member(s(j, "Phone"), token);
        JsonArray items = j.has("food_list") ? j.getAsJsonArray("food_list") : new JsonArray();
        boolean off = i(j, "order_type") == 1, send = "1".equals(s(j, "send_order"));
        long now = System.currentTimeMillis();
        if (items.size() == 0) throw new Fail("error", "سبد خرید شما خالی است");
        JsonObject r = null;
        JsonArray list = new JsonArray();
        int subtotal = 0, packaging = 0, foodDiscount = 0;
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject(), offer = off ? offers.get(i(it, "oofId")) : null;
            int n = i(it, "Number"), id = off ? (offer == null ? 0 : i(offer, "food")) : num(s(it, "ID"));
            JsonObject f = foods.get(id), stock = off ? offer : f;
            String count = off ? "food_count" : "stock", limit = off ? "food_limit" : "limit";
            if (f == null) throw new Fail("error", "غذای انتخاب شده پیدا نشد");
            if (off && (now < offStart || now >= offEnd)) throw new Fail("error", "زمان این تخفیف فرا نرسیده یا به پایان رسیده است");
            if (n <= 0 || i(stock, count) < n) throw new Fail("error", "موجودی " + s(f, "name") + " کافی نیست");
            if (i(stock, limit) > 0 && n > i(stock, limit)) throw new Fail("error", "از " + s(f, "name") + " حداکثر " + i(stock, limit) + " عدد می توانید سفارش دهید");
            if (r != null && r != foodRest.get(id)) throw new Fail("error", "همه غذاهای سفارش باید از یک رستوران باشند");
            r = foodRest.get(id);
            int price = i(f, "price");
            subtotal += price * n;
            packaging += i(f, "packagingCost") * n;
            foodDiscount += price * i(off ? offer : f, off ? "food_discount" : "discount") / 100 * n;
            JsonObject line = new JsonObject(), food = new JsonObject(), quantity = new JsonObject();
            food.addProperty("id", id);
            food.addProperty("name", s(f, "name"));
            food.addProperty("price", price);
            quantity.addProperty("quantity", n);
            line.add("food", food);
            line.add("quantity", quantity);
            list.add(line);
        }
        if (closed(r)) throw new Fail("error", "رستوران در حال حاضر بسته است");
        if (!off && subtotal < i(r, "min_order")) throw new Fail("error", "حداقل مبلغ سفارش از این رستوران " + i(r, "min_order") + " تومان است");
        String address = s(j, "Address");
        if (send) {
            Addr d = addresses.get(i(j, "Address_Id"));
            if (d == null || !d.user || !d.owner.equals(u.phone)) throw new Fail("error", "آدرس انتخاب شده معتبر نیست");
            if (!delivers(r, new double[]{d.lat, d.lng})) throw new Fail("error", "آدرس انتخاب شده خارج از محدوده ارسال این رستوران است");
            address = d.address;
        }
        JsonObject code = s(j, "Discount").isEmpty() ? null : offCode(s(j, "Discount").trim(), i(r, "id"));
        if (code != null && subtotal < i(code, "minimum")) throw new Fail("error", "این کد تخفیف برای سفارش های بالای " + i(code, "minimum") + " تومان است");
        int pay = i(j, "payMethode");
        if (pay == 1 && (!b(r, "cash_payment") || i(r, "discount") > 0 && !b(r, "cash_payment_discounted")))
            throw new Fail("error", "پرداخت در محل برای این رستوران فعال نیست");
        int codeDiscount = 0;
        if (code != null && s(code, "type").equals("p")) codeDiscount = Math.min(subtotal, i(code, "maximum")) * i(code, "value") / 100;
        if (code != null && s(code, "type").equals("v")) codeDiscount = i(code, "value") > subtotal ? i(code, "minimum") : i(code, "value");
        int delivery = send ? i(r, "delivery_cost") : 0;
        int total = subtotal + delivery + subtotal * i(r, "tax") / 100 + packaging - codeDiscount - i(r, "discount") * subtotal / 100;
        if (!off && total >= i(r, "free_delivery_min")) {
            total -= delivery;
            delivery = 0;
        }
        total -= foodDiscount;
        if (pay == 2 && u.credit < total) throw new Fail("error", "اعتبار شما برای پرداخت این سفارش کافی نیست");
        if (pay == 2) u.credit -= total;
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject(), stock = off ? offers.get(i(it, "oofId")) : foods.get(num(s(it, "ID")));
            String count = off ? "food_count" : "stock";
            stock.addProperty(count, i(stock, count) - i(it, "Number"));
        }
        JsonObject o = new JsonObject(), rest = new JsonObject(), status = new JsonObject();
        Ord ord = new Ord();
        ord.phone = u.phone;
        ord.restaurant = i(r, "id");
        ord.json = o;
        o.addProperty("id", nextOrder++);
        rest.addProperty("id", i(r, "id"));
        rest.addProperty("name", s(r, "name"));
        rest.addProperty("tax", i(r, "tax"));
        o.add("restaurant", rest);
        o.add("list", list);
        o.addProperty("date", date(now));
        o.addProperty("total", total);
        o.addProperty("canceled", false);
        o.addProperty("payed", pay != 0);
        o.addProperty("paymethod", pay);
        o.addProperty("address", address);
        status.addProperty("message", pay == 0 ? "در انتظار پرداخت" : "در انتظار تایید رستوران");
        o.add("status", status);
        o.addProperty("delivery_cost", delivery);
        o.addProperty("discount", i(r, "discount"));
        o.add("off_code", code == null ? GSON.toJsonTree(Map.of("id", 0)) : codeJson(code));
        orders.put(i(o, "id"), ord);
        JsonObject answer = msg("success", "سفارش شما ثبت شد");
        answer.addProperty("id", i(o, "id"));
        return answer;
    }

    JsonObject comments(int restaurant, String base) {
        JsonArray list = new JsonArray();
        double[] sum = new double[4];
        for (Map.Entry<Integer, JsonObject> e : comments.entrySet()) {
            if (orders.get(e.getKey()).restaurant != restaurant) continue;
            JsonObject c = e.getValue().deepCopy(), r = new JsonObject();
            r.add("images", images(base, "r" + restaurant));
            c.add("restaurant_id", r);
            list.add(c);
            for (int k = 0; k < 4; k++) sum[k] += i(c, COMMENT_RATES[k]);
        }
        JsonObject o = new JsonObject();
        for (int k = 0; k < 4; k++) o.addProperty(RATES[k], list.size() == 0 ? 0 : sum[k] / list.size() / 5);
        o.add("comment", reversed(list));
        return o;
    }

    JsonObject guestAddress(String number, double[] pt) {
        Addr d = null;
        for (Addr x : addresses.values()) if (!x.user && !number.isEmpty() && !number.equals("0") && x.owner.equals(number)) d = x;
        if (d == null) {
            d = new Addr();
            d.id = nextAddress++;
            d.owner = number;
            addresses.put(d.id, d);
        }
        d.address = "موقعیت انتخاب شده روی نقشه";
        d.phone = number;
        locate(d, pt);
        return addressList(List.of(d), d, null);
    }

    JsonObject addressList(List<Addr> all, Addr sel, JsonObject shop) {
        JsonObject o = msg("success", "آدرس ثبت شد");
        JsonArray list = new JsonArray();
        for (Addr d : all) list.add(addr(d, shop));
        o.addProperty("userAddressesCount", all.size());
        o.add("userAdresses", list);
        o.addProperty("addressPosition", all.indexOf(sel));
        o.addProperty("addressId", sel.id);
        return o;
    }

    JsonObject addr(Addr d, JsonObject shop) {
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        o.addProperty("address", d.address);
        o.addProperty("phone", d.phone);
        o.addProperty("lat", d.lat);
        o.addProperty("lng", d.lng);
        o.add("city", city(d.city));
        if (shop != null) {
            o.addProperty("delivery_cost", i(shop, "delivery_cost"));
            o.addProperty("is_in_area", delivers(shop, new double[]{d.lat, d.lng}));
        }
        return o;
    }

    List<Addr> mine(String phone) {
        List<Addr> list = new ArrayList<>();
        for (Addr d : addresses.values()) if (d.user && d.owner.equals(phone)) list.add(d);
        return list;
    }

    void locate(Addr d, double[] pt) {
        JsonObject c = cityAt(pt);
        d.lat = pt == null ? 0 : pt[0];
        d.lng = pt == null ? 0 : pt[1];
        d.city = c == null ? 0 : i(c, "id");
    }

    double[] place(String addressId, String lat, String lng) {
        Addr d = addresses.get(num(addressId));
        return d != null ? new double[]{d.lat, d.lng} : point(lat, lng);
    }

    JsonObject shop(JsonObject r, String base) {
        JsonObject o = r.deepCopy();
        JsonArray rc = new JsonArray();
        for (JsonElement c : r.getAsJsonArray("r_categories")) rc.add(category(c.getAsInt(), null));
        o.add("city", city(i(r, "city")));
        o.add("images", images(base, "r" + i(r, "id")));
        o.addProperty("closed", closed(r));
        o.addProperty("midflag", r.has("midhours"));
        o.add("hours", week(r.getAsJsonArray("hours")));
        o.add("midhours", week(r.getAsJsonArray("midhours")));
        o.add("r_categories", rc);
        for (JsonElement c : o.getAsJsonArray("categories"))
            for (JsonElement f : c.getAsJsonObject().getAsJsonArray("food"))
                f.getAsJsonObject().add("images", images(base, "f" + i(f.getAsJsonObject(), "id")));
        return o;
    }

    JsonObject offerJson(JsonObject f, String base) {
        JsonObject o = f.deepCopy(), r = foodRest.get(i(f, "food")), food = foods.get(i(f, "food")).deepCopy();
        JsonObject rest = new JsonObject(), category = new JsonObject(), event = new JsonObject();
        food.add("images", images(base, "f" + i(food, "id")));
        rest.addProperty("id", i(r, "id"));
        rest.addProperty("name", s(r, "name"));
        rest.addProperty("cash_payment", b(r, "cash_payment"));
        rest.addProperty("cash_payment_discounted", b(r, "cash_payment_discounted"));
        for (String k : new String[]{"tax", "discount", "min_order", "free_delivery_min"}) rest.addProperty(k, i(r, k));
        category.add("restaurant", rest);
        food.add("category", category);
        event.addProperty("id", i(offtime, "id"));
        o.remove("food");
        o.add("food_id", food);
        o.addProperty("deliverycost", i(r, "delivery_cost"));
        o.add("offtimes_id", event);
        return o;
    }

    JsonObject offtimeJson() {
        JsonObject o = new JsonObject();
        o.addProperty("id", i(offtime, "id"));
        o.addProperty("name", s(offtime, "name"));
        o.addProperty("startdate", date(offStart));
        o.addProperty("enddate", date(offEnd));
        return o;
    }

    JsonObject offCode(String code, int shop) {
        JsonObject c = offCodes.get(code);
        if (c == null) throw new Fail("error", "کد تخفیف وارد شده معتبر نیست");
        if (shop != 0 && i(c, "restaurant") != 0 && i(c, "restaurant") != shop)
            throw new Fail("error", "این کد تخفیف برای این رستوران قابل استفاده نیست");
        return c;
    }

    static JsonObject codeJson(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.remove("restaurant");
        return o;
    }

    JsonObject category(int id, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", cats.containsKey(id) ? s(cats.get(id), "name") : "");
        if (base != null) o.add("images", GSON.toJsonTree(List.of(base + "/img/c" + id + ".png")));
        return o;
    }

    boolean belongs(JsonObject r, int category) {
        for (JsonElement c : r.getAsJsonArray("r_categories"))
            if (c.getAsInt() == category || cats.containsKey(c.getAsInt()) && i(cats.get(c.getAsInt()), "parent") == category) return true;
        return false;
    }

    JsonObject city(int id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", cities.containsKey(id) ? id : 0);
        o.addProperty("name", cities.containsKey(id) ? s(cities.get(id), "name") : "");
        return o;
    }

    JsonObject cityAt(double[] pt) {
        for (JsonObject c : cities.values()) if (pt != null && km(pt, c) <= c.get("radius").getAsDouble()) return c;
        return null;
    }

    static boolean inArea(JsonObject city, double[] pt) {
        return km(pt, city.getAsJsonObject("area")) <= city.getAsJsonObject("area").get("radius").getAsDouble();
    }

    boolean delivers(JsonObject r, double[] pt) {
        return pt != null && inArea(cities.get(i(r, "city")), pt);
    }

    static double km(double[] pt, JsonObject centre) {
        double dy = (pt[0] - centre.get("lat").getAsDouble()) * 110.57;
        double dx = (pt[1] - centre.get("lng").getAsDouble()) * 111.32 * Math.cos(Math.toRadians(pt[0]));
        return Math.sqrt(dx * dx + dy * dy);
    }

    static boolean closed(JsonObject r) {
        String now = LocalTime.now(ZONE).toString().substring(0, 5);
        return b(r, "closed") || !within(now, r.getAsJsonArray("hours")) || r.has("midhours") && within(now, r.getAsJsonArray("midhours"));
    }

    static boolean within(String t, JsonArray h) {
        String from = h.get(0).getAsString(), to = h.get(1).getAsString();
        return from.compareTo(to) <= 0 ? t.compareTo(from) >= 0 && t.compareTo(to) < 0 : t.compareTo(from) >= 0 || t.compareTo(to) < 0;
    }

    static JsonObject week(JsonArray h) {
        JsonObject o = new JsonObject();
        for (String day : DAYS) {
            JsonObject d = new JsonObject();
            d.addProperty("start", h == null ? "" : h.get(0).getAsString());
            d.addProperty("end", h == null ? "" : h.get(1).getAsString());
            o.add(day, d);
        }
        return o;
    }

    static JsonArray images(String base, String name) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"org", "xs", "xs_sq", "sm", "sm_sq", "md", "md_sq", "lg", "lg_sq"}) o.addProperty(k, base + "/img/" + name + ".png");
        JsonArray list = new JsonArray();
        list.add(o);
        return list;
    }

    User session(String phone, String token) {
        User u = users.get(phone);
        if (u == null || u.token == null) return null;
        if (!u.token.equals(token)) throw new Fail("block", BLOCK);
        return u;
    }

    User soft(String phone, String token) {
        try {
            return session(phone, token);
        } catch (Fail f) {
            return null;
        }
    }

    User member(String phone, String token) {
        User u = session(phone, token);
        if (u == null) throw new Fail("error", LOGIN);
        return u;
    }

    void sms(String phone) {
        Code c = new Code();
        c.code = String.format("%05d", random.nextInt(100000));
        c.until = System.currentTimeMillis() + 300_000;
        codes.put(phone, c);
        sent.put(phone, c.code);
        System.out.println("SMS to " + phone + ": کد تایید شما: " + c.code);
    }

    JsonObject rest(int id) {
        if (!restaurants.containsKey(id)) throw new Fail("error", "رستوران پیدا نشد");
        return restaurants.get(id);
    }

    static JsonArray reversed(JsonArray list) {
        JsonArray out = new JsonArray();
        for (int k = list.size() - 1; k >= 0; k--) out.add(list.get(k));
        return out;
    }

    static JsonObject msg(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    static String date(long ms) {
        return DATE.format(Instant.ofEpochMilli(ms).atZone(ZONE));
    }

    static JsonObject put(Map<Integer, JsonObject> map, JsonElement e) {
        map.put(i(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        return e.getAsJsonObject();
    }

    static int i(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static boolean b(JsonObject o, String k) {
        return o.has(k) && o.get(k).getAsBoolean();
    }

    static double dbl(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static int num(String v) {
        return (int) dbl(v);
    }

    static double[] point(String lat, String lng) {
        try {
            return new double[]{Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    static void bill(HttpExchange ex, String title) throws IOException {
        send(ex, "text/html; charset=utf-8", ("<!DOCTYPE html><html lang=\"fa\" dir=\"rtl\"><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3><p>پرداخت در این نسخه در دسترس نیست؛ مبلغی پرداخت نشد و اعتبار شما تغییری نکرد.</p></body></html>").getBytes(UTF_8));
    }

    static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] png() {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream(), bytes = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int k = 0; k < 16 * 49; k++) z.write(k % 49 == 0 ? 0 : new int[]{0xF5, 0x9E, 0x1B}[(k % 49 - 1) % 3]);
            }
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF_8));
        crc.update(data);
        out.writeInt(data.length);
        out.write(type.getBytes(UTF_8));
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
