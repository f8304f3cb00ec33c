/*
 * Provides two popups in one class. The three-argument constructor builds a province, city and
 * district picker: it reads region.txt from the assets into a RegionBean, fills three linked
 * wheels, shows itself at the bottom of target and, on confirm, hands the chosen names and ids to
 * a VauleCallBack. Wheel changes cascade: a province change runs updateCities, which resets the
 * city wheel and runs updateAreas, which resets the district wheel, while sCurrent and pCurrent
 * hold the indexes used to walk region. The five-argument constructor only inflates a payment
 * layout whose ensure button dismisses the popup, and the caller must show it.
 */
package com.briterel.mgmerchant.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.RegionBean;
import com.briterel.mgmerchant.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDialog extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {

    /**
     * Root view of whichever layout the chosen constructor inflated; it is final, so each
     * constructor assigns it exactly once.
     */
    private final View content;
    private Button ensureOperation;
    private Context context;
    /**
     * Parsed region tree: getCountry() lists the provinces, each province's getArr() lists its
     * cities and each city's getArr() lists its districts. Every wheel index is an index into one
     * of these lists.
     */
    private RegionBean region;

    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private Button mBtnConfirm;
    private Button mBtn_centel;

    /**
     *
     * 所有省
     */
    protected String[] mProvinceDatas;

    /**
     * key - 省 value - 市
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * key - 市 values - 区
     */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    /**
     * key - 区 values - 邮编
     */
    protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
    /**
     * 当前省的名称
     */
    protected String mCurrentProviceName;
    /**
     * 当前省的id
     */
    private String mCurrentProviceId;
    /**
     * 当前市的名称
     */
    protected String mCurrentCityName;
    /**
     * 当前市的id
     */
    private String mCurrentCityId;
    /**
     * 当前区的名称
     */
    protected String mCurrentDistrictName = "";
    /**
     * 当前区的id
     */
    private String mCurrentDistrictId;
    /**
     * 当前区的邮政编码
     */
    protected String mCurrentZipCode = "";

    /**
     * Receives the confirmed selection, so it must be non-null by the time the picker's confirm
     * button is pressed.
     */
    private VauleCallBack vauleCallBack;
    /**
     * District names for the current city, rebuilt by each updateAreas call.
     */
    private String[] areas;
    /**
     * Index of the selected province in region.getCountry(); only updateCities sets it.
     */
    private int sCurrent;
    /**
     * Index of the selected city within the province at sCurrent; only updateAreas sets it.
     */
    private int pCurrent;

    /**
     * Order matters: views must be found before listeners are attached, and setUpData needs both
     * the wheels and context, which is assigned first.
     */
    public PaymentDialog(Context context, View target, VauleCallBack callBack) {
        this.context = context;

        this.vauleCallBack=callBack;

        content = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.province_pop, null);
        setUpViews(content);
        setUpListener();
        setUpData();

        // The popup is configured and then shown at the bottom of target's window straight away,
        // so target must already be attached to a window when this runs.
        setContentView(content);
        // 设置PopupWindow的View
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体的高
        setFocusable(true);
        // 设置PopupWindow可获得焦点
        setAnimationStyle(R.style.popuStyle);
        //动画效果

        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        // 设置PopupWindow背景半透明
        showAtLocation(target, Gravity.BOTTOM, 0, 0);

    }

    private void setUpViews(View rootView) {
        mViewProvince = (WheelView) rootView.findViewById(R.id.id_province);
        mViewCity = (WheelView) rootView.findViewById(R.id.id_city);
        mViewDistrict = (WheelView) rootView.findViewById(R.id.id_district);
        mBtnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);
        mBtn_centel = (Button) rootView.findViewById(R.id.btn_centel);

    }

    private void setUpListener() {
        // 添加change事件
        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);
        // 添加change事件
        mViewDistrict.addChangingListener(this);
        // 添加onclick事件
        mBtnConfirm.setOnClickListener(this);

        mBtn_centel.setOnClickListener(this);

    }

    /**
     * Only the province wheel gets an adapter here. The city and district adapters come from
     * updateCities and updateAreas, which read the wheels' current items, province 0 on the first
     * run.
     */
    private void setUpData() {
        initProvinceDatas();
        // 设置可见条目数量
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, mProvinceDatas));
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        updateCities();
        updateAreas();
    }

    /**
     * 所有省
     */
    protected void initProvinceDatas() {
        // Reads the whole asset into one buffer sized by available(), then parses it twice: once
        // with org.json only to log it, and once with fastjson into region.
        try {
            InputStream in = context.getResources().getAssets().open("region.txt");
            // 获取文件的字节数
            int lenght = in.available();
            // 创建byte数组
            byte[] buffer = new byte[lenght];
            // 将文件中的数据读到byte数组中
            in.read(buffer);
            String regionJson = new String(buffer);
            LogUtil.i("Result", regionJson);

            // A JSONException here is only printed, and the fastjson parse below still runs.
            try {
                JSONObject object = new JSONObject(regionJson);
                JSONArray province = object.getJSONArray("country");
                for (int i = 0; i < province.length(); i++) {
                    JSONObject zone = province.getJSONObject(i);
                }
                LogUtil.i("-------object-" + object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Province names keep the order of region's list, so a province wheel index is also an
            // index into region.getCountry().
            region = JSON.parseObject(regionJson, RegionBean.class);
            mProvinceDatas = new String[region.getCountry().size()];
            for (int i = 0; i < region.getCountry().size(); i++)
            {
                mProvinceDatas[i] = region.getCountry().get(i).getName();
            }
            LogUtil.i("-------region-" + region);
        } catch (IOException e) {
            LogUtil.i("------e-" + e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Routes each wheel change to the update it needs. A province change rebuilds the city and
     * district wheels, and a city change rebuilds only the districts. A district change just
     * records the district at newValue, using the indexes already held in sCurrent and pCurrent.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            LogUtil.i("----newValue------"+newValue);

                // Example: with sCurrent 3 and pCurrent 1, scrolling the districts to index 2
                // records district 2 of city 1 of province 3.
                mCurrentDistrictName = region.getCountry().get(sCurrent).getArr()
                        .get(pCurrent).getArr().get(newValue).getName();
                mCurrentDistrictId = region.getCountry().get(sCurrent).getArr()
                        .get(pCurrent).getArr().get(newValue).getId();
        }
    }

    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateAreas() {
        // Also records the selected city's name and id, which sendVaule later reports, and drops
        // the district of the city before.
        pCurrent = mViewCity.getCurrentItem();

        // City name and id are taken from the list at sCurrent, so updateCities must have set
        // sCurrent for the current province first.
        mCurrentCityName = region.getCountry().get(sCurrent).getArr().get(pCurrent)
                .getName();
        mCurrentCityId = region.getCountry().get(sCurrent).getArr().get(pCurrent)
                .getId();

        // One slot per district of this city; an empty district list gives an empty wheel.
        areas = new String[region.getCountry().get(sCurrent).getArr()
                .get(pCurrent).getArr().size()];

        for (int i = 0; i < region.getCountry().get(sCurrent).getArr()
                .get(pCurrent).getArr().size(); i++) {
            areas[i] = region.getCountry().get(sCurrent).getArr()
                    .get(pCurrent).getArr().get(i).getName();
        }

        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(context, areas));
        // null marks that no district has been recorded for the new city, and the confirm branch
        // of onClick tests for it.
        mCurrentDistrictName = null;
        mViewDistrict.setCurrentItem(0);
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // Reads the province wheel's position into sCurrent, which updateAreas and onChanged then
        // use.
        sCurrent = mViewProvince.getCurrentItem();
         mCurrentProviceName = region.getCountry().get(sCurrent).getName();
         mCurrentProviceId = region.getCountry().get(sCurrent).getId();
        List<String> citiess = new ArrayList<String>();
        String[] cities = new String[region.getCountry().get(sCurrent).getArr().size()];

        for (int i = 0; i < region.getCountry().get(sCurrent).getArr().size(); i++) {
            cities[i] = region.getCountry().get(sCurrent).getArr().get(i).getName();
        }

        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
        // The city wheel goes back to its first item so that pCurrent, read in updateAreas, is
        // valid for the new province. Example: moving from a province with 10 cities at index 8 to
        // one with 3 cities restarts at city 0.
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    /**
     * Confirm reports the selection and dismisses; cancel only dismisses, so the callback never
     * runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_confirm: {

                // Until the district wheel has been scrolled since its city was set, no district
                // has been recorded, so it is read from the current items of all three wheels.
                if (mCurrentDistrictName == null || mCurrentDistrictName == "") {
                    mCurrentDistrictName = region.getCountry().get(mViewProvince.getCurrentItem()).getArr()
                            .get(mViewCity.getCurrentItem()).getArr()
                            .get(mViewDistrict.getCurrentItem()).getName();
                    mCurrentDistrictId = region.getCountry().get(mViewProvince.getCurrentItem()).getArr()
                            .get(mViewCity.getCurrentItem()).getArr()
                            .get(mViewDistrict.getCurrentItem()).getId();
                }
                // Province and city values come from the last updateCities and updateAreas calls,
                // and the district comes either from onChanged or from the fallback above.
                vauleCallBack.sendVaule(mCurrentProviceName, mCurrentProviceId, mCurrentCityName,mCurrentCityId,mCurrentDistrictName,mCurrentDistrictId);
                dismiss();
            }
            break;
            case R.id.btn_centel: {
                dismiss();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Shows a short toast of the current names and zip code; mCurrentZipCode starts as an empty
     * string.
     */
    private void showSelectedResult() {
        Toast.makeText(context, "当前选中:" + mCurrentProviceName + "," + mCurrentCityName +
            "," + mCurrentDistrictName +"," + mCurrentZipCode, Toast.LENGTH_SHORT).show();
    }

    /**
     * Arguments come in province, city, district order, each as a name followed by an id.
     */
    public interface VauleCallBack{
        void sendVaule(String pName, String pID, String cName,String cID,String dName,String dID);
    }

    /**
     * Builds the payment popup without showing it, so the caller must show it. None of the
     * picker's fields or listeners are set up on this path.
     */
    public PaymentDialog(Activity activity, String money, final String name, final String bankCard, final String phoneNumber) {
        super(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        content = inflater.inflate(R.layout.popup_window_payment, null);

        ensureOperation = (Button) content.findViewById(R.id.ensure_operation);
        ensureOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PaymentDialog.this is needed because a plain this here would be the anonymous
                // listener.
                PaymentDialog.this.dismiss();
            }
        });

        // 设置PopupWindow的View
        this.setContentView(content);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);

        // Uses the same animation and translucent background as the picker, but this popup fills
        // the screen in both directions.
        this.setAnimationStyle(R.style.popuStyle);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

}
