/*
 * Binds a list of campaign history models to list rows. getView builds a row through
 * CampaignHistoryListView.MakeRowListView only when no recycled view is offered, and stores an
 * APCampaignHistoryListViewHolder in the row's tag so reused rows skip the child lookups. Every
 * call then rewrites the text, sizes and colors from the model at that position. Labels and the
 * reward message template come from the shared APListJsonParser, and setList swaps the backing
 * list.
 */
package com.igaworks.adpopcorn.cores.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.ApDisplaySetter;

import java.util.List;

public class APCampaignHistoryListViewAdapter extends BaseAdapter {
	private String TAG = "APCampaignHistoryListViewAdapter";
	private Context context;
	private List<ApCampaignHistoryListModel> data;
	private APListJsonParser jsonParser; 
	/**
	 * Per-call scratch fields: getView overwrites all four from the model at the current position
	 * before reading them, so they carry nothing from one row to the next.
	 */
	private String campaginTitle = "";
	private String campaginStatus = "";
	private String rewardItem = "";
	private String participationTime = "";
	public APCampaignHistoryListViewAdapter(Context context, List<ApCampaignHistoryListModel> data, APListJsonParser jsonParser)
	{
		this.context = context;
		this.data = data;
		this.jsonParser = jsonParser;
	}
	public void setList(List<ApCampaignHistoryListModel> data)
	{
		this.data = data;
	}
	@Override
	public int getCount() {
		// A null list is reported as zero rows by catching the NullPointerException thrown by
		// size().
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
		APCampaignHistoryListViewHolder holder = null;
		double inverse_of_scale = 1.0;
		
		// All four values are read before the recycle check, so new and reused rows alike show the
		// current position's data.
		campaginTitle = data.get(position).getCampaginTitle();
		campaginStatus = data.get(position).getCampaginStatus();
		rewardItem = data.get(position).getRewardItem();
		participationTime = data.get(position).getParticipationTime();
		// Only a fresh row is built and tagged; a recycled convertView is cast back to the holder,
		// so every reused row must have come from this method.
		if ( v == null )
		{
			holder = new APCampaignHistoryListViewHolder();

			v = CampaignHistoryListView.MakeRowListView(this.context, data.get(position), jsonParser);
			// Children are looked up by the numeric ids 1 to 4, which must match the ids on the
			// row built above; a mismatch leaves a null field and the later setText throws.
			holder.campaignTitleView	= (TextView) v.findViewById(1);		
			holder.campaignUpdateTimeView	= (TextView) v.findViewById(2);	
			holder.rewardItemView = (TextView) v.findViewById(3); 
			holder.campaignStatusView = (TextView) v.findViewById(4);
			
			holder.cached_view = v;
			holder.position = position;
			
			v.setTag(holder);		
		}
		else
		{		
			holder = (APCampaignHistoryListViewHolder) v.getTag();
		}
		
		holder.campaignTitleView.setText(campaginTitle);
		// Text sizes are in raw pixels times this factor; for example, a factor of 0.5 turns the
		// 22.0 title size into 11 px.
		inverse_of_scale = ApDisplaySetter.getInverseOfScale(this.context);
		
		holder.campaignTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(22.0 * inverse_of_scale));
		holder.campaignTitleView.setTextColor(Color.parseColor("#000000"));
		
		
		// Status "1" shows the reward as plain text with the completion label on a blue badge. Any
		// other value, including empty, substitutes rewardItem into the reward_info_message
		// template and shows the sent label on a grey badge; a template "Reward: %s" with
		// rewardItem "50" reads "Reward: 50".
		if(campaginStatus.equals("1")){
			holder.campaignUpdateTimeView.setText(participationTime);
			holder.rewardItemView.setText(rewardItem);
			holder.campaignStatusView.setText(jsonParser.participate_complete);
			holder.campaignStatusView.setBackgroundColor(Color.parseColor("#71a3f5"));
		}else{
			String comment = jsonParser.reward_info_message;
			comment = String.format(comment, rewardItem);				
			holder.campaignUpdateTimeView.setText(participationTime);
			holder.rewardItemView.setText(comment);
			holder.campaignStatusView.setText(jsonParser.send_reward_complete);
			holder.campaignStatusView.setBackgroundColor(Color.parseColor("#585858"));
		}
		// These styles are set on every bind, not only when the row is built, so reused rows also
		// pick up the current scale factor.
		holder.campaignUpdateTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(16.0 * inverse_of_scale));
		holder.campaignUpdateTimeView.setTextColor(Color.parseColor("#959b9b"));
		
		holder.rewardItemView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(18.0 * inverse_of_scale));
		holder.rewardItemView.setTextColor(Color.parseColor("#ff8d6c"));
		
		holder.campaignStatusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(15.0 * inverse_of_scale));
		holder.campaignStatusView.setTextColor(Color.parseColor("#ffffff"));
		holder.campaignStatusView.setGravity(Gravity.CENTER);

		
		return v;
	}

}
