/*
 * Builds the display text for the chosen specs of a cart item. For each attribute group it scans
 * the values for the one whose goods_attr_id equals the group's onAttr id and records
 * "name:value". The list's toString then gives, for example, "[Color:Red, Size:M]".
 */
package com.briterel.mgmerchant.util;

import com.briterel.mgmerchant.bean.GoodsViewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车选择规格优惠,转换规格文字统一处理
 */
public class CartDataBean {
    /**
     * 将选择的规格转化成规格名称
     *
     * @param itemBeans 规格列表
     * @return 选中规格的文字（“[规格名:规格值, 规格名:规格值]”）
     */
    public String ConvertAttrText(List<GoodsViewBean.BodyBean.DatasBean.AttributesBean> itemBeans) {
        List<String> attrText = new ArrayList<>();
        for (int i = 0; i < itemBeans.size(); i++) {
            for (int j = 0; j < itemBeans.get(i).getAttrs().size(); j++) {
                String attr_Id = itemBeans.get(i).getAttrs().get(j).getGoods_attr_id();
                String onattr_id = itemBeans.get(i).getOnAttr().getGoods_attr_id();
                // Stops at the first match; a group with no match adds nothing, and an empty list
                // yields "[]".
                if (attr_Id.equals(onattr_id)) {
                    attrText.add(itemBeans.get(i).getAttr_name() + ":" + itemBeans.get(i).getAttrs().get(j).getAttr_value());
                    break;
                }
            }
        }
        return attrText.toString();
    }
}
