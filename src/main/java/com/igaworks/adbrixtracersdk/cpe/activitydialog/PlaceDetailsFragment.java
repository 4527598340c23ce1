package com.igaworks.adbrixtracersdk.cpe.activitydialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.igaworks.adbrixtracersdk.cores.ADBrixTracer;
import com.igaworks.adbrixtracersdk.cpe.CPEConstant;
import com.igaworks.adbrixtracersdk.model.Media;
import com.igaworks.adbrixtracersdk.model.Promotion;

/**
 * The slides of one promotion in a pager, with the theme's left and right buttons to turn them.
 */
public class PlaceDetailsFragment extends Fragment {
	/** The fragment whose slides are shown now. */
	public static PlaceDetailsFragment pdFragment;
	public ViewPager mPager;

	/**
	 * @param slideNo the slide to show first, or -1 for the first one
	 */
	public static PlaceDetailsFragment newInstance(int campaignKey, int slideNo, boolean isFullScreen) {
		PlaceDetailsFragment fragment = new PlaceDetailsFragment();
		Bundle args = new Bundle();
		args.putInt("campaignKey", campaignKey);
		args.putInt("slideNo", slideNo);
		args.putBoolean("isFullScreen", isFullScreen);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set on each view creation, so pdFragment is the fragment whose view was made last.
		pdFragment = this;
		int campaignKey = getArguments().getInt("campaignKey");
		FrameLayout slidesFl = new FrameLayout(getActivity());
		// Each promotion with this campaign key adds its own pager. With duplicates, mPager is the
		// last one and only it gets turned.
		for (Promotion promotion : ADBrixTracer.schedule.getSchedule().getPromotions()) {
			if (promotion.getCampaignKey() == campaignKey) {
				mPager = new ViewPager(getActivity());
				// A new id for each pager, as the adapter names its slides by the pager's id.
				mPager.setId(View.generateViewId());
				mPager.setAdapter(new PlaceSlidesFragmentAdapter(getFragmentManager(),
						promotion.getDisplay().getSlide().getResource(), campaignKey, getArguments().getBoolean("isFullScreen")));
				// Any negative slideNo, -1 included, leaves the pager on its first slide.
				if (getArguments().getInt("slideNo") > -1)
					mPager.setCurrentItem(getArguments().getInt("slideNo"));
				slidesFl.addView(mPager);
			}
		}
		Media media = ADBrixTracer.schedule.getSchedule().getMedia();
		// Without media or a theme, no turn buttons are added; the slides are still shown.
		if (media != null && media.getTheme() != null) {
			addTurnButton(slidesFl, media.getTheme().getSlideLeftBtn(), Gravity.LEFT, -1);
			addTurnButton(slidesFl, media.getTheme().getSlideRightBtn(), Gravity.RIGHT, 1);
		}
		return slidesFl;
	}

	/** A button at the side that moves the pager by step slides. */
	private void addTurnButton(FrameLayout slidesFl, String url, int side, final int step) {
		// No button without its image URL, or when no promotion matched and there is no pager to
		// turn.
		if (url == null || mPager == null)
			return;
		int size = CPEConstant.calculateDpSize(getActivity(), 25.0F);
		ImageView buttonIv = new ImageView(getActivity());
		// A 25dp square, centred vertically on the given side over the pager.
		buttonIv.setLayoutParams(new FrameLayout.LayoutParams(size, size, side | Gravity.CENTER_VERTICAL));
		buttonIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ViewPager clamps the item to its range, so turning past either end leaves the
				// slide where it is.
				mPager.setCurrentItem(mPager.getCurrentItem() + step);
			}
		});
		PlaceSlideFragment.showImage(buttonIv, url);
		slidesFl.addView(buttonIv);
	}
}
