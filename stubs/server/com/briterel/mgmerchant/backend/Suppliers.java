/*
 * Supplier paths of the backend replacement: the supplier centre (mineInfo, view), the supplier's
 * own goods (lists by state, search, detail, on / off sale, delete), the pickers of the upload flow
 * (categories, goods types, attributes) and adding / editing goods.
 *
 * A supplier owns the goods whose supplier_id is its user's supplier_id. Goods states, as
 * GoodManageActivity's tabs show them: "1" on sale (buyers see only these), "2" waiting to go on
 * sale, "3" in review, "4" rejected. A goods sent by the upload flow is reviewed at once: it passes
 * to "2" unless its supply price is below its cost price ("4"); either way the supplier gets a
 * system message. The supplier then sets the stock and puts it on sale from SuGoodDetailActivity.
 * Deleting removes the row: carts drop it, orders keep their own copy of each line.
 * Goods types are the categories that have attributes (db.attrs cat_id). Pictures and videos the
 * app uploaded arrive as OSS object keys and are kept as root + "/" + key, where the object store serves them.
 */
package com.briterel.mgmerchant.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.backend.Backend.Refused;
import com.briterel.mgmerchant.backend.Backend.Req;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.briterel.mgmerchant.backend.Backend.obj;
import static com.briterel.mgmerchant.backend.Backend.ok;
import static com.briterel.mgmerchant.backend.Backend.user;

final class Suppliers {

    private static final String ON_SALE = "1";
    private static final String WAITING = "2";
    private static final String IN_REVIEW = "3";
    private static final String REJECTED = "4";

    private Suppliers() {
    }

