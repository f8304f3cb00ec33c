/*
 * Binds each grade entry to an image loaded through xUtils. A tap opens AllGoodsActivity with the
 * grade's name and id passed as the "name" and "gradeId" extras.
 */
package com.briterel.mgmerchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.V2HomeEntity;
import com.briterel.mgmerchant.ui.AllGoodsActivity;

import java.util.List;

import org.xutils.x;

public class HomeGradeAdapter extends MgAdapter<V2HomeEntity.BodyEntity.GradeEntity> {

    public HomeGradeAdapter(Context context, List<V2HomeEntity.BodyEntity.GradeEntity> data, int layoutid) {
        super(context, data, layoutid);
    }

    @Override
    public void fillViewData(final MgViewHolder holder, int position) {
        final ImageView gradeIv = (ImageView) holder.findTheView(R.id.gradeIv);

        x.image().bind(gradeIv, getItem(position).getImg(), AFApplication.getImageOptions());

        // The listener reads the tag back from the captured gradeIv, the same view that was
        // clicked, so it gets the position from the latest bind.
        gradeIv.setTag(position);
        gradeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int posi = (int) gradeIv.getTag();
                Intent intent = new Intent(mContext, AllGoodsActivity.class);
                intent.putExtra("name", getItem(posi).getGrade_name());
                intent.putExtra("gradeId", getItem(posi).getGrade_id());
                mContext.startActivity(intent);


            }
        });


    }
}
