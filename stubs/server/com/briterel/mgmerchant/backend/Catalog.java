/*
 * Catalogue paths of the backend replacement: the home page (banners, shortcuts, themes, the
 * red-packet offer), categories, goods lists, search, goods details and stock, shops and follows,
 * goods collections. Buyers see only goods on sale (status "1"). The static helpers (goods, brief,
 * stockOf, attrsOf, page ...) are shared with the other areas.
 */
package com.briterel.mgmerchant.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import static com.briterel.mgmerchant.backend.Backend.obj;
import static com.briterel.mgmerchant.backend.Backend.ok;

final class Catalog {

    private Catalog() {
    }

    static void register(Backend b) {
        b.on("home/index4", req -> {
            JSONArray ads = new JSONArray();
            for (JSONObject ad : rows(b, "ads")) {
                // 商品广告只放在售的商品
                if (!"2".equals(ad.getString("ad_type")) || onSale(goods(b, ad.getString("goods_id")))) {
                    ads.add(ad);
                }
            }
            JSONObject under = b.db.getJSONObject("under_banner");
            return ok(obj("ads", ads, "under_banner", under != null ? under : obj("is_show", "0", "img", "", "url", ""),
                    "shortcuts_act", b.table("shortcuts"), "news_info", b.table("news")));
        });
        b.on("home/actBonus", req -> {
            JSONObject type = offeredBonus(b);
            if (type == null || req.user != null && received(b, req.user, type)) {
                return ok(obj("act_info", new JSONArray()));
            }
            return ok(obj("act_info", obj("act_name", type.getString("type_name"),
                    "act_desc", "满" + type.getString("min_goods_amount") + "元可用",
                    "act_img", b.root() + "/img/act_bonus" + type.getString("type_id") + ".png", "act_url", "",
                    "act_button_name", "立即领取", "type", "1", "type_money", type.getString("type_money"),
                    "bonus_desc", type.getString("supplier_name") + "，" + day(type.getLongValue("use_end_date")) + "前有效")));
        });
        b.on("bonus/receive", req -> {
            JSONObject user = Backend.user(req);
            JSONObject type = offeredBonus(b);
            if (type == null) {
                throw new Backend.Refused(400, "暂无可领取的红包");
            }
            if (received(b, user, type)) {
                throw new Backend.Refused(400, "您已领取过该红包");
            }
            String id = b.nextId();
            b.table("user_bonus").add(obj("bonus_id", id, "type_id", type.getString("type_id"),
                    "user_id", user.getString("user_id"), "used", "0"));
            return ok(obj("bonus_id", id));
        });
        b.on("home/category", req -> {
            JSONArray categorys = new JSONArray();
            for (JSONObject cat : rows(b, "categories")) {
                if ("0".equals(cat.getString("parent_id"))) {
                    Set<String> tree = catTree(b, cat.getString("cat_id"));
                    int count = 0;
                    for (JSONObject g : onSale(b)) {
                        count += tree.contains(g.getString("cat_id")) ? 1 : 0;
                    }
                    categorys.add(obj("cat_id", cat.getString("cat_id"), "cat_name", cat.getString("cat_name"),
                            "cat_img", cat.getString("cat_img"), "goods_count", String.valueOf(count)));
                }
            }
            return ok(obj("categorys", categorys, "tags", b.table("tags")));
        });
        b.on("common/childCategory", req -> {
            JSONObject cat = b.find("categories", "cat_id", req.get("cat_id", ""));
            if (cat == null) {
                throw new Backend.Refused(400, "分类不存在");
            }
            // 有下级的子分类各成一组；没有下级的子分类归在本分类名下一组
            JSONArray groups = new JSONArray();
            JSONArray leaves = new JSONArray();
            for (JSONObject child : children(b, cat.getString("cat_id"))) {
                JSONArray arrs = new JSONArray();
                for (JSONObject grand : children(b, child.getString("cat_id"))) {
                    arrs.add(obj("cat_id", grand.getString("cat_id"), "cat_name", grand.getString("cat_name")));
                }
                if (arrs.isEmpty()) {
                    leaves.add(obj("cat_id", child.getString("cat_id"), "cat_name", child.getString("cat_name")));
                } else {
                    groups.add(obj("cat_name", child.getString("cat_name"), "arrs", arrs));
                }
            }
            if (!leaves.isEmpty() || groups.isEmpty()) {
                if (leaves.isEmpty()) {
                    leaves.add(obj("cat_id", cat.getString("cat_id"), "cat_name", cat.getString("cat_name")));
                }
                groups.add(0, obj("cat_name", cat.getString("cat_name"), "arrs", leaves));
            }
            return ok(obj("categorys", groups));
        });

        b.on("subject/list", req -> themes(b, req, false));
        b.on("subject/past", req -> themes(b, req, true));
        b.on("subject/view", req -> {
            JSONObject theme = b.find("themes", "act_id", req.get("act_id", ""));
            if (theme == null) {
                throw new Backend.Refused(400, "活动不存在");
            }
            List<JSONObject> list = new ArrayList<>();
            for (Object id : theme.getJSONArray("goods")) {
                JSONObject g = goods(b, String.valueOf(id));
                if (onSale(g)) {
                    list.add(g);
                }
            }
            sort(list, req.get("sort", ""));
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject g : list) {
                int stock = stock(g);
                int total = stock + g.getIntValue("sell_count");
                items.add(obj("goods_id", g.getString("goods_id"), "goods_name", g.getString("goods_name"),
                        "goods_thumb", g.getString("goods_thumb"), "shop_price", g.getString("shop_price"),
                        "goods_number", String.valueOf(stock), "total_inventory", String.valueOf(total),
                        "progress_bar", String.valueOf(total == 0 ? 0 : (total - stock) * 100 / total)));
            }
            JSONObject page = page(req, items, 20);
            JSONObject datas = theme(theme);
            datas.put("head_img", theme.getString("head_img"));
            datas.put("goods", page.get("datas"));
            return ok(obj("maxpage", page.get("maxpage"), "datas", datas));
        });

