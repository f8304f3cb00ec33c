/*
 * Backend replacement, shopping area: the cart, delivery addresses, checkout (shipping fee, red
 * packets, verify, create), paying, the wallet (balance, bills, charge, cash out), the buyer's and
 * the supplier's orders, and returns (换货).
 *
 * Order states, as text codes the way fragment/mineorder/AllOrderAdapter (buyer) and
 * supplier/adapter/SuOrderAdapter (supplier) read them:
 *   order_status pay_status shipping_status
 *   "0"          "0"        "0"   placed, unpaid            buyer 待付款   supplier 未付款
 *   "2"          "0"        "0"   cancelled (unpaid only)   已取消
 *   "1"          "2"        "0"   paid, waiting to ship     待发货         买家已付款
 *   "5"          "2"        "1"   shipped                   待收货         小四送货中
 *   "5"          "2"        "2"   received                  已收货         交易结束
 *   "5"          "2"        "4"   received, return filed    已收货         退货
 * Nothing in the app ships an order; the seed holds a shipped and a received order of the buyer.
 * orders/list status (OrderFragment tab; tab 5 is sent as 4): 0 all, 1 unpaid, 2 to ship,
 * 3 shipped, 4 received. orders/supplierOrders status: 0 all, 1 paid, 2 shipped, 3 done,
 * 4 after-sale.
 *
 * Tables (db):
 *   cart        {rec_id, user_id, goods_id, attributes:[goods_attr ids ascending], goods_number:int}
 *   addresses   {address_id, user_id, consignee, mobile, zipcode, province, city, district,
 *                address (region names + detail), is_default}
 *   orders      {order_id, order_sn, user_id, supplier_id, supplier_name, consignee, mobile, address,
 *                goods_amount, shipping_fee, shipping_id, shipping_name, bonus_id, bonus (discount),
 *                order_amount, message, order_status, pay_status, shipping_status, add_time,
 *                pay_time, pay_type, invoice_no, goods:[line]}
 *                line = {goods_id, goods_sn, goods_name, goods_thumb, goods_price, goods_number,
 *                        attributes:[ids], goods_attr:[{goods_attr_id, attr_id, attr_name, attr_value}]}
 *   bills       {bill_id, user_id, order_id, pay_type ("1" alipay, "2" weixin, "3" balance),
 *                order_amount, pay_time}
 *   back_orders {back_id, order_id, user_id, supplier_id, supplier_name, shipping_id, shipping_name,
 *                invoice_no, refund_money_2, add_time, back_goods:[line with the returned number]}
 *   deposits, withdrawals: charges started and cash-outs asked for.
 *   user_bonus  gets used "1" and order_id when spent.
 * Red packets: a bonus type's supplier_id is where it may be used, "0" everywhere. The checkout asks
 * for platform red packets as supplier "1" (CartSubmitActivity.initPingtai) and sends the chosen
 * one as the top-level bonus_id: such a one (supplier "0" or "1") is taken off the first order.
 * Prices: the goods' shop_price, as the cart and the checkout show it.
 */
package com.briterel.mgmerchant.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.backend.Backend.Refused;
import com.briterel.mgmerchant.backend.Backend.Req;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;

import static com.briterel.mgmerchant.backend.Backend.obj;
import static com.briterel.mgmerchant.backend.Backend.ok;
import static com.briterel.mgmerchant.backend.Backend.user;

class Shopping {

    static void register(Backend b) {
        b.on("cart/add2", req -> addCart(b, req));
        b.on("cart/list", req -> cartList(b, req));
        b.on("cart/update", req -> updateCart(b, req));
        b.on("cart/delete", req -> deleteCart(b, req));
        b.on("goods/shoppingCartGoods", req -> cartGoods(b, req));

        b.on("userAddress/list", req -> addresses(b, req));
        b.on("userAddress/create", req -> saveAddress(b, req, new JSONObject(true)));
        b.on("userAddress/update", req -> saveAddress(b, req, address(b, req)));
        b.on("userAddress/delete", req -> deleteAddress(b, req));
        b.on("userAddress/defaultAddress", req -> defaultAddress(b, req));

        b.on("orders/shippingFee", req -> shippingFees(b, req));
        b.on("bonus/listNew", req -> bonusList(b, req));
        b.on("orders/verifyOrder", req -> {
            plan(b, req);
            return ok(obj());
        });
        b.on("orders/create", req -> create(b, req));
        b.on("orders/view", req -> view(b, req));
        b.on("payment/pay", req -> pay(b, req));
        b.on("userAccount/balance", req -> {
            JSONObject u = user(req);
            return ok(obj("user_money", u.getString("user_money"), "frozen_money", u.getString("frozen_money"),
                    "pay_points", u.getString("pay_points")));
        });
        b.on("userAccount/deposit", req -> deposit(b, req));
        b.on("userAccount/withdraw", req -> withdraw(b, req));
        b.on("orders/PayList", req -> bills(b, req));

        b.on("orders/list", req -> {
            JSONObject u = user(req);
            int status = req.getInt("status", 0);
            return ok(page(req, mine(b, "orders", u, o -> buyerTab(o, status)), Shopping::orderRow));
        });
        b.on("orders/status", req -> {
            JSONObject u = user(req);
            return ok(obj("pendPayCount", count(b, u, 1), "shippedCount", count(b, u, 2),
                    "inboundCount", count(b, u, 3), "receiptCount", count(b, u, 4),
                    "backCount", String.valueOf(mine(b, "back_orders", u, o -> true).size())));
        });
        b.on("orders/cancel", req -> cancel(b, req));
        b.on("orders/receipt", req -> {
            JSONObject o = own(b, req);
            if (!"1".equals(o.getString("shipping_status"))) {
                throw new Refused(400, "0".equals(o.getString("pay_status")) ? "订单尚未付款"
                        : "0".equals(o.getString("shipping_status")) ? "订单尚未发货" : "订单已确认收货");
            }
            o.put("order_status", "5");
            o.put("shipping_status", "2");
            o.put("receive_time", now());
            note(b, o, "已确认收货");
            return ok(obj());
        });
        b.on("orders/logistics", req -> {
            JSONObject o = own(b, req);
            if ("0".equals(o.getString("shipping_status"))) {
                throw new Refused(400, "订单尚未发货");
            }
            return ok(obj("shipping_name", o.getString("shipping_name"), "invoice_no", o.getString("invoice_no")));
        });
        b.on("orders/copy", req -> copy(b, req));
        b.on("orders/supplierOrders", req -> {
            String supplierId = user(req).getString("supplier_id");
            if (supplierId == null || supplierId.isEmpty() || "0".equals(supplierId)) {
                throw new Refused(400, "您还不是供货商");
            }
            int status = req.getInt("status", 0);
            List<JSONObject> rows = rows(b, "orders", o -> supplierId.equals(o.getString("supplier_id")) && supplierTab(o, status));
            Collections.reverse(rows);
            return ok(page(req, rows, Shopping::orderRow));
        });

        b.on("backOrder/checkBackOrder", req -> {
            JSONObject o = received(own(b, req));
            JSONArray allow = new JSONArray();
            for (Object line : o.getJSONArray("goods")) {
                String goodsId = ((JSONObject) line).getString("goods_id");
                if (returnable(b, o, (JSONObject) line) > 0 && !allow.contains(goodsId)) {
                    allow.add(goodsId);
                }
            }
            return ok(obj("allow_goods", allow));
        });
        b.on("common/replaceInfo", req -> {
            user(req);
            return ok(b.db.getJSONObject("replace_info"));
        });
        b.on("common/shippingInfo", req -> {
            JSONArray list = new JSONArray();
            for (Object row : b.table("shippings")) {
                JSONObject s = (JSONObject) row;
                list.add(obj("shipping_id", s.getString("shipping_id"), "shipping_name", s.getString("shipping_name")));
            }
            // ExGoodNextActivity lets the user type the carrier's name for this entry.
            list.add(obj("shipping_id", "0", "shipping_name", "其他"));
            return ok(obj("shippings", list));
        });
        b.on("backOrder/replacement", req -> replacement(b, req));
        b.on("backOrder/orderList", req -> ok(page(req, mine(b, "back_orders", user(req), o -> true),
                o -> obj("order_id", o.getString("order_id"), "supplier_name", o.getString("supplier_name"),
                        "refund_money_2", o.getString("refund_money_2"), "back_goods", o.getJSONArray("back_goods")))));
    }

