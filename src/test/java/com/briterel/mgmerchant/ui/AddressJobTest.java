/*
 * Exercises the address book in both of its modes. With type "my" it is the my page's list, where
 * an address is added through the province wheel and checked fields, made default, edited and
 * deleted; without type it acts as the checkout's picker and returns the chosen address id. The
 * second test checks that plus and percent signs in the detail text survive add and edit, and how
 * a district code absent from the region list is shown. The last test checks that the district
 * sent comes from the city chosen last on the wheel.
 */
package com.briterel.mgmerchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J18: the address book from the my page (add with the region wheel, default, edit, delete) and as the checkout's picker. */
public class AddressJobTest extends AppHarness {

    @Test
    public void addressesAreAddedMadeDefaultEditedAndDeleted() {
        signIn("13800000001");
        // type "my" opens the book as the my page's list instead of the checkout picker.
        AddressActivity book = Robolectric.buildActivity(AddressActivity.class,
                new Intent(app, AddressActivity.class).putExtra("type", "my")).setup().get();
        ViewGroup list = book.findViewById(R.id.addressLv);
        waitFor(() -> texts(list).contains("浙江省杭州市西湖区文三路100号"));

        book.findViewById(R.id.addLL).performClick();
        AddressAddActivity add = next(AddressAddActivity.class);
        // Save with every field empty reports the missing consignee name first; once the text
        // fields are filled, the missing province is reported next.
        add.findViewById(R.id.saveTv).performClick();
        assertEquals("收件人姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.namEt, "小李");
        type(add, R.id.phoneEt, "13811112222");
        type(add, R.id.postalEt, "510000");
        type(add, R.id.addressEt, "体育西路8号");
        add.findViewById(R.id.saveTv).performClick();
        assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.proviceRl).performClick();
        // The region wheel is a popup window; province index 2 and district index 1 give the
        // region text checked below.
        View wheel = shadowOf(app).getLatestPopupWindow().getContentView();
        ((WheelView) wheel.findViewById(R.id.id_province)).setCurrentItem(2);
        ((WheelView) wheel.findViewById(R.id.id_district)).setCurrentItem(1);
        wheel.findViewById(R.id.btn_confirm).performClick();
        assertEquals("广东省广州市天河区", texts(add.findViewById(R.id.provinceTv)).trim());
        add.findViewById(R.id.saveTv).performClick();

        waitFor(() -> texts(list).contains("广东省广州市天河区体育西路8号"));
        JSONObject added = backend.find("addresses", "consignee", "小李");
        // The saved address stores the district code 440106, and a new address is not the default
        // ("0").
        assertEquals("440106", added.getString("district"));
        assertEquals("0", added.getString("is_default"));

        // Ticking the default box sets the new address to "1" and clears the flag on seeded
        // address 1, so only one default remains.
        rowOf(list, "小李").findViewById(R.id.checkCb).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", added.getString("is_default"));
        assertEquals("0", backend.find("addresses", "address_id", "1").getString("is_default"));

        rowOf(list, "小王").findViewById(R.id.editRl).performClick();
        AddressEditActivity edit = next(AddressEditActivity.class);
        assertEquals("浙江省杭州市西湖区", texts(edit.findViewById(R.id.provinceTv)).trim());
        type(edit, R.id.addressEt, "文三路200号");
        edit.findViewById(R.id.saveTv).performClick();
        waitFor(() -> texts(list).contains("浙江省杭州市西湖区文三路200号"));
        // Changing only the detail text keeps the seeded district code 330106.
        assertEquals("330106", backend.find("addresses", "address_id", "1").getString("district"));

        rowOf(list, "小王").findViewById(R.id.deleteRl).performClick();
        // Deleting asks for confirmation in a popup, and only its confirm button removes the
        // record.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> !texts(list).contains("小王"));
        assertNull(backend.find("addresses", "address_id", "1"));

        // The checkout picks an address from the same screen, opened without "type".
        AddressActivity picker = Robolectric.buildActivity(AddressActivity.class).setup().get();
        ListView choices = picker.findViewById(R.id.addressLv);
        // Only the added address remains after the delete, so the picker's list has exactly one
        // child.
        waitFor(() -> choices.getChildCount() == 1);
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        // A pick ends the screen with result code 315 and the chosen address_id in the
        // "get_good_address_id" extra.
        assertEquals(315, shadowOf(picker).getResultCode());
        assertEquals(added.getString("address_id"), shadowOf(picker).getResultIntent().getStringExtra("get_good_address_id"));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Searches visible children only, so the wanted row must be on screen; otherwise the error
     * lists every row's text.
     */
    private static View rowOf(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in\n" + texts(list));
    }

    @Test
    public void detailAddressesKeepTheirSignsAndADistrictNotInTheRegionListAddsNoName() {
        signIn("13800000001");
        // District 330199 is not in the region list, so no district name is added to the region
        // shown.
        backend.find("addresses", "address_id", "1").put("district", "330199");
        AddressActivity book = Robolectric.buildActivity(AddressActivity.class,
                new Intent(app, AddressActivity.class).putExtra("type", "my")).setup().get();
        ViewGroup list = book.findViewById(R.id.addressLv);
        waitFor(() -> texts(list).contains("小王"));

        rowOf(list, "小王").findViewById(R.id.editRl).performClick();
        AddressEditActivity known = next(AddressEditActivity.class);
        // The edit screen's region then shows only province and city, and the district part of the
        // listed text stays in the detail field.
        assertEquals("浙江省杭州市", texts(known.findViewById(R.id.provinceTv)).trim());
        assertEquals("西湖区文三路100号", ((EditText) known.findViewById(R.id.addressEt)).getText().toString());
        known.finish();

        book.findViewById(R.id.addLL).performClick();
        AddressAddActivity add = next(AddressAddActivity.class);
        type(add, R.id.namEt, "小李");
        type(add, R.id.phoneEt, "13811112222");
        type(add, R.id.postalEt, "510000");
        // The plus and percent signs check that the detail text reaches the server unchanged.
        type(add, R.id.addressEt, "体育西路8号3+1栋100%");
        add.findViewById(R.id.proviceRl).performClick();
        View wheel = shadowOf(app).getLatestPopupWindow().getContentView();
        ((WheelView) wheel.findViewById(R.id.id_province)).setCurrentItem(2);
        wheel.findViewById(R.id.btn_confirm).performClick();
        add.findViewById(R.id.saveTv).performClick();
        waitFor(() -> texts(list).contains("小李"));
        JSONObject added = backend.find("addresses", "consignee", "小李");
        // The stored address is the region text followed by the detail text, exactly as typed.
        assertEquals("广东省广州市越秀区体育西路8号3+1栋100%", added.getString("address"));

        rowOf(list, "小李").findViewById(R.id.editRl).performClick();
        AddressEditActivity edit = next(AddressEditActivity.class);
        type(edit, R.id.addressEt, "体育西路9号C+座50%");
        edit.findViewById(R.id.saveTv).performClick();
        waitFor(() -> texts(list).contains("体育西路9号"));
        assertEquals("广东省广州市越秀区体育西路9号C+座50%", added.getString("address"));
    }

    @Test
    public void theRegionWheelSendsADistrictOfTheCityChosenLast() {
        signIn("13800000001");
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class).setup().get();
        add.findViewById(R.id.proviceRl).performClick();
        View wheel = shadowOf(app).getLatestPopupWindow().getContentView();
        WheelView district = wheel.findViewById(R.id.id_district);
        district.setCurrentItem(1);
        district.setCurrentItem(0);
        ((WheelView) wheel.findViewById(R.id.id_city)).setCurrentItem(1);
        wheel.findViewById(R.id.btn_confirm).performClick();
        // City index 1 of the province, with the city chosen last, yields that city's first
        // district.
        assertEquals("江苏省苏州市吴中区", texts(add.findViewById(R.id.provinceTv)).trim());
    }
}
