/*
 * Checks that CartDataBean nests lines by supplier, then goods, then attribute-ID list, by adding
 * five lines and reading back keys, counts, an update and a removal. Adding the same goods and ID
 * list again merges into the existing line and adds to its quantity. Supplier and goods keys keep
 * the order in which they were first added.
 */
package com.briterel.mgmerchant.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** The cart's grouping: supplier, then goods, then one line per attribute combination. */
public class CartDataBeanTest {

    private static ArrayList<Integer> ids(Integer... ids) {
        return new ArrayList<>(Arrays.asList(ids));
    }

    @Test
    public void groupsBySupplierGoodsAndAttributesAndSumsRepeatedAdds() {
        CartDataBean cart = new CartDataBean();
        // The M line is added twice, with 2 and then 3, so goods 201 totals 2 + 1 + 3 = 6, and
        // "白色/M" gives 5.
        cart.addSupplier(2, "T恤", "0", "0", "t.png", "49.00", 201, "白色/M", ids(2011, 2013), 2, "SG201", 10);
        cart.addSupplier(2, "T恤", "0", "0", "t.png", "49.00", 201, "白色/L", ids(2011, 2014), 1, "SG201", 8);
        cart.addSupplier(2, "T恤", "0", "0", "t.png", "49.00", 201, "白色/M", ids(2011, 2013), 3, "SG201", 10);
        cart.addSupplier(2, "跑鞋", "0", "0", "s.png", "199.00", 202, "", ids(), 1, "SG202", 5);
        cart.addSupplier(1, "苹果", "0", "0", "a.png", "39.90", 101, "5斤装", ids(1011), 4, "SG101", 50);

        // Supplier 2 was added before supplier 1 and comes first, so the keys follow insertion
        // order.
        assertEquals("[2, 1]", cart.getSupplierBeans().keySet().toString());
        assertEquals("[201, 202]", cart.getSupplierBeans().get(2).getGoods().keySet().toString());
        // Attribute keys are the ID list's toString, such as "[2011, 2013]"; toKey gives the same
        // IDs without brackets.
        assertEquals("[[2011, 2013], [2011, 2014]]", cart.getSupplierBeans().get(2).getGoods().get(201).getAttr().keySet().toString());
        assertEquals("[跑鞋]", cart.getSupplierBeans().get(2).getGoods().get(202).getAttr().keySet().toString());
        assertEquals(6, cart.getGoodsNum(201));
        assertEquals(5, cart.getGoodsNumByAttrs(201, "白色/M"));
        // Goods that are not in the cart count as 0 and do not throw.
        assertEquals(0, cart.getGoodsNum(103));
        assertEquals("2011, 2013", cart.getSupplierBeans().get(2).getGoods().get(201).getAttr().get("[2011, 2013]").toKey());

        // The update sets the M line to 1 rather than adding to it, so 201 totals 1 + 1 = 2.
        cart.updateSupplier(2, 201, ids(2011, 2013), 1, "T恤");
        assertEquals(2, cart.getGoodsNum(201));
        // Removing the L line leaves only M's 1.
        cart.getSupplierBeans().get(2).getGoods().get(201).RemoveAttr(ids(2011, 2014), "T恤");
        assertEquals(1, cart.getGoodsNum(201));
    }
}
