/*
 * Binds coupon models to list rows, building each row once through CouponListView.MakeRowListView
 * and keeping its child views in an APCouponListViewHolder stored as the row's tag. Each bind sets
 * the row background, the coupon code prefixed by the parser's couponNumber label, and the item
 * name. The background bitmap is read from a classpath resource on first use and kept in a
 * per-adapter map keyed by an integer id.
 */
package com.igaworks.adpopcorn.cores.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class APCouponListViewAdapter extends BaseAdapter {
	private String TAG = "APCouponListViewAdapter";
	private Context context;
	private List<ApCouponListModel> data;
	private HashMap<Integer, Bitmap> mImageCache = new HashMap<Integer, Bitmap>();
	private APListJsonParser jsonParser;
	
	private String couponCode;
	private String couponItemName;
	
	public APCouponListViewAdapter(Context context, List<ApCouponListModel> data, APListJsonParser jsonParser)
	{
		this.context = context;
		this.data = data;
		this.jsonParser = jsonParser;		
	}
	public void setList(List<ApCouponListModel> data)
	{
		this.data = data;
	}
	@Override
	public int getCount() {
		// Returns zero when the list is null, by catching the exception from size().
		int count = 0;
		try
		{
			count = data.size();
		}
		catch(NullPointerException e)
		{
			count = 0;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {

		View v = convertView;
		APCouponListViewHolder holder = null;

		couponCode = data.get(position).getCouponCode();
		couponItemName = data.get(position).getItemName();
		
		if ( v == null )
		{
			holder = new APCouponListViewHolder();

			v = CouponListView.MakeRowListView(this.context, data.get(position), jsonParser);
			// The row builder must give its children ids 10, 20 and 30; the casts assume a
			// LinearLayout and two TextViews.
			holder.couponItem			= (LinearLayout) v.findViewById(10);
			holder.couponNumberView	= (TextView) v.findViewById(20);	
			holder.itemNameView		= (TextView) v.findViewById(30);	
			holder.cached_view = v;
			holder.position = position;
			
			v.setTag(holder);		
		}
		else
		{		
			holder = (APCouponListViewHolder) v.getTag();
		}
		
		
		// Every row shares the one bitmap cached under id 1001, but each bind wraps it in a new
		// BitmapDrawable.
		holder.couponItem.setBackgroundDrawable(new BitmapDrawable(getCouponListBackground(1001)));
		holder.couponNumberView.setText(jsonParser.couponNumber + couponCode);
		holder.itemNameView.setText(couponItemName);
		
		return v;
	}
	private Bitmap getCouponListBackground(int id){
		try{

			// A decode that yields null is still stored, so containsKey stops later retries and
			// null is returned each time.
			if(mImageCache.containsKey(id)){
				return mImageCache.get(id);
			}else{
				InputStream in = this.context.getClassLoader().getResourceAsStream("com/igaworks/adpopcorn/res/coupon_list_bg.png");
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if(in != null) in.close();
				mImageCache.put(id, bitmap);
				return bitmap;
			}
		}catch(Exception e){
			return null;
		}
	}
}
