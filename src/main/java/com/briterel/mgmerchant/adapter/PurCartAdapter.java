/*
 * Renders a three-level purchase cart: shop rows, each holding a nested list of goods, each goods
 * holding a nested list of attribute rows with counts. The outer adapter builds a fresh
 * CartGoodAdapter on every bind, and that one builds a fresh CartQualityAdapter per goods, passing
 * down the shop and goods indices. The inner adapters read the outer cartList and status directly,
 * so those indices must still match cartList whenever a nested row is bound or clicked. User edits
 * are first written into the beans, then reported through EventBus as CartEvent objects: type "1"
 * goods check, "2" goods check derived from attributes, "3" attribute check, "4" a price delta.
 */
package com.briterel.mgmerchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.CartListBean;
import com.briterel.mgmerchant.bean.CartSubmitBean;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.ui.GoodsDetailsActivity;
import com.briterel.mgmerchant.ui.ShopDetailsActivity;
import com.briterel.mgmerchant.util.DialogUtils;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.widget.MyListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PurCartAdapter extends MgAdapter<CartSubmitBean.CartDemoBean> {
    /**
     * The list given to the constructor; the nested adapters index into it by shop and goods
     * position to read goods status, check state and shop_price.
     */
    List<CartSubmitBean.CartDemoBean> cartList;
    /**
     * Edit-mode flag read at bind time. When true, every goods and attribute checkbox shows and
     * attribute rows show the stepper. When false, goods with status "0" swap the checkbox for a
     * white image.
     */
    private boolean status;

    /**
     * Only stores the flag and triggers no redraw, so rows pick it up only when they are bound
     * again.
     */
    public void setStatus(boolean status) {
        this.status = status;
    }

    public PurCartAdapter(Context context, List<CartSubmitBean.CartDemoBean> data, int layoutid) {
        super(context, data, layoutid);
        cartList=data;
    }

    @Override
    public void fillViewData(MgViewHolder holder, int position) {
        final TextView supplierTv =(TextView) holder.findTheView(R.id.supplierTv);
        MyListView goodLv=(MyListView) holder.findTheView(R.id.goodLv);
        CartSubmitBean.CartDemoBean carBean=getItem(position);
        supplierTv.setText(carBean.getShop_name());
        CartGoodAdapter goodAdapter=new CartGoodAdapter(mContext,carBean.getGoods(),R.layout.cart_good_item,position);
        goodLv.setAdapter(goodAdapter);
        // The position is kept in the tag and read back at click time, so the listener uses the
        // index of the last bind of this reused view.
        supplierTv.setTag(position);
        supplierTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int posi=(int)supplierTv.getTag();
                String shopId=getItem(posi).getShop_id();
                // Shop id "0" gets a toast instead of opening ShopDetailsActivity. The id must be
                // non-null, because equals is called on it.
                if(shopId.equals("0")){
                    ToastUtil.ToastInfo.getShortToast(mContext,"自营店暂无店铺详情");
                }else{
                    Intent intent=new Intent(mContext, ShopDetailsActivity.class);
                    intent.putExtra("shopId",shopId);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Goods rows of one shop. shopPosition is that shop's index in cartList.
     */
    class CartGoodAdapter extends MgAdapter<CartListBean.BodyBean.DatasBean>{
        private int shopPosition;
        public CartGoodAdapter(Context context, List<CartListBean.BodyBean.DatasBean> data,int layoutid,int position) {
            super(context, data,layoutid);
            shopPosition=position;
        }

        @Override
        public void fillViewData(MgViewHolder holder, int position) {
            CartListBean.BodyBean.DatasBean goodBean=getItem(position);
            holder.loadHttpImage(R.id.goodIv,goodBean.getGoods_thumb());
            TextView goodNameTv=(TextView)holder.findTheView(R.id.goodNameTv);
            TextView goodPriceTv=(TextView)holder.findTheView(R.id.goodPriceTv);
            TextView limitText=(TextView)holder.findTheView(R.id.limitText);
            ImageView downIv=(ImageView)holder.findTheView(R.id.downIv);
            ImageView whiteCb=(ImageView)holder.findTheView(R.id.whiteCb);
            ImageView goodIv=(ImageView)holder.findTheView(R.id.goodIv);
            // The position tag is reset on each bind so the image click opens details for the
            // goods currently shown here.
            goodIv.setTag(position);
            goodIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int posi=(int)view.getTag();
                    Intent intent=new Intent(mContext, GoodsDetailsActivity.class);
                    intent.putExtra("goods_id",getItem(posi).getGoods_id());
                    mContext.startActivity(intent);
                }
            });
            goodNameTv.setText(goodBean.getGoods_name());
            goodPriceTv.setText("¥ "+goodBean.getShop_price());
            MyListView qualityLv=(MyListView)holder.findTheView(R.id.childQuality);
            // Each bind creates a new attribute adapter carrying both the shop index and this
            // goods index, which its listeners use to reach back into cartList.
            CartQualityAdapter qualityAdapter=new CartQualityAdapter(mContext,goodBean.getCart_attrs(),R.layout.cart_quality_item,shopPosition,position);
            qualityLv.setAdapter(qualityAdapter);
            CheckBox checkCb=(CheckBox)holder.findTheView(R.id.checkCb);
            checkCb.setChecked(goodBean.getCheck());
            checkCb.setTag(position);
            // The new check value is stored in the bean before the type "1" event is posted. Only
            // the goods and shop indices are set on the event, not the check value.
            checkCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int posi=(int)view.getTag();
                    getItem(posi).setCheck(((CheckBox)view).isChecked());
                    CartEvent cartEvent=new CartEvent();
                    cartEvent.setPosition(posi);
                    cartEvent.setTposi(shopPosition);
                    cartEvent.setType("1");
                    EventBus.getDefault().post(cartEvent);
                }
            });
            // INVISIBLE keeps the checkbox's space in the layout while whiteCb takes its place, so
            // the row layout does not shift for goods with status "0".
            if(status){
                checkCb.setVisibility(View.VISIBLE);
                whiteCb.setVisibility(View.GONE);
            }else{
                if(goodBean.getStatus().equals("0")){
                    checkCb.setVisibility(View.INVISIBLE);
                    whiteCb.setVisibility(View.VISIBLE);
                }else{
                    checkCb.setVisibility(View.VISIBLE);
                    whiteCb.setVisibility(View.GONE);
                }
            }
            // The downIv image depends only on goods status, so it shows for status "0" in both
            // edit and normal mode.
            if(goodBean.getStatus().equals("0")){
                downIv.setVisibility(View.VISIBLE);
            }else{
                downIv.setVisibility(View.GONE);
            }
            // Both limits are parsed from strings, so a null or non-numeric limit throws
            // NumberFormatException. A value of 0 means no bound on that side.
            int max=Integer.parseInt(goodBean.getMax_limit());
            int min=Integer.parseInt(goodBean.getMin_limit());
            // Example: min 0, max 5 gives "限购1-5件". Min 3, max 3 gives "限购3件". Min 2, max 0 gives
            // "至少2件起购". The text shows again on a view that a goods without limits hid.
            limitText.setVisibility(View.VISIBLE);
            if(max==0){
                if(min==0){
                    limitText.setVisibility(View.INVISIBLE);
                }else{
                    limitText.setText("至少"+min+"件起购");
                }
            }else{
                // With no minimum, the range text starts at 1.
                if(min==0){
                    limitText.setText("限购1-"+max+"件");
                }else{
                    if(max==min){
                        limitText.setText("限购"+min+"件");
                    }else{
                        limitText.setText("限购"+min+"-"+max+"件");
                    }
                }
            }
        }
    }
    /**
     * Attribute rows of one goods. shopPosition and goodPosition locate the goods in cartList for
     * status, price and the goods check state.
     */
    class CartQualityAdapter extends  MgAdapter<CartListBean.BodyBean.DatasBean.CartAttrsBean>{
        /**
         * The list given to the constructor; checkAllBox scans it to decide whether every
         * attribute of this goods is checked.
         */
        private List<CartListBean.BodyBean.DatasBean.CartAttrsBean> attrList;
        private int shopPosition;
        private int goodPosition;
        public CartQualityAdapter(Context context, List<CartListBean.BodyBean.DatasBean.CartAttrsBean> data,int layoutid,int shopPosition,int goodPosition) {
            super(context, data,layoutid);
            attrList=data;
            this.shopPosition=shopPosition;
            this.goodPosition=goodPosition;
        }
        @Override
        public void fillViewData(MgViewHolder holder, final int position) {
            TextView quaInfo=(TextView)holder.findTheView(R.id.quaInfo);
            final TextView quaNum=(TextView)holder.findTheView(R.id.quaNum);
            RelativeLayout changeRl=(RelativeLayout)holder.findTheView(R.id.changeRl);
            final TextView fontIv=(TextView)holder.findTheView(R.id.fontIv);
            final ImageView addIv=(ImageView)holder.findTheView(R.id.addIv);
            final ImageView minusIv=(ImageView)holder.findTheView(R.id.minusIv);
            final CheckBox quaCheck=(CheckBox)holder.findTheView(R.id.quaCheck);
            ImageView qualityWhite=(ImageView)holder.findTheView(R.id.qualityWhite);
            CartListBean.BodyBean.DatasBean.CartAttrsBean attrsBean=getItem(position);
            quaInfo.setText(attrsBean.getAttrs());
            quaCheck.setChecked(attrsBean.isCheck());
            // The "X" count shows in normal mode. In edit mode, fontIv inside changeRl shows the
            // bare number instead.
            quaNum.setText("X"+attrsBean.getGoods_number());
            // Index path shop (shopPosition), goods (goodPosition). The indices must still match
            // cartList when this row is bound.
            String goodsStatus=cartList.get(shopPosition).getGoods().get(goodPosition).getStatus();
            if(status){
                quaNum.setVisibility(View.GONE);
                changeRl.setVisibility(View.VISIBLE);
                quaCheck.setVisibility(View.VISIBLE);
                qualityWhite.setVisibility(View.GONE);
            }else{
                quaNum.setVisibility(View.VISIBLE);
                changeRl.setVisibility(View.GONE);
                 // Visibility in normal mode follows the parent goods' status from cartList, not a
                 // field of this attribute.
                 if(goodsStatus.equals("0")){
                    quaCheck.setVisibility(View.INVISIBLE);
                   qualityWhite.setVisibility(View.VISIBLE);
                }else{
                    quaCheck.setVisibility(View.VISIBLE);
                     qualityWhite.setVisibility(View.GONE);
                }
            }
            quaCheck.setTag(position);
            quaCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int posi=(int)view.getTag();
                    // Bean first, then a type "3" event with goods index, shop index, new check
                    // value and attribute index (nPosi). After that, checkAllBox may post a type
                    // "2" event to keep the goods-level check in step.
                    getItem(posi).setCheck(((CheckBox)view).isChecked());
                    CartEvent moneyEvent=new CartEvent();
                    moneyEvent.setPosition(goodPosition);
                    moneyEvent.setTposi(shopPosition);
                    moneyEvent.setType("3");
                    moneyEvent.setCheck(((CheckBox)view).isChecked());
                    moneyEvent.setnPosi(posi);
                    EventBus.getDefault().post(moneyEvent);
                    checkAllBox();
                }
            });
            // fontIv holds the shown count. The add and minus listeners parse it as the current
            // value rather than reading the bean.
            fontIv.setText(attrsBean.getGoods_number());
            addIv.setTag(position);
            addIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int nPositi=(int)addIv.getTag();
                    int now = Integer.parseInt(fontIv.getText().toString().trim());
                    int store=Integer.parseInt(getItem(nPositi).getStore_number());
                    // performClick runs the quaCheck listener above, so an unchecked attribute is
                    // checked, and its type "3" event is posted before the count changes.
                    if(!quaCheck.isChecked()){
                        quaCheck.performClick();
                    }
                    // Example with stock 5: a count of 4 becomes 5 and a +price event follows. A
                    // count of 5 shows a toast, stays at 5, and posts nothing.
                    if((now+1)>store){
                        ToastUtil.getShortToastByString(mContext,"最大库存"+store);
                        fontIv.setText(""+store);
                        getItem(nPositi).setGoods_number(""+store);
                    }else{
                        fontIv.setText((now + 1)+"");
                        getItem(nPositi).setGoods_number((now + 1)+"");
                    }
                    // A price event is posted only when the count grew.
                    if((now+1)<=store&&getItem(nPositi).isCheck()){
                        // The unit price comes from the parent goods' shop_price via cartList and
                        // must parse as a double.
                        Double onePrince=Double.parseDouble(cartList.get(shopPosition).getGoods().get(goodPosition).getShop_price());
                        CartEvent numChange=new CartEvent();
                        numChange.setOnePrince(onePrince);
                        numChange.setType("4");
                        EventBus.getDefault().post(numChange);
                    }
                }
            });
            minusIv.setTag(position);
            minusIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int nPositi=(int)minusIv.getTag();
                    // Only the minus path allows a count of 0. Nothing here stops 0 from being
                    // stored in the bean.
                    int now = Integer.parseInt(fontIv.getText().toString().trim());
                    if(!quaCheck.isChecked()){
                        quaCheck.performClick();
                    }
                    // Zero is the floor, so the count can drop to 0 but never below. Every
                    // successful step posts minus one unit price, because an unchecked row is
                    // clicked checked first, which adds the units it already has.
                    if (now == 0) {
                        ToastUtil.getShortToastByString(mContext,"亲,不能再减了");
                    } else {
                        fontIv.setText((now - 1)+"");
                        getItem(nPositi).setGoods_number((now - 1)+"");
                        if(getItem(nPositi).isCheck()){
                            Double onePrince=Double.parseDouble(cartList.get(shopPosition).getGoods().get(goodPosition).getShop_price());
                            CartEvent numChange=new CartEvent();
                            numChange.setOnePrince(-onePrince);
                            numChange.setType("4");
                            EventBus.getDefault().post(numChange);
                        }
                    }
                }
            });
            fontIv.setTag(position);
            fontIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int nPosition=(int)v.getTag();
                    // The count before the dialog is captured here and used as the old value when
                    // the price delta is computed in the callback.
                    final int number=Integer.parseInt(getItem(nPosition).getGoods_number());
                    DialogUtils.inputNumber(mContext, new DialogUtils.ShareTypeCallback() {
                        @Override
                        public void getShareType(String type) {
                            if(!quaCheck.isChecked()){
                                quaCheck.performClick();
                            }
                            // The callback string is parsed as the new count, so a non-numeric
                            // value throws NumberFormatException.
                            int now=Integer.parseInt(type);
                            int store= Integer.parseInt(getItem(nPosition).getStore_number());
                            // Input above stock is clamped to the stock. Example: old count 2,
                            // stock 10, input 15 gives a count of 10 and a delta of 8 units.
                            if(now>store){
                                ToastUtil.getShortToastByString(mContext,"库存"+store);
                                fontIv.setText(""+store);
                                getItem(nPosition).setGoods_number(""+store);
                            }else{
                                fontIv.setText(""+now);
                                getItem(nPosition).setGoods_number(""+now);
                            }
                            if(getItem(nPosition).isCheck()){
                                Double onePrince=Double.parseDouble(cartList.get(shopPosition).getGoods().get(goodPosition).getShop_price());
                                int nowNum=Integer.parseInt(getItem(nPosition).getGoods_number());
                                CartEvent numChange=new CartEvent();
                                // The delta is unit price times the change in count and may be
                                // negative. Example: price 12.5, old 5, new 3 posts -25.0.
                                numChange.setOnePrince(onePrince*(nowNum-number));
                                numChange.setType("4");
                                EventBus.getDefault().post(numChange);
                            }
                        }
                    });
                }
            });
        }
        // Posts an event when the goods check state differs from "all attributes checked".
        private void checkAllBox(){
            // An empty attribute list leaves allCheck true.
            boolean allCheck=true;
            for(int i=0;i<attrList.size();i++){
                if(!attrList.get(i).isCheck()){
                    allCheck=false;
                }
            }
            // The goods-level check is read from cartList, the same bean the goods row binds its
            // checkbox from.
            boolean isCheck =cartList.get(shopPosition).getGoods().get(goodPosition).getCheck();
            // Example: three attributes with two checked while the goods is checked gives allCheck
            // false, so a type "2" event with check false is posted. Clicks that keep both sides
            // equal post nothing.
            if(isCheck!=allCheck){
                CartEvent cartEvent=new CartEvent();
                cartEvent.setPosition(goodPosition);
                cartEvent.setTposi(shopPosition);
                cartEvent.setCheck(allCheck);
                cartEvent.setType("2");
                EventBus.getDefault().post(cartEvent);
            }
        }

    }
}
