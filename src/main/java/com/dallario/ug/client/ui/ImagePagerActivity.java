/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the launching Intent under
 * "imageurl", starting at the index given by "defaultImage". initView builds the shared
 * DisplayImageOptions, the pager and its adapter. A page-change listener then keeps the dot
 * indicator and the "n/total" label in step with the visible page. The current page goes into the
 * saved-state Bundle and is applied again in onCreate after initView, so a recreated activity
 * reopens on the same image. The back key and the back button both finish with the same
 * slide-right transition.
 */
package com.dallario.ug.client.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallario.ug.client.widgets.CustomIndicator;
import com.dallario.ug.client.widgets.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.common.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图
 */
public class ImagePagerActivity extends BaseActivity {
	/**
	 * Bundle key written in onSaveInstanceState and read back in onCreate.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	private ViewPager mViewPager;
	private CustomIndicator indicator;
	private View mControllButtonLayout;
	private List<String> mList;
	private int defaultImage;
	private TextView mImageIndex;
	private ImageButton backBtn;
	/**
	 * Shared by every page the adapter creates; built in initView before the adapter is set, so
	 * instantiateItem never sees it unset.
	 */
	DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bigimage);

		initView();
		if (savedInstanceState != null) {
			// Runs after initView has already moved to defaultImage, so a saved position overrides
			// the Intent's starting index.
			mViewPager.setCurrentItem(savedInstanceState.getInt(STATE_POSITION));
		}
	}

	private void initView() {
		mControllButtonLayout = findViewById(R.id.headView);
		mList = (List<String>) getIntent().getSerializableExtra("imageurl");
		// Index of the first image shown, 0 when the extra is absent; it drives the indicator, the
		// pager and the label.
		defaultImage = getIntent().getIntExtra("defaultImage", 0);
		// An empty list keeps getCount and the size-based label working when no URLs were passed.
		if (mList == null) {
			mList = new ArrayList<String>();
		}
		indicator = (CustomIndicator) findViewById(R.id.indicator);
		indicator.setCount(mList.size());
		indicator.setCurrentPosition(defaultImage);
		// Shows a stub while loading and a fail icon on error, and caches on disc. RGB_565 uses 2
		// bytes per pixel instead of 4, which halves the memory of large decoded images.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.favorites_nopicture_icon)
				.showImageForEmptyUri(R.drawable.favorites_nopicture_icon)
				.showImageOnFail(R.drawable.image_download_fail_icon)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(new ImagePagerAdapter(mList));
		mViewPager.setCurrentItem(defaultImage);
		mViewPager.setOnPageChangeListener(listener);

		backBtn = (ImageButton) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(backBtnOnClickListener);

		mImageIndex = (TextView) findViewById(R.id.imageIndex);
		// The label is 1-based: defaultImage 2 with 5 images gives "3/5".
		String index = String.format("%d/%d", defaultImage + 1, mList.size());
		mImageIndex.setText(index);
	}

	/**
	 * Inflates one page layout per position on demand and removes it when the pager discards it.
	 * The inflated layout itself is the key object, which is why isViewFromObject only compares it
	 * with the page view.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		private List<String> images;

		private LayoutInflater inflater;

		ImagePagerAdapter(List<String> images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			// attachToRoot is false because the layout is added to the container explicitly
			// further down.
			View imageLayout = inflater.inflate(R.layout.item_pager_image,
					view, false);
			final PhotoView imageView = (PhotoView) imageLayout
					.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			// Loads asynchronously; the listener shows the spinner when loading starts and hides
			// it on success or failure.
			imageLoader.displayImage(images.get(position), imageView,
					options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							String message = null;
							switch (failReason.getType()) {
							case DECODING_ERROR:
								message = "图片解码错误";
								break;
							case NETWORK_DENIED:
								message = "取消加载图片";
								break;
							case OUT_OF_MEMORY:
								message = "内存溢出";
								break;
							case UNKNOWN:
								message = "未知错误";
								break;
							default:
								break;
							}

							Log.e("ImageLoader", message);
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});

			// The returned layout is the key the pager later passes to destroyItem and
			// isViewFromObject.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is kept; the position is restored through STATE_POSITION instead.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			indicator.setCurrentPosition(position);

			// Same 1-based format as initView, e.g. position 0 of 4 shows "1/4".
			String index = String.format("%d/%d", position + 1, mList.size());
			mImageIndex.setText(index);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The event is still passed to super after finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, mViewPager.getCurrentItem());
	}
	
	
	View.OnClickListener backBtnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
			overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
		}
	};
}
