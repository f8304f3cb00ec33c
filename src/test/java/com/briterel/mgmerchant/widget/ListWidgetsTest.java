package com.briterel.mgmerchant.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules of the list views that the paged lists and the spec pickers rest on. */
@RunWith(RobolectricTestRunner.class)
public class ListWidgetsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void xListViewAsksForOnePageAtATimeAndNoneOnceTheLastCame() {
        XListView list = new XListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        int[] asked = new int[1];
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                asked[0]++;
            }
        });
        list.setPullLoadEnable(true);
        android.view.View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        footer.performClick();
        footer.performClick();
        assertEquals(1, asked[0]);
        list.stopLoadMore();
        footer.performClick();
        assertEquals(2, asked[0]);
        list.stopLoadMore();
        list.setPullLoadEnable(false);
        footer.performClick();
        assertEquals(2, asked[0]);
    }

    @Test
    public void multiLineRadioGroupKeepsOneItemCheckedAndTellsWhich() {
        MultiLineRadioGroup group = new MultiLineRadioGroup(context);
        group.addAll(Arrays.asList("白色", "黑色", "红色"));
        List<Integer> told = new ArrayList<>();
        group.setOnCheckChangedListener((g, position, checked) -> told.add(position));
        group.getChildAt(0).performClick();
        group.getChildAt(2).performClick();
        assertFalse(((RadioButton) group.getChildAt(0)).isChecked());
        assertTrue(((RadioButton) group.getChildAt(2)).isChecked());
        assertEquals(Arrays.asList(0, 2), told);
        group.addAll(Arrays.asList("M", "L"));
        assertEquals(2, group.getChildCount());
        assertFalse(((RadioButton) group.getChildAt(0)).isChecked());
    }
}
