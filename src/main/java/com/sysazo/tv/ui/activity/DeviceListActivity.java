/*
 * Lists DLNA renderers and starts a cast on the one tapped. The list comes from DeviceManager and
 * is redrawn whenever a DevicesChangedEvent arrives between onStart and onStop. A tap selects the
 * device, builds RemoteContent from the ProjectionScreenParam passed in the intent, stores it in
 * ContentHolder and opens DLNAActivity. Callers must pass that parameter under VIDEO_INFO_KEY,
 * because onItemClick reads its fields.
 */
package com.sysazo.tv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysazo.tv.R;
import com.sysazo.tv.base.ui.BaseActivity;
import core.screen.cast.entity.RemoteContent;
import core.screen.cast.entity.RemoteDevice;
import core.screen.cast.event.DevicesChangedEvent;
import core.screen.cast.manager.ContentHolder;
import core.screen.cast.manager.DeviceManager;
import com.sysazo.tv.data.ProjectionScreenParam;
import com.sysazo.tv.ui.adapter.ClingDeviceAdapter;
import com.yanbo.lib_screen.entity.ClingDevice;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceListActivity extends BaseActivity
        implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Intent extra key under which callers put the ProjectionScreenParam.
     */
    public static final String             VIDEO_INFO_KEY      = "KEY_VIDEO_INFO";
    private static final String            DEFAULT_VIDEO_URL   = "https://media.example/20191014/24571_1e120376/index.m3u8";
    @BindView(R.id.rv_devices) public RecyclerView rvDevices;
    private ClingDeviceAdapter     deviceAdapter;
    private ProjectionScreenParam  screenParam;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDeviceList();
        readIntentParam();
    }

    private void initDeviceList() {
        rvDevices.setLayoutManager(new LinearLayoutManager(this));
        // The cast through a raw List changes only the compile-time type; onItemClick later reads
        // the elements back as RemoteDevice.
        List<ClingDevice> data = (List<ClingDevice>) (List) DeviceManager.getInstance().getDevices();
        deviceAdapter = new ClingDeviceAdapter((List) data);
        deviceAdapter.setOnItemClickListener(this);
        rvDevices.setAdapter(deviceAdapter);
    }

    private void readIntentParam() {
        Intent intent = getIntent();
        // Read after the list is built; it is first used when a device is tapped.
        screenParam = intent.getParcelableExtra(VIDEO_INFO_KEY);
    }

    @OnClick(R.id.ivBack)
    public void back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_list;
    }

    /**
     * Builds the adapter if it does not exist yet, then redraws from the adapter's data.
     */
    public void refreshDevices() {
        if (deviceAdapter == null) {
            List<ClingDevice> data = (List<ClingDevice>) (List) DeviceManager.getInstance().getDevices();
            deviceAdapter = new ClingDeviceAdapter((List) data);
            rvDevices.setAdapter(deviceAdapter);
        }
        deviceAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicesChanged(DevicesChangedEvent event) {
        refreshDevices();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so device changes made while the screen
        // is hidden are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view,
                            int position) {
        // The position indexes the adapter's data, and each element must be a RemoteDevice for
        // this cast to succeed.
        RemoteDevice device = (RemoteDevice) adapter.getData()
                .get(position);
        DeviceManager.getInstance().selectDevice(device);
        // Title, duration, URL and progress are copied from the intent parameter; DLNAActivity
        // later parses the progress as its start position.
        RemoteContent remoteContent =
                new RemoteContent(screenParam.getVideoTitle(),
                        screenParam.getDuration(), screenParam.getUrl(), screenParam.getProgress());
        ContentHolder.getInstance()
                .setRemoteContent(remoteContent);
        BaseActivity.startActivity(this, DLNAActivity.class);
        // Finishing after the launch means going back from DLNAActivity does not return to this
        // list.
        finish();
    }
}