    // ---- cart

    /** cart = {goods_id, attr:[{attributes:[goods_attr ids], goods_number}]}: adds to the cart within stock. */
    private static Object addCart(Backend b, Req req) {
        JSONObject u = user(req);
        JSONObject cart = JSON.parseObject(req.get("cart", "{}"));
        JSONObject goods = onSale(b, cart.getString("goods_id"));
        JSONArray lines = list(cart, "attr");
        List<Object[]> adds = new ArrayList<>();
        for (Object item : lines) {
            JSONObject line = (JSONObject) item;
            List<String> ids = sorted(list(line, "attributes"));
            int number = line.getIntValue("goods_number");
            JSONObject stock = Catalog.stockOf(goods, ids);
            if (number <= 0) {
                continue;
            } else if (stock == null) {
                throw new Refused(400, "商品规格不存在");
            }
            JSONObject row = cartRow(b, u, goods.getString("goods_id"), ids);
            int have = row == null ? 0 : row.getIntValue("goods_number");
            if (have + number > stock.getIntValue("number")) {
                throw new Refused(400, goods.getString("goods_name") + " " + attrText(goods, ids) + " 库存不足");
            }
            adds.add(new Object[]{row, ids, number});
        }
        if (adds.isEmpty()) {
            throw new Refused(400, "请选择数量");
        }
        for (Object[] add : adds) {
            JSONObject row = (JSONObject) add[0];
            if (row == null) {
                b.table("cart").add(obj("rec_id", b.nextId(), "user_id", u.getString("user_id"),
                        "goods_id", goods.getString("goods_id"), "attributes", add[1], "goods_number", add[2]));
            } else {
                row.put("goods_number", row.getIntValue("goods_number") + (Integer) add[2]);
            }
        }
        return ok(obj());
    }

    /** The user's cart rows grouped per goods, each combination with its stock. */
    private static Object cartList(Backend b, Req req) {
        JSONObject u = user(req);
        Map<String, JSONObject> byGoods = new LinkedHashMap<>();
        for (JSONObject row : rows(b, "cart", r -> u.getString("user_id").equals(r.getString("user_id")))) {
            JSONObject goods = Catalog.goods(b, row.getString("goods_id"));
            if (goods == null) {
                b.table("cart").remove(row);
                continue;
            }
            JSONObject item = byGoods.get(goods.getString("goods_id"));
            if (item == null) {
                String supplierId = goods.getString("supplier_id");
                String supplierName = supplierName(b, supplierId);
                item = obj("goods_id", goods.getString("goods_id"), "goods_sn", goods.getString("goods_sn"),
                        "goods_name", goods.getString("goods_name"), "goods_thumb", goods.getString("goods_thumb"),
                        "shop_price", goods.getString("shop_price"), "shop_id", supplierId, "shop_name", supplierName,
                        "supplier_id", supplierId, "supplier_name", supplierName,
                        "status", "1".equals(goods.getString("status")) ? "1" : "0",
                        "min_limit", limit(goods, "min_limit"), "max_limit", limit(goods, "max_limit"),
                        "cart_attrs", new JSONArray());
                byGoods.put(goods.getString("goods_id"), item);
            }
            List<String> ids = sorted(list(row, "attributes"));
            JSONObject stock = Catalog.stockOf(goods, ids);
            item.getJSONArray("cart_attrs").add(obj("rec_id", row.getString("rec_id"), "attrs", attrText(goods, ids),
                    "attributes", ids, "goods_number", String.valueOf(row.getIntValue("goods_number")),
                    "store_number", String.valueOf(stock == null ? 0 : stock.getIntValue("number"))));
        }
        return ok(obj("datas", new JSONArray(new ArrayList<>(byGoods.values()))));
    }