        b.on("goods/homeRecommend", req -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject g : onSale(b)) {
                if ("1".equals(g.getString("is_recommend"))) {
                    list.add(g);
                }
            }
            sort(list, "2");
            return ok(page(req, briefs(list), 10));
        });
        b.on("goods/recommend", req -> {
            List<JSONObject> list = recommend(b, shown(b, req.get("goods_id", "")));
            return ok(obj("maxpage", list.isEmpty() ? "0" : "1", "datas", briefs(list)));
        });
        b.on("goods/allGoods", req -> {
            String catId = req.get("cat_id", "");
            Set<String> tree = catId.isEmpty() ? null : catTree(b, catId);
            String tagId = req.get("tag_id", "");
            String gradeId = req.get("grade_id", "");
            String type = req.get("type", "");
            Set<String> inThemes = "2".equals(type) ? runningThemeGoods(b) : null;
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject g : onSale(b)) {
                if ((tree == null || tree.contains(g.getString("cat_id")))
                        && (tagId.isEmpty() || tagId.equals(g.getString("tag_id")))
                        && (gradeId.isEmpty() || gradeId.equals(g.getString("grade_id")))
                        && (!"1".equals(type) || "1".equals(g.getString("is_recommend")))
                        && (inThemes == null || inThemes.contains(g.getString("goods_id")))) {
                    list.add(g);
                }
            }
            sort(list, req.get("sort", "1"));
            return ok(page(req, briefs(list), 10));
        });
        b.on("goods/search", req -> {
            String keywords = req.get("keywords", "").trim().toLowerCase(Locale.ROOT);
            if (keywords.isEmpty()) {
                throw new Backend.Refused(400, "请输入要搜索的商品");
            }
            String shopId = req.get("supplier_id", "");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject g : onSale(b)) {
                String name = g.getString("goods_name").toLowerCase(Locale.ROOT);
                boolean all = shopId.isEmpty() || shopId.equals(g.getString("supplier_id"));
                for (String word : keywords.split("\\s+")) {
                    all &= name.contains(word);
                }
                if (all) {
                    list.add(g);
                }
            }
            if (list.isEmpty()) {
                throw new Backend.Refused(400, "没有找到与“" + req.get("keywords").trim() + "”相关的商品");
            }
            sort(list, "2");
            return ok(page(req, briefs(list), 10));
        });
        b.on("goods/view", req -> ok(obj("datas", view(b, req, shown(b, req.get("goods_id", ""))))));
        b.on("goods/goodsDetail", req -> {
            JSONObject g = shown(b, req.get("goods_id", ""));
            String desc = g.getString("goods_desc");
            if (desc == null) {
                StringBuilder html = new StringBuilder("<p>" + g.getString("goods_name") + "</p>");
                for (Object img : g.getJSONArray("gallery")) {
                    html.append("<img src=\"").append(img).append("\"/>");
                }
                desc = html.toString();
            }
            return ok(obj("goods_id", g.getString("goods_id"), "goods_desc", desc));
        });
        b.on("goods/attrStock", req -> {
            // 键是升序排列的规格值 id 以 "|" 相连（GoodsDetailsActivity.getStoreNum）
            JSONObject stocks = new JSONObject(true);
            for (Object o : shown(b, req.get("goods_id", "")).getJSONArray("stock")) {
                JSONObject row = (JSONObject) o;
                List<Integer> ids = row.getJSONArray("attributes").toJavaList(Integer.class);
                ids.sort(null);
                StringBuilder key = new StringBuilder();
                for (Integer id : ids) {
                    key.append(key.length() == 0 ? "" : "|").append(id);
                }
                stocks.put(key.toString(), row.getString("number"));
            }
            return ok(obj("datas", obj("stocks", stocks)));
        });

        b.on("supplier/recommends", req -> {
            List<JSONObject> shops = new ArrayList<>();
            for (JSONObject shop : rows(b, "suppliers")) {
                if ("1".equals(shop.getString("status"))) {
                    List<JSONObject> list = shopGoods(b, shop.getString("supplier_id"));
                    sort(list, "2");
                    JSONArray goods = new JSONArray();
                    for (JSONObject g : list.subList(0, Math.min(3, list.size()))) {
                        goods.add(obj("goods_id", g.getString("goods_id"), "goods_thumb", g.getString("goods_thumb")));
                    }
                    shops.add(obj("supplier_id", shop.getString("supplier_id"), "supplier_name", shop.getString("supplier_name"),
                            "supplier_logo", shop.getString("supplier_logo"), "collect_count", String.valueOf(followers(b, shop)),
                            "is_collect", follows(b, req.user, shop) ? "1" : "0", "goods", goods));
                }
            }
            return ok(page(req, shops, 10));
        });
        b.on("supplier/detail", req -> {
            JSONObject shop = shop(b, req.get("supplier_id", ""));
            List<JSONObject> list = shopGoods(b, shop.getString("supplier_id"));
            sort(list, "2");
            list.sort(Comparator.comparing(g -> "1".equals(g.getString("is_recommend")) ? 0 : 1));
            JSONObject body = obj("supplier_name", shop.getString("supplier_name"), "supplier_logo", shop.getString("supplier_logo"),
                    "supplier_banner", shop.getString("supplier_banner"), "collect_count", String.valueOf(followers(b, shop)),
                    "is_collect", follows(b, req.user, shop) ? "1" : "0");
            body.putAll(page(req, briefs(list), 10));
            return ok(body);
        });
        b.on("supplier/supplierGoods", req -> {
            List<JSONObject> list = shopGoods(b, shop(b, req.get("supplier_id", "")).getString("supplier_id"));
            sort(list, req.get("sort", "1"));
            return ok(page(req, briefs(list), 10));
        });
        b.on("supplier/newGoods", req -> {
            JSONObject page = page(req, newGoods(b, shop(b, req.get("supplier_id", "")).getString("supplier_id")), 10);
            return ok(obj("maxpage", page.get("maxpage"), "datas", page.get("datas")));
        });
        b.on("supplier/attention", req -> {
            JSONObject user = Backend.user(req);
            JSONObject shop = shop(b, req.get("supplier_id", ""));
            if (follows(b, user, shop)) {
                throw new Backend.Refused(400, "您已关注该店铺");
            }
            b.table("follows").add(obj("user_id", user.getString("user_id"), "supplier_id", shop.getString("supplier_id")));
            return ok(obj("collect_count", String.valueOf(followers(b, shop))));
        });
        b.on("supplier/unsubscribe", req -> {
            JSONObject user = Backend.user(req);
            JSONObject shop = shop(b, req.get("supplier_id", ""));
            if (!b.table("follows").removeIf(o -> mine((JSONObject) o, user, "supplier_id", shop.getString("supplier_id")))) {
                throw new Backend.Refused(400, "您还没有关注该店铺");
            }
            return ok(obj("collect_count", String.valueOf(followers(b, shop))));
        });
        b.on("supplier/collects", req -> {
            JSONObject user = Backend.user(req);
            List<JSONObject> shops = new ArrayList<>();
            for (JSONObject follow : rows(b, "follows")) {
                JSONObject shop = b.find("suppliers", "supplier_id", follow.getString("supplier_id"));
                if (user.getString("user_id").equals(follow.getString("user_id")) && shop != null) {
                    shops.add(0, obj("supplier_id", shop.getString("supplier_id"), "supplier_name", shop.getString("supplier_name"),
                            "supplier_logo", shop.getString("supplier_logo"), "collect_count", String.valueOf(followers(b, shop))));
                }
            }
            return ok(page(req, shops, 10));
        });

        b.on("goodsCollect/add", req -> {
            JSONObject user = Backend.user(req);
            JSONObject g = shown(b, req.get("goods_id", ""));
            if (collected(b, user, g)) {
                throw new Backend.Refused(400, "您已收藏该商品");
            }
            b.table("collects").add(obj("user_id", user.getString("user_id"), "goods_id", g.getString("goods_id")));
            return ok(obj("goods_id", g.getString("goods_id")));
        });
        b.on("goodsCollect/delete", req -> {
            JSONObject user = Backend.user(req);
            String goodsId = req.get("goods_id", "");
            if (!b.table("collects").removeIf(o -> mine((JSONObject) o, user, "goods_id", goodsId))) {
                throw new Backend.Refused(400, "您还没有收藏该商品");
            }
            return ok(obj("goods_id", goodsId));
        });
        b.on("goodsCollect/list", req -> {
            JSONObject user = Backend.user(req);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject collect : rows(b, "collects")) {
                JSONObject g = goods(b, collect.getString("goods_id"));
                if (user.getString("user_id").equals(collect.getString("user_id")) && onSale(g)) {
                    list.add(0, obj("goods_id", g.getString("goods_id"), "goods_info", obj("goods_name", g.getString("goods_name"),
                            "goods_thumb", g.getString("goods_thumb"), "shop_price", g.getString("shop_price"),
                            "market_price", g.getString("market_price"))));
                }
            }
            return ok(page(req, list, 10));
        });
    }

    /*---------------- shared helpers ----------------*/

    /** The goods row of goodsId whatever its status, or null. */
    static JSONObject goods(Backend b, String goodsId) {
        return b.find("goods", "goods_id", goodsId);
    }

    static boolean onSale(JSONObject goods) {
        return goods != null && "1".equals(goods.getString("status"));
    }

    /** Every goods row on sale, in table order. */
    static List<JSONObject> onSale(Backend b) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : rows(b, "goods")) {
            if (onSale(g)) {
                list.add(g);
            }
        }
        return list;
    }

    /** A goods row in the GoodBeanDemo shape. */
    static JSONObject brief(JSONObject goods) {
        return obj("goods_id", goods.getString("goods_id"), "supplier_id", goods.getString("supplier_id"),
                "goods_sn", goods.getString("goods_sn"), "goods_name", goods.getString("goods_name"),
                "goods_thumb", goods.getString("goods_thumb"), "shop_price", goods.getString("shop_price"),
                "market_price", goods.getString("market_price"), "sell_count", goods.getString("sell_count"));
    }

    /** The stock row {attributes, number, price} of the goods for exactly these goods_attr ids (any order), or null. */
    static JSONObject stockOf(JSONObject goods, List<String> attrIds) {
        Set<String> wanted = new HashSet<>(attrIds);
        for (Object o : goods.getJSONArray("stock")) {
            JSONObject row = (JSONObject) o;
            List<String> ids = row.getJSONArray("attributes").toJavaList(String.class);
            if (ids.size() == wanted.size() && wanted.containsAll(ids)) {
                return row;
            }
        }
        return null;
    }

    /** The chosen values [{goods_attr_id, attr_name, attr_value}] of these goods_attr ids, in the goods' attribute order. */
    static JSONArray attrsOf(JSONObject goods, List<String> attrIds) {
        JSONArray chosen = new JSONArray();
        for (Object a : goods.getJSONArray("attributes")) {
            JSONObject attribute = (JSONObject) a;
            for (Object v : attribute.getJSONArray("attrs")) {
                JSONObject value = (JSONObject) v;
                if (attrIds.contains(value.getString("goods_attr_id"))) {
                    chosen.add(obj("goods_attr_id", value.getString("goods_attr_id"), "attr_name", attribute.getString("attr_name"),
                            "attr_value", value.getString("attr_value")));
                }
            }
        }
        return chosen;
    }

    /** All stock of the goods over its spec combinations. */
    static int stock(JSONObject goods) {
        int total = 0;
        for (Object o : goods.getJSONArray("stock")) {
            total += ((JSONObject) o).getIntValue("number");
        }
        return total;
    }

    /** One page of rows as {maxpage, datas}: page from 1, page_size from the request or size. */
    static JSONObject page(Backend.Req req, List<?> rows, int size) {
        int pageSize = Math.max(1, req.getInt("page_size", size));
        int from = Math.min(rows.size(), (Math.max(1, req.getInt("page", 1)) - 1) * pageSize);
        return obj("maxpage", String.valueOf((rows.size() + pageSize - 1) / pageSize),
                "datas", new JSONArray(new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + pageSize)))));
    }

    static List<JSONObject> rows(Backend b, String table) {
        List<JSONObject> list = new ArrayList<>();
        for (Object row : b.table(table)) {
            list.add((JSONObject) row);
        }
        return list;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /*---------------- goods ----------------*/

    /** The goods a buyer may see; refused when it is gone or off sale. */
    private static JSONObject shown(Backend b, String goodsId) {
        JSONObject g = goods(b, goodsId);
        if (!onSale(g)) {
            throw new Backend.Refused(400, "商品不存在或已下架");
        }
        return g;
    }

    private static List<JSONObject> briefs(List<JSONObject> goods) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : goods) {
            list.add(brief(g));
        }
        return list;
    }

    /** Sort codes of the lists: "1" newest, "2" best selling, "4" price up, "5" price down; others keep the order. */
    private static void sort(List<JSONObject> list, String sort) {
        Comparator<JSONObject> price = Comparator.comparing(g -> new BigDecimal(g.getString("shop_price")));
        switch (sort) {
            case "1":
                list.sort(Comparator.comparing((JSONObject g) -> g.getLongValue("add_time")).reversed());
                break;
            case "2":
                list.sort(Comparator.comparing((JSONObject g) -> g.getIntValue("sell_count")).reversed());
                break;
            case "4":
                list.sort(price);
                break;
            case "5":
                list.sort(price.reversed());
                break;
            default:
                break;
        }
    }

    /** Other goods on sale of the same category or tag, best selling first, at most 10. */
    private static List<JSONObject> recommend(Backend b, JSONObject goods) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : onSale(b)) {
            if (g != goods && (g.getString("cat_id").equals(goods.getString("cat_id"))
                    || g.getString("tag_id").equals(goods.getString("tag_id")))) {
                list.add(g);
            }
        }
        sort(list, "2");
        return list.subList(0, Math.min(10, list.size()));
    }

    /** GoodsViewBean's datas for the requesting user. */
    private static JSONObject view(Backend b, Backend.Req req, JSONObject g) {
        JSONObject shop = b.find("suppliers", "supplier_id", g.getString("supplier_id"));
        JSONObject tag = b.find("tags", "tag_id", g.getString("tag_id"));
        JSONArray tags = new JSONArray();
        if (tag != null) {
            tags.add(obj("tag_id", tag.getString("tag_id"), "tag_words", tag.getString("tag_words")));
        }
        JSONArray attributes = new JSONArray();
        for (Object a : g.getJSONArray("attributes")) {
            JSONObject attribute = (JSONObject) a;
            attributes.add(obj("attr_id", attribute.getString("attr_id"), "attr_name", attribute.getString("attr_name"),
                    "attrs", attribute.getJSONArray("attrs")));
        }
        String vip = g.getString("vip_price");
        boolean showVip = vip != null && !vip.isEmpty() && new BigDecimal(vip).compareTo(new BigDecimal(g.getString("shop_price"))) < 0;
        // 商品在进行中的话题里：话题名，限时至话题结束（剩余秒数），划线显示市场价
        JSONObject act = null;
        for (JSONObject theme : rows(b, "themes")) {
            if ("1".equals(themeStatus(theme)) && theme.getJSONArray("goods").contains(g.getString("goods_id"))) {
                act = theme;
            }
        }
        List<JSONObject> news = newGoods(b, g.getString("supplier_id"));
        return obj("goods_id", g.getString("goods_id"), "goods_name", g.getString("goods_name"),
                "goods_thumb", g.getString("goods_thumb"), "goods_number", String.valueOf(stock(g)),
                "shop_price", g.getString("shop_price"), "vip_price", vip == null ? "" : vip,
                "original_price", g.getString("shop_price"), "market_price", g.getString("market_price"),
                "is_show", showVip ? "1" : "0",
                "is_vip", req.user != null && "VIP".equals(req.user.getString("rank_name")) ? "1" : "0",
                "is_collect", collected(b, req.user, g) ? "1" : "0",
                "is_attention", follows(b, req.user, shop) ? "1" : "0",
                "is_recommend", recommend(b, g).isEmpty() ? "1" : "0",
                "only_show", "0", "self_name", g.getString("self_name") == null ? "" : g.getString("self_name"),
                "act_name", act == null ? "" : act.getString("act_name"),
                "share_url", b.root() + "/site/shareVideo?goods_id=" + g.getString("goods_id"),
                "video_src", g.getString("video_src"), "gallery", g.getJSONArray("gallery"),
                "min_limit", g.getString("min_limit") == null ? "0" : g.getString("min_limit"),
                "max_limit", g.getString("max_limit") == null ? "0" : g.getString("max_limit"),
                "shop_id", shop == null ? "" : shop.getString("supplier_id"),
                "shop_name", shop == null ? "" : shop.getString("supplier_name"),
                "shop_log", shop == null ? "" : shop.getString("supplier_logo"),
                "collect_count", String.valueOf(followers(b, shop)),
                "new_count", String.valueOf(news.isEmpty() ? 0 : news.get(0).getJSONArray("goods").size()),
                "all_count", String.valueOf(shopGoods(b, g.getString("supplier_id")).size()),
                "tag_arr", tags,
                "attributes", attributes,
                "limit_act", act == null ? "" : obj("limit_time", String.valueOf(act.getLongValue("end_time") - now()),
                        "show_price", g.getString("market_price")));
    }

    private static boolean collected(Backend b, JSONObject user, JSONObject goods) {
        for (JSONObject collect : rows(b, "collects")) {
            if (mine(collect, user, "goods_id", goods.getString("goods_id"))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the row belongs to the user (null = nobody) and its field equals value. */
    private static boolean mine(JSONObject row, JSONObject user, String field, String value) {
        return user != null && user.getString("user_id").equals(row.getString("user_id")) && value.equals(row.getString(field));
    }

    /*---------------- categories ----------------*/

    private static List<JSONObject> children(Backend b, String catId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject cat : rows(b, "categories")) {
            if (catId.equals(cat.getString("parent_id"))) {
                list.add(cat);
            }
        }
        return list;
    }

    /** The category and all below it. */
    private static Set<String> catTree(Backend b, String catId) {
        Set<String> tree = new HashSet<>();
        tree.add(catId);
        for (JSONObject child : children(b, catId)) {
            tree.addAll(catTree(b, child.getString("cat_id")));
        }
        return tree;
    }

    /*---------------- themes and the red-packet offer ----------------*/

    /** "2" coming, "1" running, "3" over, from the theme's buy_time and end_time. */
    private static String themeStatus(JSONObject theme) {
        long now = now();
        return now < theme.getLongValue("buy_time") ? "2" : now < theme.getLongValue("end_time") ? "1" : "3";
    }

    /** A theme in ThemesBean's shape. */
    private static JSONObject theme(JSONObject t) {
        String status = themeStatus(t);
        long now = now();
        long buy = t.getLongValue("buy_time");
        long end = t.getLongValue("end_time");
        return obj("act_id", t.getString("act_id"), "sub_id", t.getString("sub_id"), "act_name", t.getString("act_name"),
                "period_id", t.getString("period_id"), "banner_img", t.getString("banner_img"), "desc", t.getString("desc"),
                "buy_time", time("yyyy-MM-dd HH:mm", buy), "status", status,
                "countdown", String.valueOf("1".equals(status) ? end - now : "2".equals(status) ? buy - now : 0),
                "notice_time", "2".equals(status) ? time("MM月dd日HH:mm", buy) + "开抢"
                        : "1".equals(status) ? time("MM月dd日HH:mm", end) + "结束" : "活动已结束",
                "now_time", String.valueOf(now));
    }

    /** subject/list (themes running or coming, soonest first) and subject/past (themes over, latest first). */
    private static Object themes(Backend b, Backend.Req req, boolean past) {
        String subId = req.get("sub_id", "");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : rows(b, "themes")) {
            if ((subId.isEmpty() || subId.equals(t.getString("sub_id"))) && "3".equals(themeStatus(t)) == past) {
                list.add(t);
            }
        }
        list.sort(past ? Comparator.comparing((JSONObject t) -> t.getLongValue("end_time")).reversed()
                : Comparator.comparing((JSONObject t) -> t.getLongValue("buy_time")));
        List<JSONObject> datas = new ArrayList<>();
        for (JSONObject t : list) {
            datas.add(theme(t));
        }
        return ok(page(req, datas, 10));
    }

    private static Set<String> runningThemeGoods(Backend b) {
        Set<String> ids = new HashSet<>();
        for (JSONObject t : rows(b, "themes")) {
            if ("1".equals(themeStatus(t))) {
                ids.addAll(t.getJSONArray("goods").toJavaList(String.class));
            }
        }
        return ids;
    }

    /** The bonus type the home page offers now (act "1", within its dates), or null. */
    private static JSONObject offeredBonus(Backend b) {
        long now = now();
        for (JSONObject type : rows(b, "bonus_types")) {
            if ("1".equals(type.getString("act")) && type.getLongValue("use_start_date") <= now && now < type.getLongValue("use_end_date")) {
                return type;
            }
        }
        return null;
    }

    private static boolean received(Backend b, JSONObject user, JSONObject type) {
        for (JSONObject bonus : rows(b, "user_bonus")) {
            if (mine(bonus, user, "type_id", type.getString("type_id"))) {
                return true;
            }
        }
        return false;
    }

    private static String time(String pattern, long seconds) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(seconds * 1000));
    }

    private static String day(long seconds) {
        return time("yyyy-MM-dd", seconds);
    }

    /*---------------- shops ----------------*/

    /** An open shop (status "1"); refused otherwise. */
    private static JSONObject shop(Backend b, String supplierId) {
        JSONObject shop = b.find("suppliers", "supplier_id", supplierId);
        if (shop == null || !"1".equals(shop.getString("status"))) {
            throw new Backend.Refused(400, "店铺不存在");
        }
        return shop;
    }

    /** The shop's goods on sale. */
    private static List<JSONObject> shopGoods(Backend b, String supplierId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : onSale(b)) {
            if (supplierId.equals(g.getString("supplier_id"))) {
                list.add(g);
            }
        }
        return list;
    }

    /** The shop's goods on sale grouped by the day they were added, latest day first: [{date, goods:[G]}]. */
    private static List<JSONObject> newGoods(Backend b, String supplierId) {
        List<JSONObject> list = shopGoods(b, supplierId);
        sort(list, "1");
        Map<String, JSONArray> days = new LinkedHashMap<>();
        for (JSONObject g : list) {
            days.computeIfAbsent(day(g.getLongValue("add_time")), d -> new JSONArray()).add(brief(g));
        }
        List<JSONObject> groups = new ArrayList<>();
        for (Map.Entry<String, JSONArray> entry : days.entrySet()) {
            groups.add(obj("date", entry.getKey(), "goods", entry.getValue()));
        }
        return groups;
    }

    private static int followers(Backend b, JSONObject shop) {
        int count = 0;
        for (JSONObject follow : rows(b, "follows")) {
            count += shop != null && shop.getString("supplier_id").equals(follow.getString("supplier_id")) ? 1 : 0;
        }
        return count;
    }

    private static boolean follows(Backend b, JSONObject user, JSONObject shop) {
        for (JSONObject follow : rows(b, "follows")) {
            if (shop != null && mine(follow, user, "supplier_id", shop.getString("supplier_id"))) {
                return true;
            }
        }
        return false;
    }
}
