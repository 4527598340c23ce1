package com.igaworks.adbrixtracersdk.cpe.activitydialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.igaworks.adbrixtracersdk.cpe.CPECompletionHandler;
import com.igaworks.adbrixtracersdk.util.image.ImageCacheFactory;
import com.igaworks.adbrixtracersdk.util.image.ImageDownloadAsyncCallback;

/**
 * One slide of a promotion: its image, fetched from the slide's URL, filling the page.
 */
public class PlaceSlideFragment extends Fragment {

	/**
	 * campaignKey, position and isFullScreen tell where the slide is shown; it is drawn the same
	 * in each place.
	 */
	public static PlaceSlideFragment newInstance(String imgUrl, int campaignKey, int position, boolean isFullScreen) {
		PlaceSlideFragment fragment = new PlaceSlideFragment();
		Bundle args = new Bundle();
		// Only the URL goes into the arguments; campaignKey, position and isFullScreen are not
		// kept.
		args.putString("imgUrl", imgUrl);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView slideIv = new ImageView(getActivity());
		// FIT_XY stretches the image to fill the page and ignores its aspect ratio.
		slideIv.setScaleType(ImageView.ScaleType.FIT_XY);
		showImage(slideIv, getArguments().getString("imgUrl"));
		return slideIv;
	}

	/** Shows the image of the URL in the view once it is fetched (at once when it is cached). */
	static void showImage(final ImageView imageView, String url) {
		// Images are cached under "imagecache". The callback sets the bitmap on the same view that
		// was handed to the download.
		CPECompletionHandler.getImageDownloader(imageView.getContext()).download(url, imageView, null, null,
				new ImageDownloadAsyncCallback(url, imageView, ImageCacheFactory.getInstance().get("imagecache"), null) {

					@Override
					public void onResultCustom(Bitmap bitmap) {
						imageView.setImageBitmap(bitmap);
					}
				});
	}
}