    /** cart = [{rec_id, goods_number}]: new quantities, within stock. */
    private static Object updateCart(Backend b, Req req) {
        JSONObject u = user(req);
        JSONArray edits = JSON.parseArray(req.get("cart", "[]"));
        for (Object item : edits) {
            JSONObject edit = (JSONObject) item;
            JSONObject row = cartRow(b, u, edit.getString("rec_id"));
            int number = edit.getIntValue("goods_number");
            if (number < 1) {
                throw new Refused(400, "数量不能少于1件");
            }
            JSONObject goods = Catalog.goods(b, row.getString("goods_id"));
            JSONObject stock = goods == null ? null : Catalog.stockOf(goods, sorted(list(row, "attributes")));
            if (stock == null || number > stock.getIntValue("number")) {
                throw new Refused(400, (goods == null ? "商品" : goods.getString("goods_name")) + "库存不足");
            }
        }
        for (Object item : edits) {
            JSONObject edit = (JSONObject) item;
            cartRow(b, u, edit.getString("rec_id")).put("goods_number", edit.getIntValue("goods_number"));
        }
        return ok(obj());
    }

    /** rec_ids = "[12, 13]". */
    private static Object deleteCart(Backend b, Req req) {
        JSONObject u = user(req);
        List<JSONObject> gone = new ArrayList<>();
        for (String recId : req.get("rec_ids", "").replace("[", "").replace("]", "").split(",")) {
            gone.add(cartRow(b, u, recId.trim()));
        }
        b.table("cart").removeAll(gone);
        return ok(obj());
    }

    /** Recommended goods on sale that are not in the user's cart yet (shown under the cart). */
    private static Object cartGoods(Backend b, Req req) {
        JSONArray datas = new JSONArray();
        for (JSONObject goods : Catalog.onSale(b)) {
            String goodsId = goods.getString("goods_id");
            boolean inCart = req.user != null && !mine(b, "cart", req.user, r -> goodsId.equals(r.getString("goods_id"))).isEmpty();
            if ("1".equals(goods.getString("is_recommend")) && !inCart) {
                datas.add(Catalog.brief(goods));
            }
        }
        return ok(obj("datas", datas));
    }

    private static JSONObject cartRow(Backend b, JSONObject u, String goodsId, List<String> ids) {
        List<JSONObject> rows = mine(b, "cart", u, r -> goodsId.equals(r.getString("goods_id"))
                && sorted(list(r, "attributes")).equals(ids));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static JSONObject cartRow(Backend b, JSONObject u, String recId) {
        List<JSONObject> rows = mine(b, "cart", u, r -> r.getString("rec_id").equals(recId));
        if (rows.isEmpty()) {
            throw new Refused(400, "购物车中没有该商品");
        }
        return rows.get(0);
    }

    // ---- addresses

    private static Object addresses(Backend b, Req req) {
        List<JSONObject> rows = mine(b, "addresses", user(req), a -> true);
        rows.sort(Comparator.comparing(a -> "1".equals(a.getString("is_default")) ? 0 : 1));
        JSONArray datas = new JSONArray();
        for (JSONObject a : rows) {
            JSONObject copy = new JSONObject(true);
            copy.putAll(a);
            copy.remove("user_id");
            datas.add(copy);
        }
        return ok(obj("count", String.valueOf(datas.size()), "datas", datas));
    }

    /**
     * Creates (empty row) or updates the address; the user's first address becomes the default.
     * Either way the province, city and district ids are needed.
     */
    private static Object saveAddress(Backend b, Req req, JSONObject a) {
        JSONObject u = user(req);
        String mobile = req.get("mobile", "");
        Map<String, String> region = new LinkedHashMap<>();
        for (String field : new String[]{"province", "city", "district"}) {
            region.put(field, req.get(field, ""));
        }
        if (req.get("consignee", "").trim().isEmpty()) {
            throw new Refused(400, "收件人姓名不能为空");
        } else if (!mobile.matches("1\\d{10}")) {
            throw new Refused(400, "手机号码格式不正确");
        } else if (region.containsValue("")) {
            throw new Refused(400, "请选择省份");
        } else if (req.get("address", "").trim().isEmpty()) {
            throw new Refused(400, "收件人详细地址不能为空");
        }
        if (a.isEmpty()) {
            a.put("address_id", b.nextId());
            a.put("user_id", u.getString("user_id"));
            a.put("is_default", mine(b, "addresses", u, x -> true).isEmpty() ? "1" : "0");
            b.table("addresses").add(a);
        }
        for (String field : new String[]{"consignee", "mobile", "zipcode", "province", "city", "district", "address"}) {
            a.put(field, region.containsKey(field) ? region.get(field) : req.get(field, "").trim());
        }
        return ok(obj("address_id", a.getString("address_id")));
    }

    private static Object deleteAddress(Backend b, Req req) {
        JSONObject a = address(b, req);
        b.table("addresses").remove(a);
        List<JSONObject> rest = mine(b, "addresses", req.user, x -> true);
        if ("1".equals(a.getString("is_default")) && !rest.isEmpty()) {
            rest.get(0).put("is_default", "1");
        }
        return ok(obj());
    }

    private static Object defaultAddress(Backend b, Req req) {
        JSONObject chosen = address(b, req);
        for (JSONObject a : mine(b, "addresses", req.user, x -> true)) {
            a.put("is_default", a == chosen ? "1" : "0");
        }
        return ok(obj());
    }

    /** The user's address named by address_id. */
    private static JSONObject address(Backend b, Req req) {
        String id = req.get("address_id", "");
        List<JSONObject> rows = mine(b, "addresses", user(req), a -> id.equals(a.getString("address_id")));
        if (rows.isEmpty()) {
            throw new Refused(400, "收货地址不存在");
        }
        return rows.get(0);
    }

    // ---- checkout

    /** suppliers = the checkout's per-supplier list: one fee each, in the order sent. */
    private static Object shippingFees(Backend b, Req req) {
        user(req);
        JSONArray fees = new JSONArray();
        for (Object item : JSON.parseArray(req.get("suppliers", "[]"))) {
            BigDecimal amount = BigDecimal.ZERO;
            for (Object line : list((JSONObject) item, "goods")) {
                JSONObject goods = Catalog.goods(b, ((JSONObject) line).getString("goods_id"));
                if (goods == null) {
                    throw new Refused(400, "商品不存在");
                }
                amount = amount.add(money(goods.getString("shop_price")).multiply(BigDecimal.valueOf(((JSONObject) line).getIntValue("goods_number"))));
            }
            fees.add(fmt(fee(b, amount)));
        }
        return ok(obj("shipping_fee", fees));
    }

    /** The carrier orders go with: the first of db.shippings. */
    private static JSONObject carrier(Backend b) {
        return b.table("shippings").getJSONObject(0);
    }

    /** The carrier's fee, nothing from its free_over amount on. */
    private static BigDecimal fee(Backend b, BigDecimal goodsAmount) {
        JSONObject carrier = carrier(b);
        return goodsAmount.compareTo(money(carrier.getString("free_over"))) >= 0 ? BigDecimal.ZERO : money(carrier.getString("fee"));
    }

    /** The user's unused red packets; with supplier_id only those usable there now. type "1" usable, "2" not (expired). */
    private static Object bonusList(Backend b, Req req) {
        String supplierId = req.get("supplier_id", "");
        long now = Catalog.now();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject bonus : mine(b, "user_bonus", user(req), x -> "0".equals(x.getString("used")))) {
            JSONObject type = b.find("bonus_types", "type_id", bonus.getString("type_id"));
            if (type == null) {
                continue;
            }
            boolean valid = type.getLongValue("use_start_date") <= now && now <= type.getLongValue("use_end_date");
            String scope = type.getString("supplier_id");
            if (!supplierId.isEmpty() && !(valid && (scope.equals(supplierId) || "0".equals(scope)))) {
                continue;
            }
            rows.add(obj("bonus_id", bonus.getString("bonus_id"), "type", valid ? "1" : "2",
                    "type_money", type.getString("type_money"), "min_goods_amount", type.getString("min_goods_amount"),
                    "supplier_name", type.getString("supplier_name"), "supplier_id", scope,
                    "use_start_date", type.getString("use_start_date"), "use_end_date", type.getString("use_end_date")));
        }
        return ok(page(req, rows, x -> x));
    }

