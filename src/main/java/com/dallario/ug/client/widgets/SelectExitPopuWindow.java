/*
 * Builds a full-width bottom popup with confirm and cancel buttons from the exit_login_dialog
 * layout. Both buttons report to the caller's click listener, and a touch released above the
 * pops_layout panel, in the transparent area, dismisses the window.
 */
package com.dallario.ug.client.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dallario.ug.client.ui.R;

/**
 * 退出popu
 * 
 */
public class SelectExitPopuWindow extends PopupWindow {

	private Button btn_confirm;
	private Button btn_cancel;
	private View mMenuView;

	public SelectExitPopuWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.exit_login_dialog, null);
		btn_confirm = (Button) mMenuView.findViewById(R.id.exit_confirm_btn);
		btn_cancel = (Button) mMenuView.findViewById(R.id.exit_cancel_btn);
		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		btn_confirm.setOnClickListener(itemsOnClick);
		// This replaces the dismiss listener set just above, so cancel taps reach only
		// itemsOnClick, and the window stays open unless that listener or an outside touch
		// dismisses it.
		btn_cancel.setOnClickListener(itemsOnClick);
		// 设置SelectExitPopuWindow的View
		this.setContentView(mMenuView);
		// 设置SelectExitPopuWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectExitPopuWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectExitPopuWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectExitPopuWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// 设置SelectExitPopuWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// getTop is pops_layout's offset within its parent, compared with y in mMenuView's
				// coordinates; e.g. with a panel top at 600, a release at y 400 dismisses.
				int popupTop = mMenuView.findViewById(R.id.pops_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < popupTop) {
						dismiss();
					}
				}
				// Returning true consumes every touch event, including down and move, not just the
				// release.
				return true;
			}
		});

	}

}
