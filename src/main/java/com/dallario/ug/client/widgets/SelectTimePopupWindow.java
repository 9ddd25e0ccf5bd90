/*
 * Builds a bottom popup for picking an hour range: it inflates a layout holding two wheel views
 * and two buttons, gives each wheel a numeric adapter, and wires the buttons. Cancel dismisses the
 * popup itself, while the confirm button runs only the caller's listener, so that listener must
 * call dismiss if the window should close.
 */
package com.dallario.ug.client.widgets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dallario.ug.client.ui.R;

public class SelectTimePopupWindow extends PopupWindow {
    NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter();
	private Button btn_save, btn_cancel;
	private View mMenuView;
	private Activity context;

    public SelectTimePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		this.context = context;
		mMenuView = LayoutInflater.from(context).inflate(R.layout.time_layout, null);

        // The start wheel's adapter gets bounds 0 and 23 and the end wheel's gets 0 and 24. If the
        // layout lacks either id, findViewById returns null and setAdapter throws
        // NullPointerException.
        WheelView startHours = (WheelView)  mMenuView.findViewById(R.id.start_hour);
        startHours.setAdapter(new NumericWheelAdapter(0, 23));
        WheelView endHours = (WheelView)  mMenuView.findViewById(R.id.end_hour);
        endHours.setAdapter(new NumericWheelAdapter(0, 24));


		btn_save = (Button) mMenuView.findViewById(R.id.time_select_confirm_btn);
		btn_cancel = (Button) mMenuView.findViewById(R.id.time_select_cancel_btn);
		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		btn_save.setOnClickListener(itemsOnClick);

		// 设置SelectTimePopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectTimePopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectTimePopupWindow弹出窗体的高
		this.setHeight(400);
		// 设置SelectTimePopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectTimePopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置SelectTimePopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听，消耗所有触摸事件
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			
			// Returning true consumes every touch that reaches the root view without being handled
			// by a child, so those touches go no further.
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

	}

}
