/*
 * Runs a QR scanner. The camera is opened in onResume and released in onPause and onDestroy. The
 * surface callbacks attach the preview display in whichever order the camera and the surface
 * become ready. Every preview frame goes to onPreviewFrame, which tries to decode it. On a hit,
 * the frame callback is removed, AsyncSweepTask is started, and sweepHandler shows a loading
 * dialog and then the answer. Closing the answer dialog registers the frame callback again, so
 * only one code is handled at a time.
 */
package com.dallario.ug.client.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.managers.operateAsyncTask.AsyncSweepTask;
import com.dallario.ug.client.widgets.LoadingDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫一扫: decodes the camera preview frames with zxing. A decoded text is sent with the user's id
 * to the server (AsyncSweepTask) and the answer is shown; scanning goes on when it is closed.
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener,
		SurfaceHolder.Callback, Camera.PreviewCallback{
	/**返回键*/
	private Button mBackBtn;
	/**预览画面*/
	private SurfaceView mPreviewView;
	/**预览画面是否已创建*/
	private boolean hasSurface = false;
	/**
	 * Non-null only between openCamera and closeCamera. The dialog's dismiss listener checks it
	 * because the activity may have been paused in the meantime.
	 */
	private Camera mCamera;
	/**预览帧的宽和高*/
	private int previewWidth;
	private int previewHeight;
	/**
	 * A single reader is reused for every frame, and it is reset after each decode attempt,
	 * whether it found a code or not.
	 */
	private final QRCodeReader mReader = new QRCodeReader();
	//显示等待提示框
	private LoadingDialog loadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		initView();
	}

	private void initView() {
		loadingDialog = new LoadingDialog(this, R.style.LoadingDialogStyle);
		mBackBtn=(Button)findViewById(R.id.code_back_btn);
		mBackBtn.setOnClickListener(this);
		mPreviewView=(SurfaceView)findViewById(R.id.preview_view);
		mPreviewView.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		openCamera();
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		closeCamera();
		super.onDestroy();
	}

	/**
	 * Opens the camera and starts the preview. The preview display is given now if the surface
	 * exists, otherwise once it is created (surfaceCreated).
	 */
	private void openCamera() {
		mCamera = Camera.open();
		// The preview size is read from the camera's current parameters and kept, because the
		// frame bytes carry no dimensions of their own.
		Camera.Size size = mCamera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
		if (hasSurface) {
			setPreviewDisplay(mPreviewView.getHolder());
		}
		// The callback is registered before startPreview so that the very first frames are already
		// decoded.
		mCamera.setPreviewCallback(this);
		mCamera.startPreview();
	}

	private void closeCamera() {
		if (mCamera != null) {
			// The frame callback is removed before stopping and releasing, so that no frame
			// arrives for a camera that has been released.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	private void setPreviewDisplay(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// hasSurface guards against attaching twice. If the camera is not open yet, openCamera
		// attaches the display later.
		if (!hasSurface) {
			hasSurface = true;
			if (mCamera != null) {
				setPreviewDisplay(holder);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Reset here so that a later openCamera does not attach a surface that has been destroyed.
		hasSurface = false;
	}

	/**
	 * Each preview frame (NV21, at the preview size) is decoded. A frame without a code is skipped;
	 * a found code stops the frames and is sent to the server.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The crop is the whole frame (left 0, top 0, full width and height) with no horizontal
		// flip. For example, a 640x480 preview gives a 640x480 luminance source read from the
		// first 640*480 bytes, which is the Y plane of NV21.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth,
				previewHeight, 0, 0, previewWidth, previewHeight, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		Result result;
		try {
			result = mReader.decode(bitmap);
		} catch (ReaderException e) {
			// 本帧中没有二维码, 等待下一帧
			return;
		} finally {
			// finally resets the reader on both paths: the miss path that returns and the hit path
			// that goes on.
			mReader.reset();
		}
		// Removing the callback first stops further frames from starting more requests for the
		// same code.
		mCamera.setPreviewCallback(null);
		String userID = UgApplication.getInstance().getUserInf().userID;
		// The parameters are passed in the order userID, then the decoded text.
		new AsyncSweepTask(sweepHandler).execute(userID, result.getText());
	}

	/**
	 * Shows the server's answer; scanning goes on when the dialog is closed.
	 */
	private void showResult(String text) {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.scan_title)
				.setMessage(text)
				.setPositiveButton(R.string.scan_retry, null)
				.create();
		// Any dismissal resumes scanning, whether it comes from the button (whose listener is
		// null) or from another path.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mCamera != null) {
					mCamera.setPreviewCallback(CaptureActivity.this);
				}
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.code_back_btn:
			finish();
			overridePendingTransition(R.anim.push_right_out,R.anim.push_right_in);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.push_right_out,R.anim.push_right_in);
		}
		return super.onKeyDown(keyCode, event);
	}

	// 扫描结果Task数据处理
	private Handler sweepHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case AsyncSweepTask.STATE_INVOKE_BEGINNING:
				loadingDialog.show();
				loadingDialog.updateStatusText(getResources().getString(R.string.please_wait));
				break;
			case AsyncSweepTask.STATE_INVOKE_OK:
				loadingDialog.dismiss();
				showResult((String) msg.obj);
				break;
			case AsyncSweepTask.STATE_INVOKE_ERROR:
				loadingDialog.dismiss();
				showResult(getResources().getString(R.string.get_data_failed));
				break;
			default:
				break;
			}
		}
	};
}
