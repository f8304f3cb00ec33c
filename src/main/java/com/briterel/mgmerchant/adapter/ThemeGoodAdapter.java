/*
 * Renders the goods of a theme as cards with an image, name, price and a stock line whose wording
 * depends on the theme status set through Show. Status "1" shows a progress bar with sold-out and
 * full overlays and the remaining count. Status "2" shows total stock, and status "3" shows the
 * sold count, which is total minus remaining. Show must be called before any row binds, because
 * onBindViewHolder calls equals on status. setTime supplies the start time that a click forwards,
 * together with the status, to GoodsDetailsActivity.
 */
package com.briterel.mgmerchant.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.ThemesDetaBean;
import com.briterel.mgmerchant.parse.GlideUtils;
import com.briterel.mgmerchant.ui.GoodsDetailsActivity;
import com.briterel.mgmerchant.widget.MoneyView;

import java.text.NumberFormat;
import java.util.List;

public class ThemeGoodAdapter extends RecyclerView.Adapter<ThemeGoodAdapter.GoodHolder> {
    private List<ThemesDetaBean.BodyBean.DatasBean.GoodsBean> mGoodList;
    private Activity mActivity;
    /**
     * Read only when a card is clicked, so it can be set or changed after binding.
     */
    private String startTime;
    /**
     * Read both at bind and at click. Changing it affects the clicks on existing rows immediately,
     * but their stock lines only change after a re-bind.
     */
    private String status;

    public ThemeGoodAdapter(Activity activity, List<ThemesDetaBean.BodyBean.DatasBean.GoodsBean> goodList) {
        this.mGoodList = goodList;
        mActivity = activity;
    }

    @Override
    public int getItemCount() {
        return mGoodList.size();
    }

    @Override
    public GoodHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_good, parent, false);
        return new GoodHolder(view);
    }

    public void setTime(String time){
        startTime = time;
    }
    public void Show(String status){
        this.status = status;
    }

    @Override
    public void onBindViewHolder(GoodHolder holder, int position) {
        final ThemesDetaBean.BodyBean.DatasBean.GoodsBean goodOneBean = mGoodList.get(position);
        GlideUtils.loadImageView(mActivity, goodOneBean.getGoods_thumb(), holder.goodPvOne);
        holder.goodNameOneTv.setText(goodOneBean.getGoods_name());
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(0);
        // A price that parses to zero, such as "0" or "0.0", is shown as "0.00". Any other price
        // is passed through as the original string. A non-numeric price throws
        // NumberFormatException.
        if(Double.parseDouble(goodOneBean.getShop_price()) == 0){
            holder.yPriceOneTv.setMoneyText("0.00");
        }else{
            holder.yPriceOneTv.setMoneyText(goodOneBean.getShop_price());
        }
        //进度条
        if(status.equals("1")) {
            holder.oneProRl.setVisibility(View.VISIBLE);
            Double store = Double.parseDouble(goodOneBean.getGoods_number());
            // progress_bar is an integer percentage. A value of 0 hides the bar and shows
            // outOneView instead, and a value of 100 also shows the shoquingPv badge.
            int progress = Integer.parseInt(goodOneBean.getProgress_bar());
            if(progress == 0){
                holder.norMalOnePro.setVisibility(View.GONE);
                holder.outOneView.setVisibility(View.VISIBLE);
            }else{
                holder.norMalOnePro.setVisibility(View.VISIBLE);
                holder.outOneView.setVisibility(View.GONE);
                // If setting the progress throws, the bar falls back to 0.
                try {
                    holder.norMalOnePro.setProgress(progress);
                }catch (Exception e){
                    holder.norMalOnePro.setProgress(0);
                }
            }
            if(progress == 100){
                holder.shoquingPv.setVisibility(View.VISIBLE);
            }else{
                holder.shoquingPv.setVisibility(View.GONE);
            }

            // The remaining count is capped in the label. For example, "150" shows 剩99+件, while
            // "12" shows 剩12件 using the original string.
            if (store > 99) {
                holder.yStoreOneTv.setText("剩99+件");
            } else {
                holder.yStoreOneTv.setText("剩" + goodOneBean.getGoods_number() + "件");
            }
        }else{
            // total_inventory is parsed for every status other than "1", including statuses that
            // display nothing. It must therefore be numeric.
            Double total = Double.parseDouble(goodOneBean.getTotal_inventory());
            holder.oneProRl.setVisibility(View.GONE);
            if(status.equals("2")){
                if (total > 99) {
                    holder.yStoreOneTv.setText("共99+件");
                } else {
                    holder.yStoreOneTv.setText("共" + goodOneBean.getTotal_inventory() + "件");
                }
            }else if(status.equals("3")){
                // Sold count is total minus remaining. For example, a total of 120 with 30
                // remaining shows 已售90件, while 200 with 50 remaining gives 150 and shows 已售99+件.
                Integer store = Integer.parseInt(goodOneBean.getGoods_number());
                Integer totalNum = Integer.parseInt(goodOneBean.getTotal_inventory());
                Integer sellNum = totalNum - store;
                if (sellNum > 99) {
                    holder.yStoreOneTv.setText("已售99+件");
                } else {
                    holder.yStoreOneTv.setText("已售" + sellNum + "件");
                }
            }
        }

        // The listener captures this row's bean at bind time but reads the status and startTime
        // fields at click time.
        holder.goodCdOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, GoodsDetailsActivity.class);
                intent.putExtra("goods_id", goodOneBean.getGoods_id());
                intent.putExtra("status", status);
                intent.putExtra("time",startTime);
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * Caches the card's views once, so each bind only updates content and visibility.
     */
    class GoodHolder extends RecyclerView.ViewHolder {
        ImageView goodPvOne;
        TextView goodNameOneTv;
        MoneyView yPriceOneTv;
        TextView yStoreOneTv;
        RelativeLayout oneProRl;
        ProgressBar norMalOnePro;
        View outOneView;
        ImageView shoquingPv;
        CardView goodCdOne;

        public GoodHolder(View itemView) {
            super(itemView);
            goodCdOne = (CardView)itemView.findViewById(R.id.goodCdOne);
            goodPvOne = (ImageView) itemView.findViewById(R.id.goodPvOne);
            goodNameOneTv = (TextView) itemView.findViewById(R.id.goodNameOneTv);
            yPriceOneTv = (MoneyView) itemView.findViewById(R.id.yPriceOneTv);
            yStoreOneTv = (TextView) itemView.findViewById(R.id.yStoreOneTv);
            oneProRl = (RelativeLayout) itemView.findViewById(R.id.oneProRl);
            norMalOnePro = (ProgressBar) itemView.findViewById(R.id.norMalOnePro);
            outOneView = itemView.findViewById(R.id.outOneView);
            shoquingPv = (ImageView) itemView.findViewById(R.id.shoquingPv);
        }
    }

}