    /**
     * Checks what is about to be ordered (JSON {suppliers:[{supplier_id, address_id, message, bonus_id,
     * goods:[{goods_id, goods_number, attributes}]}], bonus_id}) and gives the orders it makes, unsaved.
     */
    private static List<JSONObject> plan(Backend b, Req req) {
        JSONObject u = user(req);
        JSONArray suppliers = JSON.parseArray(req.get("suppliers", "[]"));
        if (suppliers.isEmpty()) {
            throw new Refused(400, "请选择商品");
        }
        Map<String, Integer> wanted = new TreeMap<>();
        Map<String, Integer> perGoods = new TreeMap<>();
        List<JSONObject> orders = new ArrayList<>();
        List<String> bonusIds = new ArrayList<>();
        for (Object item : suppliers) {
            JSONObject s = (JSONObject) item;
            String addressId = s.getString("address_id");
            List<JSONObject> addresses = mine(b, "addresses", u, a -> a.getString("address_id").equals(addressId));
            if (addresses.isEmpty()) {
                throw new Refused(400, "请选择收货地址");
            }
            JSONObject a = addresses.get(0);
            String supplierId = s.getString("supplier_id");
            JSONArray lines = new JSONArray();
            BigDecimal amount = BigDecimal.ZERO;
            for (Object l : list(s, "goods")) {
                JSONObject line = (JSONObject) l;
                JSONObject goods = onSale(b, line.getString("goods_id"));
                List<String> ids = sorted(list(line, "attributes"));
                int number = line.getIntValue("goods_number");
                JSONObject stock = Catalog.stockOf(goods, ids);
                if (stock == null || number < 1 || !goods.getString("supplier_id").equals(supplierId)) {
                    throw new Refused(400, goods.getString("goods_name") + "信息有误，请重新下单");
                }
                String key = goods.getString("goods_id") + ":" + ids;
                wanted.merge(key, number, Integer::sum);
                if (wanted.get(key) > stock.getIntValue("number")) {
                    throw new Refused(400, goods.getString("goods_name") + " " + attrText(goods, ids) + " 库存不足");
                }
                perGoods.merge(goods.getString("goods_id"), number, Integer::sum);
                BigDecimal price = money(goods.getString("shop_price"));
                amount = amount.add(price.multiply(BigDecimal.valueOf(number)));
                lines.add(obj("goods_id", goods.getString("goods_id"), "goods_sn", goods.getString("goods_sn"),
                        "goods_name", goods.getString("goods_name"), "goods_thumb", goods.getString("goods_thumb"),
                        "goods_price", fmt(price), "goods_number", String.valueOf(number), "attributes", ids,
                        "goods_attr", Catalog.attrsOf(goods, ids)));
            }
            if (lines.isEmpty()) {
                throw new Refused(400, "请选择商品");
            }
            JSONObject bonus = bonus(b, u, s.getString("bonus_id"), bonusIds);
            BigDecimal off = BigDecimal.ZERO;
            if (bonus != null) {
                String scope = bonus.getString("supplier_id");
                if (!scope.equals(supplierId) && !"0".equals(scope)) {
                    throw new Refused(400, "该优惠券仅限" + bonus.getString("supplier_name") + "使用");
                }
                off = discount(bonus, amount);
            }
            JSONObject carrier = carrier(b);
            BigDecimal fee = fee(b, amount);
            orders.add(obj("user_id", u.getString("user_id"), "supplier_id", supplierId,
                    "supplier_name", supplierName(b, supplierId), "consignee", a.getString("consignee"),
                    "mobile", a.getString("mobile"), "address", a.getString("address"),
                    "goods_amount", fmt(amount), "shipping_fee", fmt(fee), "shipping_id", carrier.getString("shipping_id"),
                    "shipping_name", carrier.getString("shipping_name"), "bonus_id", bonus == null ? "" : bonus.getString("bonus_id"),
                    "bonus", fmt(off), "order_amount", fmt(amount.add(fee).subtract(off)),
                    "message", s.getString("message") == null ? "" : s.getString("message"),
                    "order_status", "0", "pay_status", "0", "shipping_status", "0", "pay_time", "", "pay_type", "",
                    "invoice_no", "", "goods", lines));
        }
        for (Map.Entry<String, Integer> e : perGoods.entrySet()) {
            JSONObject goods = Catalog.goods(b, e.getKey());
            int min = Integer.parseInt(limit(goods, "min_limit"));
            int max = Integer.parseInt(limit(goods, "max_limit"));
            if (e.getValue() < min) {
                throw new Refused(400, goods.getString("goods_name") + "不能低于" + min + "件");
            } else if (max != 0 && e.getValue() > max) {
                throw new Refused(400, goods.getString("goods_name") + "不能超过" + max + "件");
            }
        }
        // The platform red packet (one the checkout asked for as supplier "1", or one for everywhere),
        // unless a shop already took it: off the first order.
        String platformId = req.get("bonus_id", "");
        if (!platformId.isEmpty() && !bonusIds.contains(platformId)) {
            JSONObject bonus = bonus(b, u, platformId, bonusIds);
            String scope = bonus.getString("supplier_id");
            if (!"0".equals(scope) && !"1".equals(scope)) {
                throw new Refused(400, "该优惠券仅限" + bonus.getString("supplier_name") + "使用");
            }
            BigDecimal total = BigDecimal.ZERO;
            for (JSONObject o : orders) {
                total = total.add(money(o.getString("goods_amount")));
            }
            JSONObject first = orders.get(0);
            BigDecimal room = money(first.getString("goods_amount")).subtract(money(first.getString("bonus")));
            BigDecimal off = discount(bonus, total).min(room);
            first.put("platform_bonus_id", platformId);
            first.put("bonus", fmt(money(first.getString("bonus")).add(off)));
            first.put("order_amount", fmt(money(first.getString("order_amount")).subtract(off)));
        }
        return orders;
    }

