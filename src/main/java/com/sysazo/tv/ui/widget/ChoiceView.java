/*
 * Shows a titled vertical list for picking one option of the kind given by a type code. init
 * inflates the layout, binds the title and list views, and attaches an adapter over this view's
 * choices list with a centring layout manager. setChoices loads new items and a selected index.
 * Each selection change passes the type and index to the adapter, rebinds the rows, and centres
 * the chosen row after the next layout. A click updates the selection, hides the view for the four
 * known types, and reports the position and type to the listener.
 */
package com.sysazo.tv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysazo.tv.R;
import com.sysazo.tv.data.ChoiceItem;
import com.sysazo.tv.ui.adapter.ChoiceAdapter;
import com.sysazo.tv.ui.manager.CenterLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ChoiceView extends RelativeLayout implements BaseQuickAdapter.OnItemClickListener{

    private Context context;

    /**
     * These are type codes passed to setChoices; both the adapter and onItemClick read the current
     * one.
     */
    public static final int TYPE_SPEED = 1;
    public static final int TYPE_SUBTITLE = 2;
    public static final int TYPE_SOURCE = 3;
    public static final int TYPE_ROUTE = 4;

    /**
     * This is 0 until setChoices runs, and 0 matches none of the type codes.
     */
    private int selectionType;

    @BindView(R.id.tv_choice_title)
    public TextView tvChoiceTitle;
    @BindView(R.id.rv_choice)
    public RecyclerView rvChoice;

    private ChoiceAdapter adapter;

    /**
     * setChoices clears and refills this same list instance, which init hands to the adapter.
     */
    private List<ChoiceItem> choices = new ArrayList<>();

    public ChoiceView(Context context) {
        super(context);
        init(context, null);
    }

    public ChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // When attrs is null, as with the one-argument constructor, the title read below is null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChoiceView);
        // The array must be recycled after it is read.
        String title = a.getString(R.styleable.ChoiceView_choiceTitle);
        a.recycle();

        // With attachToRoot set to true, the layout's views become children of this view, so the
        // bind below finds their ids here.
        LayoutInflater.from(getContext()).inflate(R.layout.vod_choice_view, this, true);
        // Must run before tvChoiceTitle and rvChoice are used below; it fills them through
        // ChoiceView_ViewBinding.
        ButterKnife.bind(this, this);

        tvChoiceTitle.setText(title);

        adapter = new ChoiceAdapter(choices, context);
        adapter.setOnItemClickListener(this);
        CenterLinearLayoutManager manager = new CenterLinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvChoice.setLayoutManager(manager);
        rvChoice.setAdapter(adapter);
    }

    /**
     * selectPos is the index in list to mark and centre. The type is stored first so that
     * updateSelection passes the new type to the adapter.
     */
    public void setChoices(List<ChoiceItem> list, int type, int selectPos) {
        this.selectionType = type;
        choices.clear();
        choices.addAll(list);
        updateSelection(selectPos);
        scrollWhenLaidOut(rvChoice, selectPos);
    }

    /**
     * Also called from onItemClick. notifyDataSetChanged rebinds all rows so the adapter's new
     * type and position take effect.
     */
    public void updateSelection(int selectPos) {
        adapter.setType(selectionType);
        adapter.setSelectPos(selectPos);
        adapter.notifyDataSetChanged();
        scrollWhenLaidOut(rvChoice, selectPos);
    }

    /**
     * Delays the scroll until the next global layout pass. The listener removes itself after one
     * run, so each call scrolls once.
     */
    private void scrollWhenLaidOut(RecyclerView view, int pos) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This goes to CenterLinearLayoutManager, which centres the row instead of only
                // bringing it into view.
                view.smoothScrollToPosition(pos);
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Speed and subtitle choices hide before updating the selection, and source and route
        // choices hide after it. Any other type does neither but still notifies the listener.
        if (selectionType == TYPE_SPEED) {
            setVisibility(GONE);
            updateSelection(position);
        } else if (selectionType == TYPE_SUBTITLE) {
            setVisibility(GONE);
            updateSelection(position);
        } else if (selectionType == TYPE_SOURCE) {
            updateSelection(position);
            setVisibility(GONE);
        } else if (selectionType == TYPE_ROUTE) {
            updateSelection(position);
            setVisibility(GONE);
        }
        // With no listener registered, a click only changes the selection and the visibility.
        if (choiceListener != null) {
            choiceListener.onChoiceSelected(position, selectionType);
        }
    }

    /**
     * Optional. It is null until setChoiceListener is called, and a later call replaces it.
     */
    private OnChoiceSelectedListener choiceListener;

    public void setChoiceListener(OnChoiceSelectedListener listener) {
        this.choiceListener = listener;
    }

    public interface OnChoiceSelectedListener {
        /**
         * position is the clicked index, and selectionType is the code last passed to setChoices.
         */
        void onChoiceSelected(int position, int selectionType);
    }
}
