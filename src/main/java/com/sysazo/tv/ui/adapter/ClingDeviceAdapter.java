/*
 * Lists Cling devices, showing each device's friendly name in one text view.
 */
package com.sysazo.tv.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cling.common.entity.ClingDevice;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysazo.tv.R;

import java.util.List;

public class ClingDeviceAdapter extends BaseQuickAdapter<ClingDevice, BaseViewHolder> {

    public ClingDeviceAdapter(@Nullable List<ClingDevice> data) {
        super(R.layout.device_item, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ClingDevice item) {
        // The name is read through the device and its details, so each ClingDevice must hold a
        // device with details before it is bound.
        helper.setText(R.id.tv_device_name, item.getDevice().getDetails().getFriendlyName());
    }
}