    /** The user's unused, valid red packet of that id (null for none) with its type's fields. */
    private static JSONObject bonus(Backend b, JSONObject u, String bonusId, List<String> taken) {
        if (bonusId == null || bonusId.isEmpty() || taken.contains(bonusId)) {
            return null;
        }
        List<JSONObject> rows = mine(b, "user_bonus", u, x -> bonusId.equals(x.getString("bonus_id")) && "0".equals(x.getString("used")));
        JSONObject type = rows.isEmpty() ? null : b.find("bonus_types", "type_id", rows.get(0).getString("type_id"));
        long now = Catalog.now();
        if (type == null || type.getLongValue("use_start_date") > now || now > type.getLongValue("use_end_date")) {
            throw new Refused(400, "优惠券已使用或已过期");
        }
        taken.add(bonusId);
        JSONObject bonus = new JSONObject(true);
        bonus.putAll(type);
        bonus.put("bonus_id", bonusId);
        return bonus;
    }

    /** What the red packet takes off an amount: refused under its least amount, never more than the amount. */
    private static BigDecimal discount(JSONObject bonus, BigDecimal amount) {
        if (amount.compareTo(money(bonus.getString("min_goods_amount"))) < 0) {
            throw new Refused(400, "未满" + bonus.getString("min_goods_amount") + "元，不能使用该优惠券");
        }
        return money(bonus.getString("type_money")).min(amount);
    }

    /** Makes the planned orders: stock lowered, red packets spent, the lines gone from the cart. */
    private static Object create(Backend b, Req req) {
        List<JSONObject> orders = plan(b, req);
        JSONObject u = req.user;
        List<String> ids = new ArrayList<>();
        String time = now();
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        for (JSONObject o : orders) {
            String id = b.nextId();
            ids.add(id);
            JSONObject order = obj("order_id", id, "order_sn", day + String.format("%05d", Integer.parseInt(id)), "add_time", time);
            order.putAll(o);
            b.table("orders").add(order);
            note(b, order, "已提交，请尽快付款");
            for (Object l : order.getJSONArray("goods")) {
                JSONObject line = (JSONObject) l;
                List<String> attributes = sorted(list(line, "attributes"));
                restock(b, line, -line.getIntValue("goods_number"));
                JSONObject row = cartRow(b, u, line.getString("goods_id"), attributes);
                if (row != null) {
                    b.table("cart").remove(row);
                }
            }
            for (String bonusId : new String[]{order.getString("bonus_id"), order.getString("platform_bonus_id")}) {
                JSONObject bonus = bonusId == null ? null : b.find("user_bonus", "bonus_id", bonusId);
                if (bonus != null) {
                    bonus.put("used", "1");
                    bonus.put("order_id", id);
                }
            }
        }
        return ok(obj("order_id", String.join(",", ids)));
    }

    /** Stock of the line's combination and the goods' sales changed by delta (negative when sold). */
    private static void restock(Backend b, JSONObject line, int delta) {
        JSONObject goods = Catalog.goods(b, line.getString("goods_id"));
        JSONObject stock = goods == null ? null : Catalog.stockOf(goods, sorted(list(line, "attributes")));
        if (stock != null) {
            stock.put("number", stock.getIntValue("number") + delta);
            goods.put("sell_count", String.valueOf(Math.max(0, goods.getIntValue("sell_count") - delta)));
        }
    }

    // ---- orders

