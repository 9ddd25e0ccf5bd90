/*
 * Shows one recommended image and its caption as a ViewPager page, loading the picture through the
 * Universal Image Loader singleton with stub, empty-URI and failure placeholders and with memory
 * and disk caching. The owner calls setArguments with the whole list and an index before the view
 * exists. onSaveInstanceState stores both in the bundle, and onCreate passes them back through the
 * same call when the fragment is recreated. Tapping the overlay image starts ImagePagerActivity
 * with every URL and the current index, so the full-size viewer opens on this page.
 */
package com.dallario.ug.client.widgets.ViewPagerIndicator;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallario.ug.client.entities.RecommendViewPager;
import com.dallario.ug.client.ui.ImagePagerActivity;
import com.dallario.ug.client.ui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ImageFragment extends Fragment {

	private ViewHolder viewHolder ;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	private List<RecommendViewPager> mRecommendImages;
	private RecommendViewPager mImageInf;
	private int position;
	private List<String> imageUrls = new ArrayList<String>();

	/**
	 * RGB_565 stores each pixel in two bytes instead of four and drops alpha, halving bitmap
	 * memory at the cost of transparency.
	 */
	private void initDisplayImageOption() {
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.favorites_nopicture_icon)
				.showImageForEmptyUri(R.drawable.image_download_fail_icon)
				.showImageOnFail(R.drawable.image_download_fail_icon)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/**
	 * Must be called before the view is created; a fragment the fragment manager recreates calls
	 * it from onCreate with the saved list and position. position must be a valid index, or get
	 * throws. URLs are appended, so a second call adds them again.
	 */
	public void setArguments(List<RecommendViewPager> mRecommendImages,
			int position) {
		this.mImageInf = mRecommendImages.get(position);
		this.position = position;
		this.mRecommendImages = mRecommendImages;
		for (int i = 0; i < mRecommendImages.size(); i++) {
			imageUrls.add(mRecommendImages.get(i).imageUrl);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bundle is non-null only when the fragment is recreated, and the list and index then
		// come from what onSaveInstanceState wrote.
		if (savedInstanceState != null) {
			setArguments((List<RecommendViewPager>) savedInstanceState.getSerializable("images"),
					savedInstanceState.getInt("position"));
		}
		initDisplayImageOption();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		viewHolder = null;
		viewHolder = new ViewHolder();
		View convertView = inflater.inflate(R.layout.recommen_ad_iten, null);
		viewHolder.mImageView = (ImageView) convertView
				.findViewById(R.id.rec_imagePage);
		viewHolder.mImgText = (TextView) convertView
				.findViewById(R.id.recom_img_text);

		viewHolder.mBgImageView = (ImageView) convertView
				.findViewById(R.id.bg_imageview);

		// mImageInf is set only by setArguments (from onCreate when recreated); without that call
		// this throws NullPointerException.
		imageLoader.displayImage(this.mImageInf.imageUrl,
				viewHolder.mImageView, options);

		viewHolder.mImgText.setText(mImageInf.imageText);

		viewHolder.mBgImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				viewHolder.mBgImageView
						.getFocusables(R.drawable.item_prem_style);
				showBigImage();
			}
		});
		return convertView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The cast throws ClassCastException unless the list implementation is Serializable; an
		// ArrayList is.
		outState.putSerializable("images", (Serializable) mRecommendImages);
		outState.putInt("position", position);
	}

	public void showBigImage() {
		Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
		Bundle extras = new Bundle();
		// imageUrls holds one URL per list entry in list order, so position is also the index of
		// this page's URL in the extras.
		extras.putSerializable("imageurl", (Serializable) imageUrls);
		extras.putInt("defaultImage", position);
		intent.putExtras(extras);
		startActivity(intent);
		// overridePendingTransition must follow startActivity, so that the scale and alpha
		// animations apply to this transition.
		getActivity().overridePendingTransition(R.anim.my_scale_action,
				R.anim.my_alpha_action);
	}

	static class ViewHolder {
		ImageView mImageView;
		TextView mImgText;
		ImageView mBgImageView;
	}

}
