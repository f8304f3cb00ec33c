package com.briterel.mgmerchant.supplier;

import com.briterel.mgmerchant.bean.BackGoodsBean;
import com.briterel.mgmerchant.supplier.bean.AttriButeEntity;
import com.briterel.mgmerchant.supplier.bean.SuGoodEditBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class HelpUtils {
    /**
     * 属性转换
     */
    public static StringBuffer goodQuality(List<BackGoodsBean.GoodsAttrBean> buteList) {
        StringBuffer sb = new StringBuffer();
        BackGoodsBean.GoodsAttrBean buteEntity;
        for (int i = 0; i < buteList.size(); i++) {
            buteEntity = buteList.get(i);
            if (i != buteList.size() - 1) {
                sb.append(buteEntity.getAttr_name() + " : " + buteEntity.getAttr_value() + " ; ");
            } else {
                sb.append(buteEntity.getAttr_name() + " : " + buteEntity.getAttr_value());
            }
        }
        return sb;
    }

    /**
     * 供应商 属性转换
     */
    public static StringBuffer attriButeStr(List<AttriButeEntity> buteList) {
        StringBuffer sb = new StringBuffer();
        AttriButeEntity buteEntity;
        for (int i = 0; i < buteList.size(); i++) {
            buteEntity = buteList.get(i);
            if (i != buteList.size() - 1) {
                sb.append(buteEntity.getAttr_value() + "|");
            } else {
                sb.append(buteEntity.getAttr_value());
            }
        }
        return sb;
    }

    /**
     * Same shape as goodQuality, but with " | " between the pairs.
     */
    public static StringBuffer suGoodStore(List<SuGoodEditBean.AttrsBean> buteList) {
        StringBuffer sb = new StringBuffer();
        SuGoodEditBean.AttrsBean buteEntity;
        for (int i = 0; i < buteList.size(); i++) {
            buteEntity = buteList.get(i);
            if (i != buteList.size() - 1) {
                sb.append(buteEntity.getGoods_attr_name() + " : " + buteEntity.getGoods_attr_value() + " | ");
            } else {
                sb.append(buteEntity.getGoods_attr_name() + " : " + buteEntity.getGoods_attr_value());
            }
        }
        return sb;
    }

    /**
     * Collects distinct combinations by drawing one random value from each list. n starts as the
     * product of the numbers of distinct values in the lists, for example 2 colours × 3 sizes = 6.
     * Every duplicate draw raises n by one, so exactly that many distinct strings are kept. Any
     * empty inner list makes n 0 and returns an empty list. An empty outer list returns a single
     * "".
     */
    public static List<String> getResultList(ArrayList<ArrayList<String>> listList) {
        Random r = new Random();
        List<String> strs = new ArrayList<>();
        int n = 1;
        for (int i = 0; i < listList.size(); i++) {
            n *= new HashSet<>(listList.get(i)).size();
        }
        for (int i = 0; i < n; i++) {
            String c = "";
            for (int j = 0; j < listList.size(); j++) {
                int index = r.nextInt(listList.get(j).size());
                // Values are concatenated with no separator between them.
                c += listList.get(j).get(index);
            }
            if (strs.contains(c)) {
                //循环，n的次数加1
                n++;
            } else {
                strs.add(c);
            }
        }
        // The result is sorted, so the random draw order never shows in the output.
        Collections.sort(strs);
        return strs;
    }
}