    /** orders/view: the order (several, order_id "1001,1002", as orders/create answers) for its buyer or its supplier. */
    private static Object view(Backend b, Req req) {
        JSONObject u = user(req);
        List<JSONObject> orders = new ArrayList<>();
        for (String id : req.get("order_id", "").split(",")) {
            JSONObject o = b.find("orders", "order_id", id.trim());
            String supplierId = u.getString("supplier_id");
            if (o == null || !(o.getString("user_id").equals(u.getString("user_id"))
                    || o.getString("supplier_id").equals(supplierId) && !"0".equals(supplierId))) {
                throw new Refused(400, "订单不存在");
            }
            orders.add(o);
        }
        JSONObject first = orders.get(0);
        List<String> ids = new ArrayList<>();
        List<String> sns = new ArrayList<>();
        BigDecimal goodsAmount = BigDecimal.ZERO;
        BigDecimal fee = BigDecimal.ZERO;
        BigDecimal bonus = BigDecimal.ZERO;
        BigDecimal amount = BigDecimal.ZERO;
        JSONArray goods = new JSONArray();
        for (JSONObject o : orders) {
            ids.add(o.getString("order_id"));
            sns.add(o.getString("order_sn"));
            goodsAmount = goodsAmount.add(money(o.getString("goods_amount")));
            fee = fee.add(money(o.getString("shipping_fee")));
            bonus = bonus.add(money(o.getString("bonus")));
            amount = amount.add(money(o.getString("order_amount")));
            goods.addAll(o.getJSONArray("goods"));
        }
        return ok(obj("order_id", String.join(",", ids), "order_sn", String.join(",", sns),
                "supplier_name", first.getString("supplier_name"), "consignee", first.getString("consignee"),
                "mobile", first.getString("mobile"), "address", first.getString("address"),
                "goods_amount", fmt(goodsAmount), "shipping_fee", fmt(fee), "bonus", fmt(bonus), "order_amount", fmt(amount),
                "order_status", first.getString("order_status"), "pay_status", first.getString("pay_status"),
                "shipping_status", first.getString("shipping_status"), "pay_type", first.getString("pay_type"),
                "add_time", first.getString("add_time"), "pay_time", first.getString("pay_time"),
                "shipping_name", first.getString("shipping_name"), "invoice_no", first.getString("invoice_no"),
                "goods_info", goods));
    }

    /** pay_channel balance: pays from the balance and writes a bill; alipay / weixin: what the SDK is started with. */
    private static Object pay(Backend b, Req req) {
        JSONObject u = user(req);
        List<JSONObject> orders = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (String id : req.get("order_id", "").split(",")) {
            JSONObject o = own(b, u, id.trim());
            if ("2".equals(o.getString("order_status"))) {
                throw new Refused(400, "订单已取消");
            } else if (!"0".equals(o.getString("pay_status"))) {
                throw new Refused(400, "订单已支付");
            }
            orders.add(o);
            total = total.add(money(o.getString("order_amount")));
        }
        String tradeNo = orders.get(0).getString("order_sn");
        String channel = req.get("pay_channel", "");
        if ("alipay".equals(channel)) {
            return ok(obj("outparams", alipay(tradeNo, total, "订单" + tradeNo)));
        } else if ("weixin".equals(channel)) {
            return ok(weixin(tradeNo));
        } else if (!"balance".equals(channel)) {
            throw new Refused(400, "不支持的支付方式");
        }
        BigDecimal balance = money(u.getString("user_money"));
        if (balance.compareTo(total) < 0) {
            throw new Refused(400, "余额不足，请先充值");
        }
        u.put("user_money", fmt(balance.subtract(total)));
        String time = now();
        for (JSONObject o : orders) {
            o.put("order_status", "1");
            o.put("pay_status", "2");
            o.put("pay_time", time);
            o.put("pay_type", "3");
            note(b, o, "已用余额支付，等待商家发货");
            b.table("bills").add(obj("bill_id", b.nextId(), "user_id", u.getString("user_id"), "order_id", o.getString("order_id"),
                    "pay_type", "3", "order_amount", o.getString("order_amount"), "pay_time", time));
        }
        return ok(obj("pay_status", "200", "user_money", u.getString("user_money")));
    }

    /** Starts a charge through alipay / weixin: the balance changes only once the channel reports it paid. */
    private static Object deposit(Backend b, Req req) {
        JSONObject u = user(req);
        BigDecimal amount = amount(req, "充值金额");
        String channel = req.get("pay_channel", "");
        if (!"alipay".equals(channel) && !"weixin".equals(channel)) {
            throw new Refused(400, "暂不支持该充值方式");
        }
        String id = b.nextId();
        b.table("deposits").add(obj("deposit_id", id, "user_id", u.getString("user_id"), "amount", fmt(amount),
                "pay_channel", channel, "paid", "0", "add_time", now()));
        String tradeNo = "CZ" + id;
        return ok("alipay".equals(channel) ? obj("outparams", alipay(tradeNo, amount, "账户充值")) : weixin(tradeNo));
    }

    /** Cash-out to a bank card: taken from the balance and held (frozen) until paid out. */
    private static Object withdraw(Backend b, Req req) {
        JSONObject u = user(req);
        BigDecimal amount = amount(req, "提现金额");
        if (req.get("bank_card_no", "").trim().isEmpty() || req.get("bank_card_name", "").trim().isEmpty()) {
            throw new Refused(400, "请填写正确信息");
        }
        BigDecimal balance = money(u.getString("user_money"));
        if (amount.compareTo(balance) > 0) {
            throw new Refused(400, "可提现余额不足");
        }
        u.put("user_money", fmt(balance.subtract(amount)));
        u.put("frozen_money", fmt(money(u.getString("frozen_money")).add(amount)));
        b.table("withdrawals").add(obj("withdraw_id", b.nextId(), "user_id", u.getString("user_id"), "amount", fmt(amount),
                "bank_card_no", req.get("bank_card_no"), "bank_card_name", req.get("bank_card_name"), "status", "0", "add_time", now()));
        return ok(obj("user_money", u.getString("user_money"), "frozen_money", u.getString("frozen_money")));
    }

