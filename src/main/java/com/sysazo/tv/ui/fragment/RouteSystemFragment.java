/*
 * Shows the route list held by RouteManager, tracks the selected row, and fetches routes through
 * RoutePresenter when the manager has none. initViews builds the adapter from the manager's
 * current lines and index and sets dataLoaded. initData asks the presenter to load only while that
 * flag is false. Arriving routes are handed to RouteManager, the list is refreshed, and a speed
 * test starts whose callback reselects the manager's current index. Row 0 picks automatic routing,
 * the last row opens the custom-route screen, and other rows pick a route by id; observer events
 * also refresh the list or selection.
 */
package com.sysazo.tv.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.route2.RouteContract;
import app.route2.RoutePresenter;
import app.route.RouteLine;
import app.route.RouteManager;
import app.speed.RouteResult;
import app.ui.base.BaseMvpFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysazo.tv.R;
import com.sysazo.tv.net.response.RouteBean;
import com.sysazo.tv.ui.activity.RouteActivity;
import com.sysazo.tv.ui.adapter.RouteSystemAdapter;

import java.util.List;
import java.util.Observable;

public class RouteSystemFragment extends BaseMvpFragment<RoutePresenter, RouteContract.View2> implements RouteContract.View2, BaseQuickAdapter.OnItemClickListener {

    private static final String FRAGMENT_TAG_KEY = "FRAGMENT_TAG";
    @BindView(R.id.rv_route_system)
    public RecyclerView rvRouteSystem;
    @BindView(R.id.route_loading)
    public LinearLayout routeLoadingView;
    private RouteSystemAdapter adapter;
    /**
     * If still false when initData runs, a route load is started and the loading view is shown.
     */
    private boolean dataLoaded = false;
    /**
     * Assigned in initViews; showRoutes and item clicks use it, so they depend on initViews having
     * run.
     */
    private RouteManager routeManager;

    @Override
    public RoutePresenter createPresenter() {
        return new RoutePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_route_system;
    }

    @Override
    public void initViews() {
        rvRouteSystem.setLayoutManager(new LinearLayoutManager(getActivity()));
        routeManager = RouteManager.getInstance();
        List<RouteLine> allRoute = routeManager.getLines();
        // Passing the current index highlights the active route from the start.
        adapter = new RouteSystemAdapter(allRoute, getActivity(), routeManager.getCurrentIndex());
        dataLoaded = routeManager.hasLines();
        if (!dataLoaded) {
            routeLoadingView.setVisibility(View.VISIBLE);
        }
        adapter.setOnItemClickListener(this);
        rvRouteSystem.setAdapter(adapter);
    }

    /**
     * Static helper the speed-test callback uses to reach this fragment's updateSelection.
     */
    public static void selectRouteItem(RouteSystemFragment routeSystemFragment, int indexSpeed) {
        routeSystemFragment.updateSelection(indexSpeed);
    }

    public static RouteSystemFragment newInstance(String tag) {
        RouteSystemFragment fragment = new RouteSystemFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FRAGMENT_TAG_KEY, tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        if (!dataLoaded) {
            routeLoadingView.setVisibility(View.VISIBLE);
            presenter.loadRoutes();
        }
    }

    @Override
    public void showRoutes(RouteBean data) {
        routeLoadingView.setVisibility(View.GONE);
        // The adapter is refilled from getLines rather than from data, so the list shows the lines
        // as RouteManager stores them.
        routeManager.loadRoutes(data);
        adapter.setNewData(routeManager.getLines());
        // The callback does not read the result; it only reselects whatever index RouteManager
        // holds once the test reports.
        routeManager.startSpeedTest(new RouteManager.RouteListener() {

            @Override
            public void onResult(RouteResult result) {
                selectRouteItem(RouteSystemFragment.this, RouteManager.getInstance().getCurrentIndex());
            }
        });
    }

    @Override
    public void showEmpty() {
        // An empty primary result falls back to the backup source; the loading view stays visible
        // until showRoutes, showBackupEmpty or a reload event hides it.
        presenter.loadBackupRoutes();

    }

    @Override
    public void showBackupEmpty() {
        routeLoadingView.setVisibility(View.GONE);
    }

    public void selectLastItem() {
        // With 5 rows this selects index 4, the row that opens the custom-route screen.
        updateSelection(adapter.getData().size() - 1);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onRouteItemClick(position);
    }

    private void onRouteItemClick(int position) {
        // Positions beyond the current data are ignored.
        if (position < adapter.getData().size()) {
            RouteLine data = adapter.getData().get(position);
            // Row 0 is checked before the last row, so in a one-row list a click chooses automatic
            // routing, not the custom screen.
            if (position == 0) {
                routeManager.useAutoRoute();
                updateSelection(position);
            } else if (isLastPosition(position)) {
                // The last row leaves the selection unchanged here and only opens the custom
                // screen.
                openRouteSetting();
            } else {
                // Middle rows select a line by its id, not by its position.
                routeManager.useManualRoute(data.getId());
                updateSelection(position);
            }
        }
    }

    private void updateSelection(int position) {
        // notifyDataSetChanged redraws every row, so both the old and the new highlight update.
        adapter.setSelectPos(position);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        // Only Integer payloads are handled as route events; other payloads are left to the
        // superclass.
        if (data instanceof Integer) {
            int msg = (int) data;
            handleEvent(msg);
        }
    }


    private void handleEvent(int msg) {
        switch (msg) {
            // route list reloaded
            case 262148:
                // The selection is set before setNewData so the refreshed rows draw with the new
                // highlight.
                adapter.setSelectPos(RouteManager.getInstance().getCurrentIndex());
                adapter.setNewData(RouteManager.getInstance().getLines());
                routeLoadingView.setVisibility(View.GONE);
                break;
            // selected route changed
            case 262149:
                updateSelection(RouteManager.getInstance().getCurrentIndex());
                break;
            default:
                break;
        }
    }

    private boolean isLastPosition(int position) {
        return position == adapter.getData().size() - 1;
    }

    private void openRouteSetting() {
        // showCustom exists only on RouteActivity; under any other host the click does nothing.
        if (getActivity() instanceof RouteActivity) {
            RouteActivity ra = (RouteActivity) getActivity();
            ra.showCustom();
        }
    }


}