    static void register(Backend b) {
        b.on("supplier/mineInfo", req -> {
            JSONObject u = user(req);
            String supplierId = supplierId(u);
            int toShip = Shopping.rows(b, "orders", o -> supplierId.equals(o.getString("supplier_id"))
                    && "2".equals(o.getString("pay_status")) && "0".equals(o.getString("shipping_status"))).size();
            return ok(obj("headimg", u.getString("headimg"), "mobile_phone", u.getString("mobile_phone"),
                    "shipped_num", String.valueOf(toShip), "goods_num", String.valueOf(goodsOf(b, supplierId).size()),
                    "user_money", Shopping.fmt(Shopping.money(u.getString("user_money"))),
                    "frozen_money", Shopping.fmt(Shopping.money(u.getString("frozen_money")))));
        });
        b.on("supplier/view", req -> {
            JSONObject u = user(req);
            JSONObject shop = b.find("suppliers", "supplier_id", supplierId(u));
            // 经营类目：申请时选的分类（str_id，common/streetCategory）
            JSONObject kind = b.find("categories", "cat_id", shop.getString("str_id"));
            return ok(obj("status", shop.getString("status"), "supplier_name", shop.getString("supplier_name"),
                    "headimg", u.getString("headimg"), "mobile_phone", shop.getString("mobile_phone"),
                    "address", shop.getString("address"), "id_card_no", shop.getString("id_card_no"),
                    "str_name", kind != null ? kind.getString("cat_name") : shop.getString("str_name"),
                    "business_licence_number", shop.getString("business_licence_number"),
                    "business_sphere", shop.getString("business_sphere")));
        });

        b.on("goods/supplierGoods", req -> {
            String status = req.get("status", ON_SALE);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject g : goodsOf(b, supplierId(user(req)))) {
                if (status.equals(g.getString("status"))) {
                    rows.add(row(g));
                }
            }
            return ok(Catalog.page(req, rows, 10));
        });
        b.on("goods/supplierGoodsSearch", req -> {
            String keywords = req.get("keywords", "").toLowerCase();
            BigDecimal min = price(req.get("min_price", ""));
            BigDecimal max = price(req.get("max_price", ""));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject g : goodsOf(b, supplierId(user(req)))) {
                BigDecimal price = Shopping.money(g.getString("shop_price"));
                if (g.getString("goods_name").toLowerCase().contains(keywords)
                        && (min == null || price.compareTo(min) >= 0) && (max == null || price.compareTo(max) <= 0)) {
                    rows.add(row(g));
                }
            }
            return ok(Catalog.page(req, rows, 10));
        });
        b.on("goods/supplierGoodsView", req -> {
            JSONObject g = own(b, req);
            JSONObject cat = b.find("categories", "cat_id", g.getString("cat_id"));
            JSONArray stockAttrs = new JSONArray();
            for (Object s : g.getJSONArray("stock")) {
                JSONObject stock = (JSONObject) s;
                JSONArray attrs = new JSONArray();
                for (Object a : Catalog.attrsOf(g, stock.getJSONArray("attributes").toJavaList(String.class))) {
                    JSONObject attr = (JSONObject) a;
                    attrs.add(obj("goods_attr_id", attr.getString("goods_attr_id"), "goods_attr_name", attr.getString("attr_name"),
                            "goods_attr_value", attr.getString("attr_value")));
                }
                stockAttrs.add(obj("store_number", String.valueOf(stock.getIntValue("number")), "attrs", attrs));
            }
            String video = g.getString("video_src");
            long seconds = g.getLongValue("video_duration");
            return ok(obj("goods_id", g.getString("goods_id"), "goods_name", g.getString("goods_name"),
                    "cat_name", cat == null ? "" : cat.getString("cat_name"), "shop_price", g.getString("shop_price"),
                    "video_src", video == null ? "" : video,
                    "video_duration", video == null || video.isEmpty() ? "" : seconds / 60 + "分" + seconds % 60 + "秒",
                    "status", g.getString("status"), "stock_attrs", stockAttrs));
        });
        b.on("goods/goodsOnSale", req -> {
            JSONObject g = own(b, req);
            if (!WAITING.equals(g.getString("status"))) {
                throw new Refused(400, "只有待上架的商品可以上架");
            }
            // attrs: [{"stock":"5", "goods_attr":["1011"]}, ...] (List<SuGoodEditBean>.toString())
            List<JSONObject> rows = new ArrayList<>();
            List<Integer> numbers = new ArrayList<>();
            int total = Catalog.stock(g);
            for (Object o : parseArray(req.get("attrs", "[]"), "库存数据不正确")) {
                JSONObject edit = (JSONObject) o;
                JSONArray ids = edit.getJSONArray("goods_attr");
                JSONObject stock = ids == null ? null : Catalog.stockOf(g, ids.toJavaList(String.class));
                if (stock == null) {
                    throw new Refused(400, "商品规格不存在");
                }
                int number = count(edit.getString("stock"));
                rows.add(stock);
                numbers.add(number);
                total += number - stock.getIntValue("number");
            }
            if (total <= 0) {
                throw new Refused(400, "请先设置库存");
            }
            for (int i = 0; i < rows.size(); i++) {
                rows.get(i).put("number", numbers.get(i));
            }
            g.put("status", ON_SALE);
            return ok(obj("goods_id", g.getString("goods_id"), "status", ON_SALE));
        });
        b.on("goods/goodsShelves", req -> {
            JSONObject g = own(b, req);
            if (!ON_SALE.equals(g.getString("status"))) {
                throw new Refused(400, "该商品未上架");
            }
            g.put("status", WAITING);
            return ok(obj("goods_id", g.getString("goods_id"), "status", WAITING));
        });
        b.on("goods/supplierGoodsDelete", req -> {
            JSONObject g = own(b, req);
            if (IN_REVIEW.equals(g.getString("status"))) {
                throw new Refused(400, "商品审核中，暂不能删除");
            }
            b.table("goods").remove(g);
            return ok(obj("goods_id", g.getString("goods_id")));
        });

        b.on("common/goodsCategory", req -> ok(categories(b)));
        b.on("common/streetCategory", req -> ok(categories(b)));
        b.on("common/goodsType", req -> {
            JSONArray types = new JSONArray();
            for (JSONObject cat : Catalog.rows(b, "categories")) {
                if (!attrsOf(b, cat.getString("cat_id")).isEmpty()) {
                    types.add(obj("cat_id", cat.getString("cat_id"), "cat_name", cat.getString("cat_name")));
                }
            }
            return ok(obj("types", types));
        });
        b.on("common/attrs", req -> {
            JSONArray attrs = new JSONArray();
            for (JSONObject attr : attrsOf(b, req.get("cat_id", ""))) {
                attrs.add(obj("attr_id", attr.getString("attr_id"), "attr_name", attr.getString("attr_name"),
                        "cat_id", attr.getString("cat_id"), "attr_values", attr.getJSONArray("attr_values")));
            }
            return ok(obj("attrs", attrs));
        });

        b.on("goods/supplierAddGoods", req -> {
            JSONObject u = user(req);
            String supplierId = supplierId(u);
            String id = b.nextId();
            JSONObject g = obj("goods_id", id, "goods_sn", "SG" + id, "supplier_id", supplierId, "sell_count", "0",
                    "is_recommend", "0", "tag_id", "0", "grade_id", "0", "add_time", String.valueOf(Catalog.now()),
                    "video_src", "", "video_duration", "", "attributes", new JSONArray());
            submit(b, u, g, goods(req));
            b.table("goods").add(g);
            return ok(obj("goods_id", id, "status", g.getString("status")));
        });
        b.on("goods/updateSupplierGoods", req -> {
            JSONObject sent = goods(req);
            JSONObject g = own(b, req, sent.getString("goods_id"));
            if (ON_SALE.equals(g.getString("status")) || IN_REVIEW.equals(g.getString("status"))) {
                throw new Refused(400, ON_SALE.equals(g.getString("status")) ? "请先下架该商品再修改" : "商品审核中，暂不能修改");
            }
            submit(b, user(req), g, sent);
            return ok(obj("goods_id", g.getString("goods_id"), "status", g.getString("status")));
        });
    }

    /** The supplier_id of a supplier user; refused for other users. */
    private static String supplierId(JSONObject u) {
        String id = u.getString("supplier_id");
        if (id == null || id.isEmpty() || "0".equals(id)) {
            throw new Refused(400, "您还不是供货商");
        }
        return id;
    }

    /** The supplier's goods in every state, newest first. */
    private static List<JSONObject> goodsOf(Backend b, String supplierId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : Catalog.rows(b, "goods")) {
            if (supplierId.equals(g.getString("supplier_id"))) {
                list.add(g);
            }
        }
        Collections.reverse(list);
        list.sort(Comparator.comparing((JSONObject g) -> g.getLongValue("add_time")).reversed());
        return list;
    }

    /** The requesting supplier's goods of the request's goods_id; refused when it is not theirs. */
    private static JSONObject own(Backend b, Req req) {
        return own(b, req, req.get("goods_id", ""));
    }

    private static JSONObject own(Backend b, Req req, String goodsId) {
        JSONObject g = Catalog.goods(b, goodsId);
        if (g == null || !supplierId(user(req)).equals(g.getString("supplier_id"))) {
            throw new Refused(400, "商品不存在");
        }
        return g;
    }

    /** A goods in SuGoodsListBean's shape. */
    private static JSONObject row(JSONObject g) {
        return obj("goods_id", g.getString("goods_id"), "goods_name", g.getString("goods_name"),
                "goods_thumb", g.getString("goods_thumb"), "shop_price", g.getString("shop_price"),
                "goods_number", String.valueOf(Catalog.stock(g)), "status", g.getString("status"));
    }

    /** A price filter of the search: null when empty. */
    private static BigDecimal price(String text) {
        try {
            return text.trim().isEmpty() ? null : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            throw new Refused(400, "价格格式不正确");
        }
    }

    /** A stock number: an integer of 0 or more. */
    private static int count(String text) {
        try {
            int number = Integer.parseInt(text == null ? "" : text.trim());
            if (number >= 0) {
                return number;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refused(400, "库存数量不正确");
    }

    private static JSONArray parseArray(String text, String message) {
        try {
            JSONArray array = JSON.parseArray(text);
            return array == null ? new JSONArray() : array;
        } catch (JSONException | ClassCastException e) {
            throw new Refused(400, message);
        }
    }

    /*---------------- pickers ----------------*/

    /**
     * The goods categories as GoodKindActivity reads them: body.idx_0, idx_1 ... the top categories,
     * each with sonCate rows that GoodKindActivity lists with a grid of their own sonCate to pick
     * from. Children that have children of their own are rows; the others are put together in a
     * row named after the top category (the top category itself when it has no children).
     */
    private static JSONObject categories(Backend b) {
        JSONObject body = new JSONObject(true);
        for (JSONObject top : children(b, "0")) {
            JSONArray rows = new JSONArray();
            JSONArray leaves = new JSONArray();
            for (JSONObject child : children(b, top.getString("cat_id"))) {
                JSONObject node = node(b, child);
                (node.getJSONArray("sonCate").isEmpty() ? leaves : rows).add(node);
            }
            if (!leaves.isEmpty() || rows.isEmpty()) {
                if (leaves.isEmpty()) {
                    leaves.add(node(b, top));
                }
                rows.add(0, obj("cat_id", top.getString("cat_id"), "cat_name", top.getString("cat_name"),
                        "cat_img", top.getString("cat_img"), "sonCate", leaves));
            }
            body.put("idx_" + body.size(), obj("cat_id", top.getString("cat_id"), "cat_name", top.getString("cat_name"),
                    "sonCate", rows));
        }
        return body;
    }

    /** A category with all below it as CategoryEntity.SonCateEntity. */
    private static JSONObject node(Backend b, JSONObject cat) {
        JSONArray sons = new JSONArray();
        for (JSONObject child : children(b, cat.getString("cat_id"))) {
            sons.add(node(b, child));
        }
        return obj("cat_id", cat.getString("cat_id"), "cat_name", cat.getString("cat_name"), "cat_img", cat.getString("cat_img"),
                "sonCate", sons);
    }

    private static List<JSONObject> children(Backend b, String parentId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject cat : Catalog.rows(b, "categories")) {
            if (parentId.equals(cat.getString("parent_id"))) {
                list.add(cat);
            }
        }
        return list;
    }

    /** The attributes (db.attrs) of a goods type. */
    private static List<JSONObject> attrsOf(Backend b, String typeId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject attr : Catalog.rows(b, "attrs")) {
            if (typeId.equals(attr.getString("cat_id"))) {
                list.add(attr);
            }
        }
        return list;
    }

    /*---------------- adding and editing goods ----------------*/

    /** The "goods" field: GoodsInfoEntity as JSON text. */
    private static JSONObject goods(Req req) {
        try {
            JSONObject sent = JSON.parseObject(req.get("goods", ""));
            if (sent != null) {
                return sent;
            }
        } catch (JSONException e) {
            // refused below
        }
        throw new Refused(400, "商品信息不正确");
    }

    /**
     * Writes what the upload flow sent into the goods row (attributes with a goods_attr_id per
     * value, kept for values the goods had before; a stock row per combination), then reviews it.
     * Everything is checked before the row changes.
     */
    private static void submit(Backend b, JSONObject u, JSONObject g, JSONObject sent) {
        String name = text(sent, "goods_name");
        if (name.isEmpty()) {
            throw new Refused(400, "商品名称不能为空");
        }
        BigDecimal price = money(sent, "shop_price", "批发价格");
        BigDecimal cost = money(sent, "cost_price", "成本价格");
        if (price.signum() <= 0) {
            throw new Refused(400, "批发价格必须大于0");
        }
        JSONObject cat = b.find("categories", "cat_id", text(sent, "cat_id"));
        if (cat == null) {
            throw new Refused(400, "请选择商品分类");
        }
        String type = text(sent, "goods_type");
        List<JSONObject> typeAttrs = attrsOf(b, type);
        if (typeAttrs.isEmpty()) {
            throw new Refused(400, "请选择商品类型");
        }
        JSONArray combos = sent.getJSONArray("attrs");
        if (combos == null || combos.isEmpty()) {
            throw new Refused(400, "请设置商品属性");
        }
        Map<String, JSONObject> attributes = new LinkedHashMap<>();
        JSONArray stock = new JSONArray();
        for (Object c : combos) {
            JSONObject combo = (JSONObject) c;
            JSONArray ids = new JSONArray();
            JSONArray values = combo.getJSONArray("attribute");
            for (Object v : values == null ? new JSONArray() : values) {
                ids.add(valueId(b, g, attributes, typeAttrs, (JSONObject) v));
            }
            if (ids.isEmpty()) {
                throw new Refused(400, "商品属性不正确");
            }
            stock.add(obj("attributes", ids, "number", count(combo.getString("stock")), "price", Shopping.fmt(price)));
        }
        JSONArray attributeList = new JSONArray();
        for (JSONObject attribute : attributes.values()) {
            // 规格值按该属性给出的顺序排列
            List<String> order = b.find("attrs", "attr_id", attribute.getString("attr_id")).getJSONArray("attr_values").toJavaList(String.class);
            attribute.getJSONArray("attrs").sort(Comparator.comparing(x -> order.indexOf(((JSONObject) x).getString("attr_value"))));
            attributeList.add(attribute);
        }
        String thumb = media(b, text(sent, "goods_thumb"));
        if (thumb.isEmpty()) {
            thumb = g.containsKey("goods_thumb") ? g.getString("goods_thumb") : b.root() + "/img/goods" + g.getString("goods_id") + ".png";
        }
        String video = media(b, text(sent, "video_src"));
        if (!video.isEmpty()) {
            g.put("video_src", video);
            g.put("video_duration", text(sent, "video_duration"));
        }
        if (!thumb.equals(g.getString("goods_thumb"))) {
            g.put("goods_thumb", thumb);
            g.put("gallery", new JSONArray(Collections.singletonList(thumb)));
        }
        g.put("goods_name", name);
        g.put("cat_id", cat.getString("cat_id"));
        g.put("goods_type", type);
        g.put("shop_price", Shopping.fmt(price));
        g.put("market_price", Shopping.fmt(price));
        g.put("vip_price", Shopping.fmt(price));
        g.put("cost_price", Shopping.fmt(cost));
        g.put("attributes", attributeList);
        g.put("stock", stock);
        // 审核：批发价不低于成本价即通过，待供货商设置库存后上架
        boolean passed = price.compareTo(cost) >= 0;
        g.put("status", passed ? WAITING : REJECTED);
        g.put("review_note", passed ? "" : "批发价格低于成本价格");
        Accounts.message(b, u.getString("user_id"), passed ? "您的商品「" + name + "」已通过审核，设置库存后即可上架"
                : "您的商品「" + name + "」审核未通过：批发价格低于成本价格");
    }

    /** The goods_attr_id of one sent value {attr_id, attr_value}, added to its attribute in attributes. */
    private static String valueId(Backend b, JSONObject g, Map<String, JSONObject> attributes, List<JSONObject> typeAttrs, JSONObject sent) {
        String attrId = text(sent, "attr_id");
        String value = text(sent, "attr_value");
        JSONObject attr = null;
        for (JSONObject a : typeAttrs) {
            attr = attrId.equals(a.getString("attr_id")) ? a : attr;
        }
        if (attr == null || !attr.getJSONArray("attr_values").contains(value)) {
            throw new Refused(400, "商品属性不正确");
        }
        String attrName = attr.getString("attr_name");
        JSONObject attribute = attributes.computeIfAbsent(attrId, id -> obj("attr_id", id, "attr_name", attrName, "attrs", new JSONArray()));
        for (Object v : attribute.getJSONArray("attrs")) {
            if (value.equals(((JSONObject) v).getString("attr_value"))) {
                return ((JSONObject) v).getString("goods_attr_id");
            }
        }
        String id = null;
        for (Object a : g.getJSONArray("attributes")) {
            for (Object v : ((JSONObject) a).getJSONArray("attrs")) {
                if (attrId.equals(((JSONObject) a).getString("attr_id")) && value.equals(((JSONObject) v).getString("attr_value"))) {
                    id = ((JSONObject) v).getString("goods_attr_id");
                }
            }
        }
        id = id == null ? b.nextId() : id;
        attribute.getJSONArray("attrs").add(obj("goods_attr_id", id, "attr_value", value));
        return id;
    }

    private static String text(JSONObject object, String key) {
        String value = object.getString(key);
        return value == null ? "" : value.trim();
    }

    private static BigDecimal money(JSONObject sent, String key, String what) {
        try {
            BigDecimal value = new BigDecimal(text(sent, key));
            if (value.signum() >= 0) {
                return value;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refused(400, what + "不正确");
    }

    /** An address the app sent: an OSS object key becomes the server's address of the upload; "" stays "". */
    private static String media(Backend b, String value) {
        return value.isEmpty() || value.contains("://") ? value : b.root() + "/" + (value.startsWith("/") ? value.substring(1) : value);
    }
}