    private static BigDecimal amount(Req req, String what) {
        try {
            BigDecimal amount = new BigDecimal(req.get("amount", "").trim());
            if (amount.signum() > 0) {
                return amount;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refused(400, what + "必须大于0");
    }

    private static Object bills(Backend b, Req req) {
        return ok(page(req, mine(b, "bills", user(req), x -> true), bill -> {
            JSONObject o = b.find("orders", "order_id", bill.getString("order_id"));
            JSONArray names = new JSONArray();
            for (Object line : o.getJSONArray("goods")) {
                names.add(obj("goods_name", ((JSONObject) line).getString("goods_name")));
            }
            return obj("order_id", bill.getString("order_id"), "pay_type", bill.getString("pay_type"),
                    "order_amount", bill.getString("order_amount"), "pay_time", bill.getString("pay_time"), "goods_info", names);
        }));
    }

    private static JSONObject orderRow(JSONObject o) {
        return obj("order_id", o.getString("order_id"), "order_sn", o.getString("order_sn"),
                "pay_status", o.getString("pay_status"), "shipping_status", o.getString("shipping_status"),
                "order_status", o.getString("order_status"), "order_amount", o.getString("order_amount"),
                "goods_info", o.getJSONArray("goods"));
    }

    /** OrderFragment's tabs: 0 all, 1 unpaid, 2 to ship, 3 shipped, 4 received. */
    private static boolean buyerTab(JSONObject o, int tab) {
        String pay = o.getString("pay_status");
        String ship = o.getString("shipping_status");
        boolean cancelled = "2".equals(o.getString("order_status"));
        switch (tab) {
            case 1:
                return "0".equals(pay) && !cancelled;
            case 2:
                return "2".equals(pay) && "0".equals(ship);
            case 3:
                return "1".equals(ship);
            case 4:
                return "2".equals(ship) || "4".equals(ship);
            default:
                return true;
        }
    }

    /** SuOrderActivity's tabs: 0 all, 1 paid, 2 shipped, 3 done, 4 after-sale. */
    private static boolean supplierTab(JSONObject o, int tab) {
        String ship = o.getString("shipping_status");
        switch (tab) {
            case 1:
                return "2".equals(o.getString("pay_status")) && "0".equals(ship);
            case 2:
                return "1".equals(ship);
            case 3:
                return "2".equals(ship);
            case 4:
                return "4".equals(ship);
            default:
                return true;
        }
    }

    private static String count(Backend b, JSONObject u, int tab) {
        return String.valueOf(mine(b, "orders", u, o -> buyerTab(o, tab)).size());
    }

    /** Only an unpaid order: its stock comes back and its red packets may be used again. */
    private static Object cancel(Backend b, Req req) {
        JSONObject o = own(b, req);
        if (!"0".equals(o.getString("pay_status")) || "2".equals(o.getString("order_status"))) {
            throw new Refused(400, "只能取消未付款的订单");
        }
        o.put("order_status", "2");
        o.put("cancel_reason", req.get("reason", ""));
        note(b, o, "已取消");
        for (Object line : o.getJSONArray("goods")) {
            restock(b, (JSONObject) line, ((JSONObject) line).getIntValue("goods_number"));
        }
        for (Object row : b.table("user_bonus")) {
            JSONObject bonus = (JSONObject) row;
            if (o.getString("order_id").equals(bonus.getString("order_id"))) {
                bonus.put("used", "0");
                bonus.remove("order_id");
            }
        }
        return ok(obj());
    }

    /** Buy again: the order's lines back into the cart, as far as the stock goes. */
    private static Object copy(Backend b, Req req) {
        JSONObject o = own(b, req);
        int added = 0;
        for (Object l : o.getJSONArray("goods")) {
            JSONObject line = (JSONObject) l;
            JSONObject goods = Catalog.goods(b, line.getString("goods_id"));
            List<String> ids = sorted(list(line, "attributes"));
            JSONObject stock = goods == null || !"1".equals(goods.getString("status")) ? null : Catalog.stockOf(goods, ids);
            if (stock == null) {
                continue;
            }
            JSONObject row = cartRow(b, req.user, line.getString("goods_id"), ids);
            int have = row == null ? 0 : row.getIntValue("goods_number");
            int number = Math.min(line.getIntValue("goods_number"), stock.getIntValue("number") - have);
            if (number <= 0) {
                continue;
            }
            if (row == null) {
                b.table("cart").add(obj("rec_id", b.nextId(), "user_id", req.user.getString("user_id"),
                        "goods_id", line.getString("goods_id"), "attributes", ids, "goods_number", number));
            } else {
                row.put("goods_number", have + number);
            }
            added++;
        }
        if (added == 0) {
            throw new Refused(400, "商品已下架或库存不足");
        }
        return ok(obj());
    }

    /** The requesting user's own order named by order_id. */
    private static JSONObject own(Backend b, Req req) {
        return own(b, user(req), req.get("order_id", ""));
    }

    private static JSONObject own(Backend b, JSONObject u, String orderId) {
        JSONObject o = b.find("orders", "order_id", orderId);
        if (o == null || !o.getString("user_id").equals(u.getString("user_id"))) {
            throw new Refused(400, "订单不存在");
        }
        return o;
    }

    // ---- returns

    private static JSONObject received(JSONObject o) {
        String ship = o.getString("shipping_status");
        if (!"2".equals(ship) && !"4".equals(ship)) {
            throw new Refused(400, "确认收货后才能申请换货");
        }
        return o;
    }

    /** How many of the order line may still be returned. */
    private static int returnable(Backend b, JSONObject order, JSONObject line) {
        int left = line.getIntValue("goods_number");
        for (JSONObject back : rows(b, "back_orders", x -> x.getString("order_id").equals(order.getString("order_id")))) {
            for (Object g : back.getJSONArray("back_goods")) {
                if (sameLine((JSONObject) g, line.getString("goods_id"), sorted(list(line, "attributes")))) {
                    left -= ((JSONObject) g).getIntValue("goods_number");
                }
            }
        }
        return left;
    }

    private static boolean sameLine(JSONObject line, String goodsId, List<String> ids) {
        return line.getString("goods_id").equals(goodsId) && sorted(list(line, "attributes")).equals(ids);
    }

    /** back_order = BackInfoEntity JSON: stores the return of a received order's goods. */
    private static Object replacement(Backend b, Req req) {
        JSONObject info = JSON.parseObject(req.get("back_order", "{}"));
        JSONObject o = received(own(b, user(req), info.getString("order_id")));
        if (info.getString("invoice_no") == null || info.getString("invoice_no").trim().isEmpty()) {
            throw new Refused(400, "请填写物流单号");
        } else if (info.getString("shipping_name") == null || info.getString("shipping_name").trim().isEmpty()) {
            throw new Refused(400, "请选择物流公司");
        }
        JSONArray backGoods = new JSONArray();
        BigDecimal money = BigDecimal.ZERO;
        for (Object g : list(info, "back_goods")) {
            JSONObject want = (JSONObject) g;
            int number = want.getIntValue("goods_number");
            if (number <= 0) {
                continue;
            }
            List<String> ids = sorted(list(want, "goods_attr"));
            JSONObject line = null;
            for (Object l : o.getJSONArray("goods")) {
                if (sameLine((JSONObject) l, want.getString("goods_id"), ids)) {
                    line = (JSONObject) l;
                }
            }
            if (line == null) {
                throw new Refused(400, "换货商品不在该订单中");
            } else if (number > returnable(b, o, line)) {
                throw new Refused(400, line.getString("goods_name") + "可换数量不足");
            }
            JSONObject back = new JSONObject(true);
            back.putAll(line);
            back.put("goods_number", String.valueOf(number));
            backGoods.add(back);
            money = money.add(money(line.getString("goods_price")).multiply(BigDecimal.valueOf(number)));
        }
        if (backGoods.isEmpty()) {
            throw new Refused(400, "请选择数量");
        }
        b.table("back_orders").add(obj("back_id", b.nextId(), "order_id", o.getString("order_id"),
                "user_id", o.getString("user_id"), "supplier_id", o.getString("supplier_id"),
                "supplier_name", o.getString("supplier_name"), "shipping_id", info.getString("shipping_id"),
                "shipping_name", info.getString("shipping_name").trim(), "invoice_no", info.getString("invoice_no").trim(),
                "refund_money_2", fmt(money), "add_time", now(), "back_goods", backGoods));
        o.put("shipping_status", "4");
        note(b, o, "的换货申请已提交");
        return ok(obj());
    }

    // ---- helpers

    /** An order message for the buyer ("订单 <sn><what>"), opening the order list. */
    private static void note(Backend b, JSONObject o, String what) {
        Accounts.message(b, o.getString("user_id"), "订单" + o.getString("order_sn") + what, "1", o.getString("order_id"));
    }

    static String now() {
        return String.valueOf(Catalog.now());
    }

    static BigDecimal money(String text) {
        return text == null || text.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.trim());
    }

    static String fmt(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Rows of a table that pass the test, in table order. */
    static List<JSONObject> rows(Backend b, String table, Predicate<JSONObject> test) {
        List<JSONObject> list = new ArrayList<>();
        for (Object row : b.table(table)) {
            if (test.test((JSONObject) row)) {
                list.add((JSONObject) row);
            }
        }
        return list;
    }

    /** The user's rows of a table that pass the test, newest first. */
    private static List<JSONObject> mine(Backend b, String table, JSONObject u, Predicate<JSONObject> test) {
        List<JSONObject> list = rows(b, table, r -> u.getString("user_id").equals(r.getString("user_id")) && test.test(r));
        Collections.reverse(list);
        return list;
    }

    /** One page of the rows in the shape the screen reads, as {maxpage, datas}. */
    private static JSONObject page(Req req, List<JSONObject> rows, Function<JSONObject, Object> shape) {
        List<Object> shaped = new ArrayList<>();
        for (JSONObject row : rows) {
            shaped.add(shape.apply(row));
        }
        return Catalog.page(req, shaped, 10);
    }

    private static JSONArray list(JSONObject object, String key) {
        JSONArray list = object.getJSONArray(key);
        return list == null ? new JSONArray() : list;
    }

    /** Ids as text in ascending order, the way the app sorts them. */
    private static List<String> sorted(List<?> ids) {
        List<String> list = new ArrayList<>();
        for (Object id : ids) {
            list.add(String.valueOf(id));
        }
        list.sort(Comparator.comparing(String::length).thenComparing(Comparator.naturalOrder()));
        return list;
    }

    private static JSONObject onSale(Backend b, String goodsId) {
        JSONObject goods = Catalog.goods(b, goodsId);
        if (!Catalog.onSale(goods)) {
            throw new Refused(400, goods == null ? "商品不存在" : goods.getString("goods_name") + "已下架");
        }
        return goods;
    }

    private static String attrText(JSONObject goods, List<String> ids) {
        List<String> values = new ArrayList<>();
        for (Object value : Catalog.attrsOf(goods, ids)) {
            values.add(((JSONObject) value).getString("attr_value"));
        }
        return String.join("/", values);
    }

    private static String limit(JSONObject goods, String key) {
        String value = goods.getString(key);
        return value == null || value.isEmpty() ? "0" : value;
    }

    private static String supplierName(Backend b, String supplierId) {
        JSONObject supplier = b.find("suppliers", "supplier_id", supplierId);
        return supplier == null ? "" : supplier.getString("supplier_name");
    }

    /** The order string the Alipay SDK is started with. */
    private static String alipay(String tradeNo, BigDecimal amount, String subject) {
        String biz = JSON.toJSONString(obj("out_trade_no", tradeNo, "total_amount", fmt(amount), "subject", subject,
                "product_code", "QUICK_MSECURITY_PAY"));
        String text = "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + now() + "&version=1.0";
        // The sign here is the MD5 hex of the unsigned text, although sign_type says RSA2; Alipay
        // itself expects an RSA-SHA256 signature, Base64-encoded and made with the merchant's
        // private key. A client or SDK that checks the signature therefore gets a value that real
        // Alipay would reject.
        return text + "&sign=" + md5(text);
    }

    /** WXPayBean's body: what the WeChat SDK's PayReq is filled with. */
    private static JSONObject weixin(String tradeNo) {
        Map<String, String> params = new TreeMap<>();
        params.put("appid", "wx0000000000000000");
        params.put("partnerid", "1900000000");
        // The prepay id is built locally from the time and the trade number. With WeChat Pay, the
        // prepay id comes back from the unified order call to WeChat's servers.
        params.put("prepayid", "wx" + now() + tradeNo);
        params.put("package", "Sign=WXPay");
        params.put("noncestr", md5(tradeNo + System.nanoTime()).substring(0, 16));
        params.put("timestamp", now());
        // The string to sign is the sorted key=value pairs, each followed by '&', including the
        // last one. WeChat Pay's MD5 signing instead joins the pairs with '&' and then appends
        // "&key=" and the merchant's API key before hashing. Only the uppercasing of the result
        // matches it.
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        JSONObject body = new JSONObject(true);
        body.putAll(params);
        body.put("sign", md5(text.toString()).toUpperCase());
        return body;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
